/*
 * Robolectric tests of the saved-PDF list and the viewer. Real one-page PDFs are written with
 * PDFBox into the app's folders next to an empty PNG. The list must then pick out only the PDFs
 * across subfolders. The viewer must show a PDF in its PDF view and an image in its image view,
 * with sharing offered only for the image.
 */
package tortelio.ioscan.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import tortelio.ioscan.converter.activity.MyPDFActivity;
import tortelio.ioscan.converter.activity.ViewPDFFiles;
import tortelio.ioscan.converter.utils.Const;

@RunWith(RobolectricTestRunner.class)
public class MyPdfTest {
    @Rule
    public final StorageRule storage = new StorageRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes the folder if needed and saves a PDF with one blank page, so the viewer gets a file it
     * can really parse.
     */
    private static File pdf(String folder, String name) throws Exception {
        new File(folder).mkdirs();
        File file = new File(folder, name);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(file);
        }
        return file;
    }

    /**
     * Starts the viewer as the list would, with a path and the origin title; callers pass either a
     * file Uri string or a plain path.
     */
    private ViewPDFFiles view(String path) {
        return Robolectric.buildActivity(ViewPDFFiles.class, new Intent(app, ViewPDFFiles.class)
                .putExtra("imagePath", path).putExtra("from", "My PDF")).setup().get();
    }

    @Test
    public void listsTheSavedPdfsAndOpensOne() throws Exception {
        File receipts = pdf(Const.FOLDER_DOC, "receipts.pdf");
        pdf(Const.ID_PROOF, "passport.pdf");
        new File(Const.IMAGES).mkdirs();
        // An empty PNG in a sibling folder checks that files other than PDFs stay out of the list.
        new FileOutputStream(new File(Const.IMAGES, "photo.png")).close();

        MyPDFActivity activity = Robolectric.buildActivity(MyPDFActivity.class).setup().get();
        // Idling lets the RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvFiles);
        Map<String, TextView> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tvFile);
            rows.put(row.getText().toString(), row);
        }
        // Rows are keyed by their text, the file name, so two entries means both PDFs from two
        // subfolders and not the PNG.
        assertEquals(2, rows.size());
        assertTrue(rows.containsKey("passport.pdf"));

        rows.get("receipts.pdf").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPDFFiles.class.getName(), opened.getComponent().getClassName());
        // The extra must be the file Uri string of the tapped file, not its bare path.
        assertEquals(Uri.fromFile(receipts).toString(), opened.getStringExtra("imagePath"));
        assertEquals("My PDF", opened.getStringExtra("from"));
    }

    @Test
    public void viewerShowsAPdfInThePdfViewAndSharesAnImage() throws Exception {
        // The PDF goes in as a file Uri, while the photo below goes in as a plain path; the viewer
        // has to accept both.
        ViewPDFFiles pdfScreen = view(Uri.fromFile(pdf(Const.FOLDER_DOC, "receipts.pdf")).toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pdfScreen.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, pdfScreen.findViewById(R.id.image).getVisibility());
        // For a PDF the image view and share icon are hidden.
        assertEquals(View.GONE, pdfScreen.findViewById(R.id.icShare).getVisibility());

        File photo = new File(Const.IMAGES, "photo.png");
        photo.getParentFile().mkdirs();
        new FileOutputStream(photo).close();
        ViewPDFFiles imageScreen = view(photo.getPath());
        assertEquals(View.VISIBLE, imageScreen.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, imageScreen.findViewById(R.id.pdfView).getVisibility());
        imageScreen.findViewById(R.id.icShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share is wrapped in a chooser, and the stream inside must be a content Uri under the
        // app's FileProvider authority.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://tortelio.ioscan.converter.provider", stream.getScheme() + "://" + stream.getAuthority());

        // With no app to take it, the share says so.
        shadowOf(app).checkActivities(true);
        imageScreen.findViewById(R.id.icShare).performClick();
        assertEquals("Please install an appropriate application to open this file.", ShadowToast.getTextOfLatestToast());
    }
}
