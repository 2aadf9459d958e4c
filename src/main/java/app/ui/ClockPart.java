/*
 * Keeps a running hour:minute:second clock, draws it as text at the top right, and refreshes the
 * current screen on each tick. The constructor seeds the time from a DateStamp and hands itself to
 * the Scheduler with 1000. Each run advances one second, rebuilds the zero-padded text and
 * refreshes the displayed BaseCanvas. The time fields and text are static, so every instance
 * shares and advances the same clock. Keys are ignored.
 */
package app.ui;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Display;

public final class ClockPart extends BaseArea implements Runnable {

    public static int hours;
    public static int minutes;
    public static int seconds;

    private DateStamp clock;
    private String hourText;
    private String minuteText;
    private String secondText;
    private Display display;
    private Displayable current;


    public static String timeText;

    static {
        LoadedClasses.regClass(23);
        initStatics();
    }

    public ClockPart(Display display) {

        super(Screen.width - 45, 0, 45, 20);

        ClassRegistry.register("TimerPart");

        this.clock = new DateStamp();
        this.hours = clock.hour;
        this.minutes = clock.minute;
        this.seconds = clock.second;

        // Until the first run this text is not zero-padded, so 9:05:03 shows as 9:5:3.
        this.timeText = new StringBuffer(String.valueOf(hours)).append(":").append(minutes).append(":").append(seconds).toString();

        Scheduler.getInstance().schedule(this, 1000l);

        this.display = display;
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.drawString(this.timeText, bounds[0], bounds[1], Graphics.TOP | Graphics.LEFT);
    }

    public final void handleKey(int keyCode) {
    }

    public final void run() {

        this.seconds++;

        if (this.seconds == 60) {
            this.seconds = 0;
            this.minutes++;
        }

        if (this.minutes == 60) {
            this.minutes = 0;
            this.hours++;
        }

        // Carry example: at 23:59:59, seconds reach 60 and become 0, minutes reach 60 and become
        // 0, and hours reach 24, which this check resets to give 00:00:00.
        if (this.hours == 24 && this.minutes == 0) {
            this.hours = 0;
        }

        // Values below 10 get a leading zero, so 7 becomes 07.
        hourText = this.hours < 10 ? new StringBuffer("0").append(this.hours).toString() : String.valueOf(this.hours);
        minuteText = this.minutes < 10 ? new StringBuffer("0").append(this.minutes).toString() : String.valueOf(this.minutes);
        secondText = this.seconds < 10 ? new StringBuffer("0").append(this.seconds).toString() : String.valueOf(this.seconds);

        this.timeText = new StringBuffer(String.valueOf(hourText)).append(":").append(minuteText).append(":").append(secondText).toString();

        if (this.display != null) {

            this.current = display.getCurrent();

            // Only a BaseCanvas on screen is refreshed to show the new text; other displayables
            // are left alone.
            if (this.current instanceof BaseCanvas) {

                ((BaseCanvas) current).refresh();
            }
        }
    }

    public static void initStatics() {
    }
}
