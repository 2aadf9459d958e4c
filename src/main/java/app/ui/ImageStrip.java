/*
 * Abstract area that stores a required frame array and its length for subclasses; a null array
 * throws NullPointerException before anything is stored.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public abstract class ImageStrip extends BaseArea
{
    Image[] frames;
    int frameCount, currentFrame;

    public ImageStrip(Image[] frames, String[][] captions){
        super(0, 45, Screen.width, Screen.height-20);

        if (frames == null) {
            throw new NullPointerException("Object is not null");
        }
        this.frames = frames;
        this.frameCount = frames.length;
    }
}
