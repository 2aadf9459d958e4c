package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas with a root area, a button bar and a clock. Subclasses draw their own content in
 * paintContent.
 */
public abstract class BaseCanvas extends Canvas {

    /**
     * Set by the MIDlet that shows the canvases; the clock repaints the canvas on it.
     */
    public static Display display;

    protected ButtonBar buttonBar;
    protected ClockPart clockPart;
    private FilledRect root;

    public BaseCanvas() {
        // The bar and the clock take their places from Screen, so it must hold this canvas's size
        // first.
        Screen.width = getWidth();
        Screen.height = getHeight();
        this.buttonBar = new ButtonBar();
        this.clockPart = new ClockPart(display);
    }

    public final void setRoot(FilledRect root) {
        this.root = root;
    }

    public abstract void paintContent(Graphics g);

    protected final void paint(Graphics g) {
        if (root != null) {
            root.draw(g);
        }
        paintContent(g);
        clockPart.paint(g);
    }

    public final void refresh() {
        repaint();
    }
}
