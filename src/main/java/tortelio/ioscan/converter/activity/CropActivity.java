/*
 * Decodes the page named by the "selectedBitmap" extra and shows it. The next control turns the
 * bitmap back into a Uri for the filter screen. If the page cannot be read, the screen closes at
 * once.
 */
package tortelio.ioscan.converter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.scanlibrary.Utils;

import java.io.IOException;

import tortelio.ioscan.converter.R;

/**
 * Shows the picked page, given as a Uri string in the "selectedBitmap" extra, and passes it on to
 * CropFilterActivity in its "scannedResult" extra.
 */
public class CropActivity extends AppCompatActivity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        try {
            bitmap = Utils.getBitmap(this, Uri.parse(getIntent().getStringExtra("selectedBitmap")));
        } catch (IOException e) {
            e.printStackTrace();
            // Without the return, the image view would be set up on a finishing screen with a null
            // bitmap.
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.cropImage)).setImageBitmap(bitmap);
        findViewById(R.id.cropNext).setOnClickListener(v -> {
            // Utils.getUri turns the held bitmap into a Uri, so only a string travels in the
            // intent and never the Bitmap itself.
            Uri uri = Utils.getUri(this, bitmap);
            startActivity(new Intent(this, CropFilterActivity.class)
                    .putExtra("scannedResult", uri.toString()));
            // Finishing keeps this screen off the back stack, so back from the filter screen skips
            // it.
            finish();
        });
    }
}
