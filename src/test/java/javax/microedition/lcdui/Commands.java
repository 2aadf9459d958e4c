package javax.microedition.lcdui;

import java.util.Vector;

/**
 * Test helper: fires a screen's command through the screen's own listener, as the device does.
 * getCommands and getCommandListener are package-private, hence this package.
 */
public final class Commands {

    public static boolean has(Displayable d, String label) {
        return find(d, label) != null;
    }

    public static void fire(Displayable d, String label) {
        Command c = find(d, label);
        if (c == null) {
            throw new AssertionError("no command " + label + " on " + d);
        }
        d.getCommandListener().commandAction(c, d);
    }

    private static Command find(Displayable d, String label) {
        Vector commands = d.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (label.equals(c.getLabel())) {
                return c;
            }
        }
        return null;
    }
}
