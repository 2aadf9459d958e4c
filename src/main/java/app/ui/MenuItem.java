package app.ui;

/**
 * An entry of the button bar.
 */
public final class MenuItem {

    public String label;
    /**
     * 1 left, 2 centre, 3 right.
     */
    public int position;
    /**
     * 0 marks the item that the fire key selects.
     */
    public int type;

    public MenuItem(String label, int position, int type) {
        this.label = label;
        this.position = position;
        this.type = type;
    }
}
