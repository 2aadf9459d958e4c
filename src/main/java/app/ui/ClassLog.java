package app.ui;

/**
 * Prints a line for each class that logs its loading.
 */
public final class ClassLog {

    public static void log(String name) {
        System.out.println("class loaded: " + name);
    }
}
