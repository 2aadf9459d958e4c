package app.ui;

import javax.microedition.lcdui.Font;

/**
 * A rectangular part of a canvas with its drawing colours and font.
 */
public class BaseArea {

    /**
     * x, y, width and height.
     */
    public int[] bounds;
    public int color = 0x000000;
    public int background = 0xFFFFFF;
    public int foreground = 0x000000;
    public Font font = Font.getDefaultFont();

    public BaseArea(int x, int y, int w, int h) {
        this.bounds = new int[]{x, y, w, h};
    }
}
