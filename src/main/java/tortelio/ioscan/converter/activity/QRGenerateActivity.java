/*
 * Builds a QR code from a type chosen in a spinner and text typed by the user. Choosing a type
 * resets the text field, then changes its keyboard and filters for Email and Phone. Tapping
 * Generate first checks the text against a pattern for Email, Phone or "Url key" types. It then
 * encodes the type label and the text together as a 600 by 600 QR image and shows it. The type
 * checks compare the spinner's labels literally, so they only take effect when the entries match
 * those strings exactly.
 */
package tortelio.ioscan.converter.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.regex.Pattern;

import tortelio.ioscan.converter.R;

public class QRGenerateActivity extends AppCompatActivity {
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.tvItem)
    TextView tvItem;
    @BindView(R.id.icShare)
    ImageView icShare;
    @BindView(R.id.tvQRType)
    TextView tvQRType;
    @BindView(R.id.spQRType)
    Spinner spQRType;
    @BindView(R.id.etTypeDetail)
    EditText etTypeDetail;
    @BindView(R.id.clTypeDetail)
    ConstraintLayout clTypeDetail;
    @BindView(R.id.ivQR)
    ImageView ivQR;
    @BindView(R.id.tvGenerate)
    TextView tvGenerate;
    /**
     * Activity context, kept for use inside listeners.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_generate);
        ButterKnife.bind(this);
        // Set before init, so listeners created there can use it.
        mContext = this;
        init();
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        tvItem.setText(getString(R.string.qr_generate));

        spQRType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The hint is the label of the chosen type, for example "Phone".
                etTypeDetail.setHint(parent.getSelectedItem().toString());
                // Every type starts from a plain text field, so Phone's digits-only input and
                // filters do not stay on when another type is chosen.
                etTypeDetail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                etTypeDetail.setFilters(new InputFilter[0]);
                if (spQRType.getSelectedItem().toString().equals("Email")) {
                    etTypeDetail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (spQRType.getSelectedItem().toString().equals("Phone")) {
                    etTypeDetail.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // accept digits only
                    InputFilter filter = new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start,
                                                   int end, Spanned dest, int dstart, int dend) {
                            for (int i = start; i < end; i++) {
                                // The pattern is compiled again for each character, and each match
                                // is against a single character.
                                Pattern pattern = Pattern.compile("[1234567890]*");
                                if (!pattern.matcher(String.valueOf(source.charAt(i))).matches()) {
                                    return "";
                                }
                            }
                            return null;
                        }
                    };
                    // Both filters run in turn. The length filter cuts input at 10 characters, so
                    // an eleventh digit is dropped.
                    etTypeDetail.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
                    etTypeDetail.setMinLines(7);
                    etTypeDetail.setMaxLines(10);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tvGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQRCode();
            }
        });
    }

    /**
     * Only the Email, Phone and "Url key" types are checked. Any other type encodes whatever was
     * typed, including empty text. A failed check shows an error on the field and stops before
     * encoding.
     */
    private void initQRCode() {

        if (spQRType.getSelectedItem().toString().equals("Email")) {
            if (!Patterns.EMAIL_ADDRESS.matcher(etTypeDetail.getText().toString()).matches()) {
                etTypeDetail.setError(getString(R.string.plz_enter_valid_email));
                etTypeDetail.requestFocus();
                return;
            }
        } else if (spQRType.getSelectedItem().toString().equals("Phone")) {
            if (!Patterns.PHONE.matcher(etTypeDetail.getText().toString()).matches()) {
                etTypeDetail.setError(getString(R.string.plz_enter_valid_mobile));
                etTypeDetail.requestFocus();
                return;
            }

        } else if (spQRType.getSelectedItem().toString().equals("Url key")) {
            if (!Patterns.WEB_URL.matcher(etTypeDetail.getText().toString()).matches()) {
                etTypeDetail.setError(getString(R.string.plz_enter_valid_url));
                etTypeDetail.requestFocus();
                return;
            }
        }
        String text = spQRType.getSelectedItem().toString() + " : " + etTypeDetail.getText().toString();

        MultiFormatWriter writer = new MultiFormatWriter();

        try {
            // The 600 by 600 size is the requested output, and the writer scales the QR modules to
            // fill it.
            BitMatrix matrix = writer.encode(
                    text, BarcodeFormat.QR_CODE, 600, 600);

            // Turns the bit matrix into a bitmap of the same size.
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap bitmap = encoder.createBitmap(matrix);
            ivQR.setImageBitmap(bitmap);
            ivQR.setVisibility(View.VISIBLE);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}
