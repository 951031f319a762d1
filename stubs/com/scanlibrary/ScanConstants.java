/*
 * Stand-in for the scan library's ScanConstants (the library is served by no registry here).
 */
package com.scanlibrary;

import android.os.Environment;

public class ScanConstants {
    /**
     * Absolute folder under external storage where captured photos are written.
     */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/scanSample";
}
