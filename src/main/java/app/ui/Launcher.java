/*
 * Starts a LauncherThread for this launcher and returns without waiting for it.
 */
package app.ui;

public final class Launcher {

    public final void startWorker() {

        (new LauncherThread(this)).start();
    }
}
