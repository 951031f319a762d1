package tortelio.ioscan.converter.utils;

public class PresenterScanner {
    /**
     * The app's folder under external storage. Const appends it to the storage path and the
     * folder names to it, so it starts and ends with a separator.
     */
    public static final String FOLDER_NAME = "/PDF Scanner/";
    public static final String FOLDER_PATH = Const.FOLDER_PATH;
}
