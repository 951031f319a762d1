/*
 * Holds shared constants and two small UI helpers. Storage paths are built by appending subfolder
 * names to FOLDER_PATH, which is the external storage root joined with a folder name from
 * PresenterScanner. Result codes and string keys sit alongside them.
 */
package tortelio.ioscan.converter.utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Const {
    public static final String FOLDER_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath() + PresenterScanner.FOLDER_NAME;
    /**
     * Subfolder names are concatenated without a separator, so these paths are only correct when
     * FOLDER_PATH already ends with one. Each ends in a slash so file names can be appended.
     */
    public static final String FOLDER_DOC = FOLDER_PATH + "Document/";
    public static final String ID_PROOF = FOLDER_PATH + "ID Proof/";
    public static final String IMAGES = FOLDER_PATH + "Images/";
    public static final String PDF_IMAGES = FOLDER_PATH + "PDF_IMAGES/";
    public static final String PDF_IMAGES_TEMP = FOLDER_PATH + "PDF_IMAGES/tmp/";
    public static final String PDF_IMAGES_STAGE = FOLDER_PATH + "PDF_IMAGES/stage/";
    public static final String PDF_IMAGES_SCAN = FOLDER_PATH + "PDF_IMAGES/scantmp/";
    public static final int FILTERED_IMAGE_RESULT = 131;
    public static final int EDIT_IMAGE_RESULT = 132;
    public static final String IMAGE_POSITION = "image_position";
    public static final String FILTERED_PATH = "filtered_path";
    public static final String FILTERED_LIST = "filtered_list";
    public static final String FILTERED_POSITION = "filtered_position";
    public static final String PICTURE_NAME = "default.jpg";
    public static final String CATEGORY_LIST = "category_list";
    public static final String URI_LIST = "uri_list";

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Converts density-independent pixels to pixels, rounding halves up for positive values. For
     * example, 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0, which is cast to 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static final String IMAGE_URL = "image_url";
}
