package app.ui;

import java.util.Vector;

public final class StringUtil {
    static {
        LoadedClasses.regClass(5);
        initStatics();
    }

    public static void initStatics() {
        ClassLog.log("StringUtil");
    }

    public StringUtil() {
    }

    /**
     * Splits on separator, and null input returns null. Inner empty pieces are kept but a trailing
     * one is dropped: split("a||b|", "|") gives {"a", "", "b"}. The whole separator is skipped
     * after each match.
     */
    public static String[] split(String original, String separator) {
        String newstr;
        if (original == null) return null;
        Vector nodes = new Vector();
        while(true) {
            int index = original.indexOf(separator);
            if(index == -1) {
                if(original != null && !original.equals("")) {
                    nodes.addElement(original);
                }
                String[] result = new String[nodes.size()];
                nodes.copyInto(result);
                return result;
            } else {
                newstr = original.substring(0, index);
                nodes.addElement(newstr);
                original = original.substring(index + separator.length(), original.length());
            }
        }
    }
}
