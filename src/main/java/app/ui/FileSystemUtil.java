/*
 * Static file helpers: openBook wraps a path in a new BookFile, and listRoots copies the roots
 * from FileSystemRegistry into a Vector. Loading the class registers and logs it first.
 */
package app.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.file.FileSystemRegistry;

public final class FileSystemUtil {
    static {
        LoadedClasses.regClass(3);
        initStatics();
    }

    public static void initStatics() {
        ClassLog.log("BookFileManager");
    }

    public FileSystemUtil() {
    }

    public static BookFile openBook(String book) {
        return new BookFile(book);
    }

    /**
     * Roots are read fresh on each call; with none reported, the result is an empty Vector.
     */
    public static Vector listRoots() {
        Enumeration enumeration = FileSystemRegistry.listRoots();

        Vector v = new Vector();
        while (enumeration.hasMoreElements()) {
            v.addElement(enumeration.nextElement());
        }
        return v;
    }
}
