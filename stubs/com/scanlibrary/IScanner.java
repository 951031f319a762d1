/*
 * Stand-in for the scan library's IScanner callback (the library is served by no registry here).
 */
package com.scanlibrary;

import android.net.Uri;

public interface IScanner {
    void onBitmapSelect(Uri uri);

    void onScanFinish(Uri uri);
}
