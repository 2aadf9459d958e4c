/*
 * Canvas whose root comes from RootFactory. It paints only the button bar, sends each key to the
 * button bar and then the clock part before repainting, and copies new sizes into Screen.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public class MainCanvas extends BaseCanvas {
    public MainCanvas() {
        this.setRoot(app.org.pook.RootFactory.create());
    }

    public void paintContent(Graphics g) {
        super.buttonBar.paint(g);
    }

    protected void keyPressed(int keyCode) {
        super.buttonBar.handleKey(keyCode);
        super.clockPart.handleKey(keyCode);
        repaint();
    }

    /**
     * Heights of 3 or less are ignored, leaving Screen's previous size in place.
     */
    protected final void sizeChanged(int w, int h) {
        if (h > 3) {
            Screen.width = w;
            Screen.height = h;
        }
    }
}
