/*
 * TimerTask that requests garbage collection each time it runs; the MainForm argument is not kept.
 */
package app.ui;

import java.util.TimerTask;

public final class GcTask extends TimerTask {

   public GcTask(MainForm mainForm){
   }
   public final void run() {
      System.gc();
   }
}
