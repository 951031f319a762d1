/*
 * Loads the opencv_java3 native library in a static initialiser, which runs once when the class is
 * first initialised.
 */
package tortelio.ioscan.converter.utils;

public class NativeClass {
    private static final int THRESHOLD_LEVEL = 2;
    private static final double DOWNSCALE_IMAGE_SIZE = 600;
    private static final double AREA_UPPER_THRESHOLD = .98;
    private static final double AREA_LOWER_THRESHOLD = .20;

    static {
        System.loadLibrary("opencv_java3");

    }
}
