/*
 * Two drawing helpers: fillColorRect leaves the color set on g, and drawImageAt anchors the image
 * at top center, so x is its horizontal middle.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil
{
	public static final void fillColorRect(Graphics g, int color, int x, int y, int w, int h)
	{
	    g.setColor(color);
	    g.fillRect(x, y, w, h);
	}
	public static final void drawImageAt(Graphics g, Image img, int x, int y){
		g.drawImage(img, x, y, Graphics.TOP|Graphics.HCENTER);
	}
}
