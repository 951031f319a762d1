/*
 * Builds the home screen: it makes the staging folder named by a string resource, then wires three
 * buttons that each start one screen with a plain intent.
 */
package tortelio.ioscan.converter.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tortelio.ioscan.converter.R;
import tortelio.ioscan.converter.utils.FileIOUtils;

/**
 * Home screen: opens the scan, QR and saved-PDF screens.
 */
public class MainHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        // Staged pages are written into this folder by CropFilterActivity.
        FileIOUtils.mkdir(getString(R.string.base_staging_path));

        // None of the listeners finishes home, so back from any screen returns here.
        findViewById(R.id.btnScan).setOnClickListener(v -> startActivity(new Intent(this, MultiResultActivity.class)));
        findViewById(R.id.btnQR).setOnClickListener(v -> startActivity(new Intent(this, QRGenerateActivity.class)));
        findViewById(R.id.btnMyPdf).setOnClickListener(v -> startActivity(new Intent(this, MyPDFActivity.class)));
    }
}
