package app.ui;

/**
 * Worker started by Launcher: builds the main canvas and shows it on BaseCanvas's display.
 */
public final class LauncherThread extends Thread {

    public LauncherThread(Launcher launcher) {
    }

    public final void run() {
        MainCanvas canvas = new MainCanvas();
        BaseCanvas.display.setCurrent(canvas);
    }
}
