/*
 * Draws a 20-pixel bar along the bottom of the screen with up to three menu item labels, and turns
 * three key codes into item selections. assignItem places each item by its position, paint draws
 * the filled slots, and handleKey passes the matching item to the selector given by setSelector;
 * until a selector is set, keys do nothing.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class ButtonBar extends BaseArea {

    private MenuItem leftItem;
    private MenuItem rightItem;
    private MenuItem centerItem;
    private ItemSelector selector;

    public ButtonBar() {
        super(0, Screen.height - 20, Screen.width, Screen.height);
    }


    /**
     * Position 1 fills the left slot, 2 the center and 3 the right; other positions are ignored,
     * and a repeated position replaces the earlier item.
     */
    public final void assignItem(MenuItem item) {

        if (item.position == 1) {
            this.leftItem = item;
            return;
        }

        if (item.position == 3) {
            this.rightItem = item;
            return;
        }

        if (item.position == 2) {
            this.centerItem = item;
        }
    }

    public final void setSelector(ItemSelector selector) {
        this.selector = selector;
    }

    public final void paint(Graphics canvas) {

        // Move the bar down when the screen has become taller
        if (Screen.height - 20 > bounds[1]) {
            // The bar only moves down and never shrinks back. Height 200 puts its top at 180; at
            // height 210, 190 > 180, so top becomes 190 and bottom 210.
            bounds[1] = Screen.height - 20;
            bounds[3] = Screen.height;
        }

        canvas.setColor(background);
        canvas.fillRect(bounds[0], bounds[1], bounds[2], bounds[3]);
        canvas.setColor(0x000000);
        canvas.drawLine(bounds[0], bounds[1], bounds[2], bounds[1]);

        canvas.setFont(font);
        canvas.setColor(foreground);

        // Labels sit 2 pixels below the top edge and 2 pixels inside the left and right ends; the
        // center label is anchored at bounds[2] / 2.
        if (leftItem != null) {
            canvas.drawString(leftItem.label, 2, bounds[1] + 2, Graphics.TOP | Graphics.LEFT);
        }
        if (centerItem != null) {
            canvas.drawString(centerItem.label, bounds[2] / 2, bounds[1] + 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (rightItem != null) {
            canvas.drawString(rightItem.label, bounds[2] - 2, bounds[1] + 2, Graphics.TOP | Graphics.RIGHT);
        }
    }

    public final void handleKey(int keyCode) {

        if (selector == null) {
            return;
        }

        // Key -6 selects the left item and -7 the right one, but only when that item is present.
        if (keyCode == - 6 && hasItem(leftItem)) {
            this.selector.select(this.leftItem);
            return;
        }

        if (keyCode == - 7 && hasItem(this.rightItem)) {
            this.selector.select(this.rightItem);
            return;
        }

        // Key -5 picks the left item if its type is 0, else the right item if its type is 0; no
        // key ever selects the center item.
        if (keyCode == -5) {

            if (hasItem(this.leftItem) && this.leftItem.type == 0) {
                this.selector.select(this.leftItem);
                return;
            }

            if (hasItem(this.rightItem) && this.rightItem.type == 0) {
                this.selector.select(this.rightItem);
            }
        }
    }

    private static boolean hasItem(MenuItem item) {

        if (item == null || item.equals("")) {
            return false;
        }
        return true;
    }
}
