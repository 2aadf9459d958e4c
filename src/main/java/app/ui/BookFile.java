package app.ui;

/**
 * A book opened by FileSystemUtil.openBook.
 */
public final class BookFile {

    public final String name;

    public BookFile(String name) {
        this.name = name;
    }
}
