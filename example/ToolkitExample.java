/*
 * Example host for the canvas toolkit: does the host's part only, giving BaseCanvas the display to
 * show canvases on and starting the Launcher, which shows the MainCanvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.ui.BaseCanvas;
import app.ui.Launcher;

public class ToolkitExample extends MIDlet {

    protected void startApp() {
        BaseCanvas.display = Display.getDisplay(this);
        new Launcher().startWorker();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
