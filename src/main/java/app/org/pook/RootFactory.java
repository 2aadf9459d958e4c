package app.org.pook;

import app.ui.FilledRect;
import app.ui.Screen;

/**
 * Builds the root area of a canvas.
 */
public final class RootFactory {

    /**
     * A white rectangle over the whole screen, so each paint starts on a clean screen.
     */
    public static FilledRect create() {
        FilledRect root = new FilledRect();
        root.bounds[2] = Screen.width;
        root.bounds[3] = Screen.height;
        root.color = 0xFFFFFF;
        return root;
    }
}
