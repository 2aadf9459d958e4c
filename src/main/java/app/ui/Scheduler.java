package app.ui;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs tasks repeatedly on one shared timer.
 */
public final class Scheduler {

    private static Scheduler instance;
    private Timer timer = new Timer();

    public static synchronized Scheduler getInstance() {
        if (instance == null) {
            instance = new Scheduler();
        }
        return instance;
    }

    /**
     * Runs task every period milliseconds, the first time after one period.
     */
    public final void schedule(final Runnable task, long period) {
        timer.schedule(new TimerTask() {
            public void run() {
                task.run();
            }
        }, period, period);
    }
}
