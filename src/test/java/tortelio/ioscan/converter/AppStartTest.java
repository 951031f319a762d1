/*
 * Robolectric tests of start-up: the launcher entry, the permission request and folder creation,
 * the fingerprint callbacks, the timed splash and the home buttons. Each test runs under
 * StorageRule and reads started activities and toasts from the shadows of the application and
 * activity. Launching goes through the package manager's launch intent, so the tests also check
 * which activity the manifest makes the launcher.
 */
package tortelio.ioscan.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import tortelio.ioscan.converter.activity.MainHomeActivity;
import tortelio.ioscan.converter.activity.MultiResultActivity;
import tortelio.ioscan.converter.activity.MyPDFActivity;
import tortelio.ioscan.converter.activity.NewSplashActivity;
import tortelio.ioscan.converter.activity.QRGenerateActivity;
import tortelio.ioscan.converter.activity.SplashActivity;
import tortelio.ioscan.converter.utils.Const;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Granting all three before a launch is what lets the splash go on to make the folders in the
     * tests below.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    @Rule
    public final StorageRule storage = new StorageRule();
    private final Application app = RuntimeEnvironment.getApplication();

    private NewSplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the launcher entry is not NewSplashActivity, before any behaviour is
        // checked.
        assertEquals(NewSplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(NewSplashActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherMakesFoldersWhenGrantedAndToastsWhenRefused() {
        NewSplashActivity refused = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        // Results line up with the requested permissions by position, so only the first is denied;
        // one refusal is enough for the toast and for no folder to be made.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling the main looper lets a posted toast be shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(Const.FOLDER_DOC).exists());

        // The second launch finds everything already granted, so the folders appear without a
        // result callback.
        shadowOf(app).grantPermissions(PERMISSIONS);
        launch();
        for (String folder : new String[]{Const.FOLDER_DOC, Const.ID_PROOF, Const.IMAGES, Const.PDF_IMAGES,
                Const.PDF_IMAGES_TEMP, Const.PDF_IMAGES_STAGE, Const.PDF_IMAGES_SCAN}) {
            assertTrue(folder, new File(folder).isDirectory());
        }
    }

    @Test
    public void fingerprintSuccessAndSkipOpenTheHomeScreen() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        NewSplashActivity activity = launch();
        activity.findViewById(R.id.bg_smart_id).performClick();
        // The prompt keeps its callback in a BiometricViewModel scoped to the activity, so asking
        // the same provider returns that model.
        BiometricViewModel model = new ViewModelProvider(activity).get(BiometricViewModel.class);
        // getClientCallback and the AuthenticationResult constructor are not public, so reflection
        // opens them.
        Method getCallback = BiometricViewModel.class.getDeclaredMethod("getClientCallback");
        getCallback.setAccessible(true);
        BiometricPrompt.AuthenticationCallback callback = (BiometricPrompt.AuthenticationCallback) getCallback.invoke(model);
        Constructor<BiometricPrompt.AuthenticationResult> result = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);

        // Earlier starts are cleared so that the next started activity read below is the one this
        // callback caused.
        shadowOf(app).clearNextStartedActivities();
        callback.onAuthenticationSucceeded(result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        System.out.println("Launched NewSplashActivity, unlocked, reached " + home.getComponent().getShortClassName());

        // The negative button, labelled Skip here, also leads to the home screen.
        callback.onAuthenticationError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, "Skip");
        assertEquals(MainHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A failed attempt shows a toast with a fixed English text.
        callback.onAuthenticationFailed();
        assertEquals("Authentication failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashOpensTheHomeScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // The splash moves on after a delay, so the loop sleeps in real time and idles the looper
        // until a start appears or ten seconds pass.
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeControlsOpenTheirScreensAndStagingFolderExists() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        launch();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // The staging path resource is resolved under external storage, the same folder
        // ScanFlowTest counts staged pages in.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(),
                app.getString(R.string.base_staging_path)).isDirectory());
        int[] controls = {R.id.btnScan, R.id.btnQR, R.id.btnMyPdf};
        Class<?>[] screens = {MultiResultActivity.class, QRGenerateActivity.class, MyPDFActivity.class};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < controls.length; i++) {
            Button control = home.findViewById(controls[i]);
            control.performClick();
            // Each click must start the screen at the same index in screens, and reading the start
            // consumes it, so every click is checked on its own.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // Button labels are gathered only for the printed line and are not asserted.
            shown.append(" [").append(control.getText()).append("]");
        }
        System.out.println("Home screen:" + shown);
    }
}
