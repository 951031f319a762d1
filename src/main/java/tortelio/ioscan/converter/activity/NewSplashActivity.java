/*
 * Shows a splash screen that, on creation, asks for storage and camera permissions and, if they
 * are granted, creates the app's working folders. Tapping the background image opens a fingerprint
 * prompt. A successful scan, or an error whose text equals the "Skip" button label, asks for the
 * same permissions again, creates the folders and opens MainHomeActivity. The prompt, its executor
 * and its info are built once in onCreate and kept in fields, and the click listener uses them
 * later. The three permission handlers repeat the same folder steps, so any change to the folders
 * must be made in all three.
 */
package tortelio.ioscan.converter.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.concurrent.Executor;

import tortelio.ioscan.converter.R;
import tortelio.ioscan.converter.utils.Const;

public class NewSplashActivity extends AppCompatActivity {
    @BindView(R.id.icSplash)
    ImageView icSplash;
    @BindView(R.id.bg_smart_id)
    ImageView bgSmartId;
    @BindView(R.id.iv_fingureprint)
    ImageView ivFingureprint;
    @BindView(R.id.tvSmartId)
    TextView tvSmartId;
    /**
     * Main-thread executor set in onCreate, so every prompt callback runs on the UI thread, where
     * Toast and startActivity may be called.
     */
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_splash);
        // Must come after setContentView, because binding looks up views in the window's content;
        // bgSmartId is used at the end of this method.
        ButterKnife.bind(this);
        // Starts the first permission request as soon as the screen is created, independent of any
        // fingerprint result.
        askPermission();
        executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(NewSplashActivity.this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Toast.makeText(getApplicationContext(), "Authentication error: " + errString, Toast.LENGTH_SHORT)
                        .show();
                // Pressing the negative button reports an error whose text is that button's label,
                // so this compares it with the "Skip" text set in promptInfo below. If one label
                // changes without the other, Skip stops opening the home screen.
                if (errString.equals("Skip")){
                    // RxPermissions emits one Boolean, true only if all three permissions are
                    // granted; if any is refused, the denial toast is shown instead.
                    new RxPermissions(NewSplashActivity.this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    // mkdirs also creates any missing parent folders. The exists
                                    // check makes this step harmless to repeat on each launch.
                                    File dirPathDoc = new File(Const.FOLDER_DOC);
                                    if (!dirPathDoc.exists()) dirPathDoc.mkdirs();
                                    File dirPathIdProof = new File(Const.ID_PROOF);
                                    if (!dirPathIdProof.exists()) dirPathIdProof.mkdirs();
                                    File dirPathImages = new File(Const.IMAGES);
                                    if (!dirPathImages.exists()) dirPathImages.mkdirs();
                                    File dirPathPdfImages = new File(Const.PDF_IMAGES);
                                    if (!dirPathPdfImages.exists()) dirPathPdfImages.mkdirs();
                                    File dirPathTemp = new File(Const.PDF_IMAGES_TEMP);
                                    if (!dirPathTemp.exists()) dirPathTemp.mkdirs();
                                    File dirPathStage = new File(Const.PDF_IMAGES_STAGE);
                                    if (!dirPathStage.exists()) dirPathStage.mkdirs();
                                    File dirPathScan = new File(Const.PDF_IMAGES_SCAN);
                                    if (!dirPathScan.exists()) dirPathScan.mkdirs();
                                    // This activity is not finished, so Back from the home screen
                                    // returns here.
                                    startActivity(new Intent(NewSplashActivity.this, MainHomeActivity.class));
                                } else {
                                    Toast.makeText(NewSplashActivity.this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                                }
                            }, Throwable::printStackTrace);
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                    // Same grant, folder and navigation steps as the Skip branch, run after a
                    // recognised fingerprint.
                    new RxPermissions(NewSplashActivity.this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    File dirPathDoc = new File(Const.FOLDER_DOC);
                                    if (!dirPathDoc.exists()) dirPathDoc.mkdirs();
                                    File dirPathIdProof = new File(Const.ID_PROOF);
                                    if (!dirPathIdProof.exists()) dirPathIdProof.mkdirs();
                                    File dirPathImages = new File(Const.IMAGES);
                                    if (!dirPathImages.exists()) dirPathImages.mkdirs();
                                    File dirPathPdfImages = new File(Const.PDF_IMAGES);
                                    if (!dirPathPdfImages.exists()) dirPathPdfImages.mkdirs();
                                    File dirPathTemp = new File(Const.PDF_IMAGES_TEMP);
                                    if (!dirPathTemp.exists()) dirPathTemp.mkdirs();
                                    File dirPathStage = new File(Const.PDF_IMAGES_STAGE);
                                    if (!dirPathStage.exists()) dirPathStage.mkdirs();
                                    File dirPathScan = new File(Const.PDF_IMAGES_SCAN);
                                    if (!dirPathScan.exists()) dirPathScan.mkdirs();
                                    startActivity(new Intent(NewSplashActivity.this, MainHomeActivity.class));
                                } else {
                                    Toast.makeText(NewSplashActivity.this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                                }
                            }, Throwable::printStackTrace);
            }

            // Called for a fingerprint that is not recognised. The prompt stays open for another
            // try, so only a toast is shown.
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "Authentication failed", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        // The negative button text is required here, and its label is the value the error callback
        // checks for.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Fingureprint Authentication")
                .setSubtitle("Place your fingertip on the sensor to verify.")
                .setNegativeButtonText("Skip")
                .build();
        // Each tap opens a new prompt with the same info, so the user can retry after an error
        // closes it.
        bgSmartId.setOnClickListener(view -> biometricPrompt.authenticate(promptInfo));
    }

    /**
     * Requests the three permissions and, if all are granted, creates the seven folders named in
     * Const without opening another screen. Errors from the request stream are only printed.
     */
    private void askPermission() {
        new RxPermissions(NewSplashActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        File dirPathDoc = new File(Const.FOLDER_DOC);
                        if (!dirPathDoc.exists()) dirPathDoc.mkdirs();
                        File dirPathIdProof = new File(Const.ID_PROOF);
                        if (!dirPathIdProof.exists()) dirPathIdProof.mkdirs();
                        File dirPathImages = new File(Const.IMAGES);
                        if (!dirPathImages.exists()) dirPathImages.mkdirs();
                        File dirPathPdfImages = new File(Const.PDF_IMAGES);
                        if (!dirPathPdfImages.exists()) dirPathPdfImages.mkdirs();
                        File dirPathTemp = new File(Const.PDF_IMAGES_TEMP);
                        if (!dirPathTemp.exists()) dirPathTemp.mkdirs();
                        File dirPathStage = new File(Const.PDF_IMAGES_STAGE);
                        if (!dirPathStage.exists()) dirPathStage.mkdirs();
                        File dirPathScan = new File(Const.PDF_IMAGES_SCAN);
                        if (!dirPathScan.exists()) dirPathScan.mkdirs();
                    } else {
                        // Only a toast on refusal. The user can still reach the home screen
                        // through the fingerprint prompt, which asks again.
                        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Builds and shows a rating dialog with session and threshold both set to 3, which the rating
     * library uses to decide when to appear and which path a rating takes. Submitted feedback is
     * only written to the log.
     */
    private void showDialog() {
        new RatingDialog.Builder(this)
                .session(3)
                .threshold(3)
                .ratingBarColor(R.color.black)
                .playstoreUrl("https://play.google.com/store/apps/details?id=tortelio.ioscan.converter")
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        Log.i("TAG", "Feedback:" + feedback);
                    }
                }).build().show();
    }
}
