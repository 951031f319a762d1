/*
 * Robolectric tests of the QR screen. A type is picked from the spinner, text is typed and
 * Generate is tapped, then the shown bitmap is decoded with ZXing to check its content. The
 * decoded text is the type name, " : " and the value. Each type sets its own input filters and
 * validation.
 */
package tortelio.ioscan.converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tortelio.ioscan.converter.activity.QRGenerateActivity;

@RunWith(RobolectricTestRunner.class)
public class QRGenerateTest {
    /**
     * JUnit makes a new test instance for each method, so every test gets a fresh activity and
     * views.
     */
    private final QRGenerateActivity activity = Robolectric.buildActivity(QRGenerateActivity.class).setup().get();
    private final EditText detail = activity.findViewById(R.id.etTypeDetail);
    private final ImageView qr = activity.findViewById(R.id.ivQR);

    private void choose(String type) {
        Spinner types = activity.findViewById(R.id.spQRType);
        // Selects by label rather than position; if the label is absent nothing is selected and
        // the hint assert below fails.
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i).equals(type)) {
                types.setSelection(i);
            }
        }
        // Idling delivers the selection callback, which sets the hint to the type name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(type, detail.getHint().toString());
    }

    private void tapGenerate(String text) {
        detail.setText(text);
        activity.findViewById(R.id.tvGenerate).performClick();
    }

    private String generate(String text) throws Exception {
        tapGenerate(text);
        assertEquals(View.VISIBLE, qr.getVisibility());
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // ZXing reads packed ARGB ints, so the bitmap is copied row by row into one array of width
        // times height.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before QRCodeReader finds the code;
        // decode throws if no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void generatesAQrCodeOfTheTypeAndText() throws Exception {
        assertEquals(View.GONE, qr.getVisibility());
        choose("Phone");
        // Digits only, at most ten.
        detail.setText("98a");
        // "98a" leaves the field empty, so the whole text is rejected rather than just the letter
        // being stripped.
        assertEquals("", detail.getText().toString());
        // Twelve digits are cut to the first ten, 9876543210, before encoding.
        assertEquals("Phone : 9876543210", generate("987654321099"));
        // Phone's filters go, and Email gets a text field for addresses.
        choose("Email");
        // The expected type is the text class with the email-address variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, detail.getInputType());
        assertEquals("Email : a@b.co", generate("a@b.co"));
    }

    @Test
    public void anInvalidValueGetsItsTypesError() throws Exception {
        // The error is shown and no code is made.
        choose("Email");
        tapGenerate("not an address");
        // Each error comes from a string resource, so the assert follows any change in wording.
        assertEquals(activity.getString(R.string.plz_enter_valid_email), detail.getError().toString());
        choose("Url key");
        tapGenerate("no url");
        assertEquals(activity.getString(R.string.plz_enter_valid_url), detail.getError().toString());
        // The view still has the GONE it started with, so neither invalid value produced a code.
        assertEquals(View.GONE, qr.getVisibility());
    }
}
