/*
 * Shows a full-screen splash layout without a title, waits 2.5 seconds on a background thread,
 * then opens MainHomeActivity and finishes, so Back does not return to the splash. The window's
 * pixel format is set once the window is attached.
 */
package tortelio.ioscan.converter.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import tortelio.ioscan.converter.R;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets a 32-bit colour format for the window.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; requesting them afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hide the status bar
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    // Sleeps on the background thread, not the UI thread, so the splash keeps
                    // drawing. If the sleep is interrupted, the empty catch skips navigation.
                    sleep(2500);
                    Intent intent = new Intent(SplashActivity.this, MainHomeActivity.class);
                    startActivity(intent);
                    // Removes the splash so Back from the home screen does not return to it.
                    finish();
                } catch (Exception e) {

                }
            }

        };

        timerThread.start();

    }
}
