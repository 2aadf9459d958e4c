package app.ui;

/**
 * Size of the screen that the canvas parts are laid out on.
 */
public final class Screen {
    public static int width;
    public static int height;
}
