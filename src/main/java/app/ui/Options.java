/*
 * Holds two tables of semicolon-separated text entries, which initStatics fills when the class is
 * first initialized. The picture entry has four fields: a number, a name, a file URL and a
 * one-letter flag. Each option entry has five, with an extra text field before the final letter.
 * The numbers are 1 for the picture and 2 to 5 for the options.
 */
package app.ui;

public final class Options {

    public int margin = 4;

    public static String[] pictureEntries;

    public static String[] optionEntries;

    static {
        LoadedClasses.regClass(22);
        initStatics();
    }

    /**
     * The fields are public and static, so calling this again replaces both arrays with new ones
     * holding the same entries.
     */
    public static void initStatics() {
        pictureEntries = new String[]{
                "1;Pictures2;file:///E:/Others/;y"
        };
        // These entries end with n, while the picture entry ends with y.
        optionEntries = new String[]{
                "2;Option 2;file://localhost/c/Option2/;\ufffd\ufffd\ufffd\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd\ue8ecOption 2 \ufffd\ufffd\ufffd\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\u0671\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00f1\ufffd\ufffd\u0763\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.;n",
                "3;Option 3;file://localhost/c/Option3/;\ufffd\ufffd\ufffd\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd\ue8ecOption 3 \ufffd\ufffd\ufffd\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\u0671\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00f1\ufffd\ufffd\u0763\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.;n",
                "4;Option 4;file://localhost/c/Option3/;\ufffd\ufffd\ufffd\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd\ue8ecOption 4 \ufffd\ufffd\ufffd\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\u0671\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00f1\ufffd\ufffd\u0763\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.;n",
                "5;Option 5;file://localhost/c/Option3/;\ufffd\ufffd\ufffd\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd\ue8ecOption 5 \ufffd\ufffd\ufffd\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\u0671\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00f1\ufffd\ufffd\u0763\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.;n"
        };
    }
}
