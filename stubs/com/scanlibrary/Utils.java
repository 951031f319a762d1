/*
 * Stand-in for the scan library's Utils (the library is served by no registry here). A page is
 * kept as a PNG file under external storage; its Uri carries the file's path relative to the
 * external-storage root.
 */
package com.scanlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    private static final String FOLDER = "scanlibrary";

    public static Uri getUri(Context context, Bitmap bitmap) {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root, FOLDER);
        try {
            dir.mkdirs();
            File file = File.createTempFile("page_", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return new Uri.Builder().path("/" + FOLDER + "/" + file.getName()).build();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the page under " + dir, e);
        }
    }

    public static Bitmap getBitmap(Context context, Uri uri) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), uri.getPath());
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Not an image: " + file.getPath());
        }
        return bitmap;
    }
}
