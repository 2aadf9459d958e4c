package app.ui;

import java.util.Vector;

/**
 * Names of the parts that have been created.
 */
public final class ClassRegistry {

    public static Vector names = new Vector();

    public static void register(String name) {
        names.addElement(name);
    }
}
