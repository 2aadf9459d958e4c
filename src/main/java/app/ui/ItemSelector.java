package app.ui;

/**
 * Receives the button bar item that a key selected.
 */
public interface ItemSelector {
    void select(MenuItem item);
}
