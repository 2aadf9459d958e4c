/*
 * Canvas that paints nothing and only copies a size change into Screen.width and Screen.height
 * when the new height is greater than the recorded one.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class SizeCanvas extends Canvas {

   SizeCanvas() {
      super();
   }

   public final void paint(Graphics g){
   }

   protected final void sizeChanged(int w, int h) {
	   if ( h > Screen.height) {
		  Screen.width = w;
	      Screen.height = h;
	   }
   }
}
