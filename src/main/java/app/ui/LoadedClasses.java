package app.ui;

import java.util.Vector;

/**
 * Ids of the classes that have been loaded, registered from their static initializers.
 */
public final class LoadedClasses {

    public static Vector classIds = new Vector();

    public static void regClass(int id) {
        classIds.addElement(new Integer(id));
    }
}
