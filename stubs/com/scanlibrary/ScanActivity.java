/*
 * Stand-in for the scan library's ScanActivity (the library is served by no registry here). For
 * selectContent 4 it takes a photo through the camera app, into the EXTRA_OUTPUT it was given,
 * and hands the result back to its caller; its static filters return new bitmaps.
 */
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class ScanActivity extends Activity {
    private static final int OPEN_CAMERA = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent().getIntExtra("selectContent", 0) == OPEN_CAMERA) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                    (Uri) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT)), OPEN_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    /**
     * Raises contrast by 1.5 around mid-grey and brightness by 20, per channel.
     */
    public static Bitmap getMagicColorBitmap(Bitmap bitmap) {
        int[] pixels = pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), magic(Color.red(p)), magic(Color.green(p)), magic(Color.blue(p)));
        }
        return bitmapOf(bitmap, pixels);
    }

    /**
     * Puts each pixel's luminance into r, g and b.
     */
    public static Bitmap getGrayBitmap(Bitmap bitmap) {
        int[] pixels = pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int y = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            pixels[i] = Color.argb(Color.alpha(p), y, y, y);
        }
        return bitmapOf(bitmap, pixels);
    }

    private static int magic(int channel) {
        return Math.max(0, Math.min(255, Math.round((channel - 128) * 1.5f + 128 + 20)));
    }

    private static int[] pixelsOf(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap bitmapOf(Bitmap source, int[] pixels) {
        return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
