/*
 * Scanner callbacks that deliver a result bitmap, pick an image, or edit one by path.
 */
package tortelio.ioscan.converter.interfaces;

import android.graphics.Bitmap;

public interface IViewScanner {

    void onResult(Bitmap bitmap);

    void chooseImage();

    void editImage(String path);

}
