/*
 * Robolectric tests of the scanning flow end to end. A page is picked or photographed on the pages
 * screen and passed through CropActivity to the filter screen. The tests then apply filters, stage
 * pages with Add, delete them from the grid, and save every staged page as one PDF. Pages are
 * synthetic 60 by 90 bitmaps with a coloured line, so sizes and pixels can be checked after each
 * step. Camera and gallery are played by writing the image and feeding results back through the
 * shadows. waitFor idles the main looper until background work shows on screen.
 */
package tortelio.ioscan.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scanlibrary.ScanActivity;
import com.scanlibrary.Utils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import tortelio.ioscan.converter.activity.CropActivity;
import tortelio.ioscan.converter.activity.CropFilterActivity;
import tortelio.ioscan.converter.activity.MainHomeActivity;
import tortelio.ioscan.converter.activity.MultiResultActivity;
import tortelio.ioscan.converter.utils.Const;
import tortelio.ioscan.converter.utils.PresenterScanner;

@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {
    /**
     * Gallery Uris are made with this FileProvider authority, so the pages screen reads a content
     * Uri rather than a file path.
     */
    private static final String PROVIDER = "tortelio.ioscan.converter.provider";
    @Rule
    public final StorageRule storage = new StorageRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The staging folder under external storage; its file count is the number of pages waiting to
     * be saved.
     */
    private File stage;

    @Before
    public void appFolders() {
        // What the launcher and the home screen make before any page is scanned.
        new File(Const.FOLDER_DOC).mkdirs();
        new File(Const.IMAGES).mkdirs();
        stage = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.base_staging_path));
        stage.mkdirs();
    }

    private static Bitmap page(int color) {
        // 60 by 90 so that a third of the size is 20 by 30, the sizes the assertions expect.
        Bitmap bitmap = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // A 30-pixel line on row 10 gives a second colour, so filters can be checked both on the
        // line and on the plain background.
        for (int x = 0; x < 30; x++) {
            bitmap.setPixel(x, 10, Color.rgb(200, 40, 90));
        }
        return bitmap;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected class before building from it, so a wrong
        // next screen fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round asserts the ten-second limit, idles the looper so posted results reach the
        // views, and then sleeps 20 ms for background threads.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap shown(ImageView view) {
        // Filters replace the drawable's bitmap, so comparing these references shows whether a new
        // image was set.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private CropFilterActivity filterScreen(int color) {
        // The page reaches the filter screen as a Uri string, the same form CropActivity sends.
        Uri uri = Utils.getUri(app, page(color));
        return open(CropFilterActivity.class, new Intent(app, CropFilterActivity.class)
                .putExtra("scannedResult", uri.toString()));
    }

    /** Takes a picked or captured page from the pages screen through CropActivity to the filter screen. */
    private CropFilterActivity throughCrop(MultiResultActivity multi) {
        // The pages screen must have started CropActivity and be finishing itself.
        CropActivity crop = open(CropActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(multi.isFinishing());
        crop.findViewById(R.id.cropNext).performClick();
        assertTrue(crop.isFinishing());
        return open(CropFilterActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** Plays the camera: it writes its photo where the capture intent says. */
    private void photograph(ShadowActivity.IntentForResult capture, int color) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture intent's EXTRA_OUTPUT Uri is opened through the content resolver, where a
        // camera app would write its photo.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            page(color).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    @Test
    public void galleryPickReachesTheFilterScreen() throws Exception {
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            page(Color.WHITE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropFilterActivity filter = pick(picked);
        // The pages screen decodes at a third of the size, or whole at the highest quality.
        assertEquals(20, shown(filter.findViewById(R.id.scannedImage)).getWidth());
        // The first page on the filter screen is numbered 1.
        assertEquals("1", ((TextView) filter.findViewById(R.id.pageNumber)).getText().toString());
        // commit is synchronous, so the next pick already reads HIGHEST.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IMAGE_QUALITY", "HIGHEST").commit();
        // At HIGHEST the full 60-pixel width is kept.
        assertEquals(60, shown(pick(picked).findViewById(R.id.scannedImage)).getWidth());
    }

    private CropFilterActivity pick(File picked) {
        MultiResultActivity multi = Robolectric.buildActivity(MultiResultActivity.class).setup().get();
        multi.findViewById(R.id.icgallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(multi).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The result carries a content Uri from the provider, as a picker would return.
        shadowOf(multi).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, PROVIDER, picked)));
        return throughCrop(multi);
    }

    @Test
    public void cameraCaptureReachesTheFilterScreen() throws Exception {
        MultiResultActivity multi = Robolectric.buildActivity(MultiResultActivity.class).setup().get();
        multi.findViewById(R.id.icCamera).performClick();
        // Without camera permission the first tap only requests it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(multi).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        multi.findViewById(R.id.icCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(multi).getNextStartedActivityForResult();
        photograph(capture, Color.BLUE);
        // The data is null, because the photo is already written to the output Uri rather than
        // returned in the result.
        shadowOf(multi).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Bitmap shown = shown(throughCrop(multi).findViewById(R.id.scannedImage));
        // Ninety divided by three gives 30.
        assertEquals(30, shown.getHeight());
        // JPEG alters colours slightly, so the pixel is checked by range, at a point below the
        // scaled line.
        int pixel = shown.getPixel(15, 25);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }

    @Test
    public void filtersChangeThePixels() throws Exception {
        // A mid-tone green page, so every filter visibly changes it.
        CropFilterActivity filter = filterScreen(Color.rgb(90, 140, 60));
        ImageView image = filter.findViewById(R.id.scannedImage);
        Bitmap original = shown(image);

        filter.findViewById(R.id.magicColor).performClick();
        // Filters run off the main thread, so this waits until the image view holds a different
        // bitmap object.
        waitFor(() -> shown(image) != original);
        Bitmap magic = shown(image);
        // (5, 50) is on the plain background, below the line.
        assertNotEquals(original.getPixel(5, 50), magic.getPixel(5, 50));

        filter.findViewById(R.id.grayMode).performClick();
        waitFor(() -> shown(image) != magic);
        Bitmap gray = shown(image);
        for (int[] at : new int[][]{{5, 10}, {5, 50}}) {
            int p = gray.getPixel(at[0], at[1]);
            assertNotEquals(original.getPixel(at[0], at[1]), p);
            // Gray means equal red, green and blue, both on the line at (5, 10) and on the
            // background.
            assertEquals(Color.red(p), Color.green(p));
            assertEquals(Color.green(p), Color.blue(p));
        }

        filter.findViewById(R.id.original).performClick();
        // Original restores the very same bitmap object without waiting, so the first image is
        // kept rather than reloaded.
        assertTrue(shown(image) == original);
    }

    @Test
    public void doneSetsThePageAsResultAndCloses() throws Exception {
        CropFilterActivity filter = filterScreen(Color.WHITE);
        filter.findViewById(R.id.doneButton).performClick();
        // The page is saved in the background, so the test waits until the screen is finishing.
        waitFor(filter::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        // The default here is true, so reading false proves the extra was set to false.
        assertFalse(result.getBooleanExtra("scanMore", true));
        // The returned Uri decodes to the full 60-pixel page that the screen was given.
        assertEquals(60, Utils.getBitmap(app, result.getParcelableExtra("scannedResult")).getWidth());
        // With no filter chosen the image view still shows the page until the screen is gone.
        assertFalse(shown(filter.findViewById(R.id.scannedImage)).isRecycled());
    }

    /** Adds a page from a new filter screen and returns the pages screen that Add opens. */
    private MultiResultActivity addPage(CropFilterActivity filter) throws Exception {
        // Add stages the page in the background and then starts the pages screen for a result.
        filter.findViewById(R.id.addBtn).performClick();
        waitFor(() -> shadowOf(filter).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pages = shadowOf(filter).getNextStartedActivityForResult();
        // The pages screen uses the same request code 2 when it starts a scan below.
        assertEquals(2, pages.requestCode);
        return open(MultiResultActivity.class, pages.intent);
    }

    @Test
    public void addStagesPagesTheGridShowsAndDeletesThemAndScanMoreAddsOne() throws Exception {
        // Both pages are staged within a second, and both stay.
        addPage(filterScreen(Color.WHITE));
        CropFilterActivity second = filterScreen(Color.YELLOW);
        // The second screen numbers its page after the one already staged.
        assertEquals("2", ((TextView) second.findViewById(R.id.pageNumber)).getText().toString());
        MultiResultActivity multi = addPage(second);

        String[] staged = stage.list();
        assertEquals(2, staged.length);
        // Staged names start with SCANNED_STG_ and end in .png; list order is not fixed, so only
        // one name is matched.
        assertTrue(staged[0].matches("SCANNED_STG_.+\\.png"));
        GridView grid = multi.findViewById(R.id.multi_page_grid);
        // Idling lets the grid adapter create its child views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(0).findViewById(R.id.each_file_delete).performClick();
        // A drag before the next frame lays the grid out at once.
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, 150, 0));
        // Advancing the clock a second lets pending removal and layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Delete removes the file from the staging folder as well as the cell from the grid.
        assertEquals(1, stage.list().length);
        assertEquals(1, grid.getChildCount());

        // Adding pages goes through the scan library's ScanActivity, which starts the camera
        // itself.
        multi.findViewById(R.id.addMorePagesBtn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(multi).getNextStartedActivityForResult();
        assertEquals(2, scan.requestCode);
        ScanActivity scanner = open(ScanActivity.class, scan.intent);
        ShadowActivity.IntentForResult capture = shadowOf(scanner).getNextStartedActivityForResult();
        photograph(capture, Color.GREEN);
        shadowOf(scanner).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(scanner.isFinishing());
        // The scanner's result is handed back to the pages screen as the platform would, and that
        // screen then starts CropActivity.
        shadowOf(multi).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Bitmap shown = shown(throughCrop(multi).findViewById(R.id.scannedImage));
        // Default quality scales 60 down to a third, 20.
        assertEquals(20, shown.getWidth());
        int pixel = shown.getPixel(10, 25);
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 50);
    }

    @Test
    public void fab4OpensAndClosesTheAddMenu() {
        MultiResultActivity multi = Robolectric.buildActivity(MultiResultActivity.class).setup().get();
        FloatingActionButton fab2 = multi.findViewById(R.id.fab2);
        FloatingActionButton fab4 = multi.findViewById(R.id.fab4);
        // The button toggles: the first tap shows the sub-buttons with the close icon, and the
        // second hides them and restores the add icon.
        fab4.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fab2.getVisibility());
        // getCreatedFromResId tells which drawable resource the button now shows.
        assertEquals(R.drawable.ic_menu_close, shadowOf(fab4.getDrawable()).getCreatedFromResId());
        fab4.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(View.VISIBLE, fab2.getVisibility());
        assertEquals(R.drawable.ic_add, shadowOf(fab4.getDrawable()).getCreatedFromResId());
    }

    /** Stages two pages, then presses Save on the pages screen: the filter screen asks for a name. */
    private Dialog askName(CropFilterActivity filter) throws Exception {
        addPage(filterScreen(Color.WHITE));
        // The second page; the pages screen returned here is the one on top.
        MultiResultActivity multi = addPage(filter);
        ArrayList<View> save = new ArrayList<>();
        // Save is found by its visible text anywhere in the pages screen's window.
        multi.getWindow().getDecorView().findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        // The pages screen's result is delivered to the filter screen, which then shows the name
        // dialog.
        shadowOf(filter).receiveResult(new Intent(filter, MultiResultActivity.class),
                shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void saveRefusesAMissingFolderAndAnEmptyName() throws Exception {
        CropFilterActivity filter = filterScreen(Color.GRAY);
        Dialog name = askName(filter);
        name.findViewById(R.id.tvSave).performClick();
        // With no folder chosen, the save stops at the folder check.
        assertEquals("Please select path to save file...", ShadowToast.getTextOfLatestToast());

        ((TextView) name.findViewById(R.id.tvFolderPath)).setText(Const.FOLDER_DOC);
        // The path was written straight into the field, skipping the picker, so now only the empty
        // name is refused.
        name.findViewById(R.id.tvSave).performClick();
        assertEquals("Please enter file name", ((EditText) name.findViewById(R.id.etFileName)).getError().toString());
        // After a refused save nothing is written and both pages stay staged.
        assertEquals(0, new File(Const.FOLDER_DOC).list().length);
        assertEquals(2, stage.list().length);
    }

    @Test
    public void saveWritesEveryStagedPageIntoTheChosenFolder() throws Exception {
        CropFilterActivity filter = filterScreen(Color.GRAY);
        Dialog name = askName(filter);
        name.findViewById(R.id.tvFolderPath).performClick();
        // The folder picker opens as a second dialog above the name dialog.
        Dialog location = ShadowDialog.getLatestDialog();
        TextView path = location.findViewById(R.id.tvPath);
        // The picker starts at the app's root folder.
        assertEquals(PresenterScanner.FOLDER_PATH, path.getText().toString());
        location.findViewById(R.id.tvSave).performClick();
        // Confirming before any folder is chosen is refused with a toast.
        assertEquals("please select file location", ShadowToast.getTextOfLatestToast());

        RecyclerView folders = location.findViewById(R.id.rvFiles);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening Document shows its path, and back returns to the root, so the picker is checked
        // in both directions.
        clickRow(folders, "Document");
        assertEquals(new File(Const.FOLDER_DOC).getPath(), path.getText().toString());
        location.findViewById(R.id.ivBack).performClick();
        assertEquals(PresenterScanner.FOLDER_PATH, path.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(folders, "Document");
        // Confirming the folder fills the name dialog's path, which the save below writes into.
        location.findViewById(R.id.tvSave).performClick();

        ((EditText) name.findViewById(R.id.etFileName)).setText("receipts");
        name.findViewById(R.id.tvSave).performClick();
        File pdf = new File(Const.FOLDER_DOC, "receipts.pdf");
        try (PDDocument document = PDDocument.load(pdf)) {
            // Two staged pages give one PDF with two pages.
            assertEquals(2, document.getNumberOfPages());
        }
        // A successful save empties the staging folder and opens the home screen.
        assertEquals(0, stage.list().length);
        assertEquals(MainHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the first laid-out row whose text matches exactly.
     */
    private static void clickRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tvFile);
            if (row.getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        // A missing row fails the test with its name.
        throw new AssertionError(name + " is not listed");
    }
}
