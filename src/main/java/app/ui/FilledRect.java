/*
 * Rectangle shape that fills its bounds with its color when drawn, using the position and size
 * held by BaseArea.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

/**  Define a Filled Rect. */
public final class FilledRect extends BaseArea {

   /** Construct an empty filled Rect. */
   public FilledRect() {
      super(0, 0, 0, 0);
   }

   public final void setStyle(int options) {
   }

   /**
    * Draws a Filled Rect on the given Graphics.
    * @param g Graphics to draw upon.
    */
   public final void draw(Graphics g) {
      g.setColor(color);
      // bounds holds x, y, width and height in the order fillRect takes them. A new instance has
      // all four at zero, so it draws nothing until they are set.
      g.fillRect(bounds[0], bounds[1], bounds[2], bounds[3]);
   }
}
