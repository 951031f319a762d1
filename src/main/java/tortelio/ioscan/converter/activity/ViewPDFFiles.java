/*
 * Shows a file whose path arrives in the "imagePath" extra, with the "from" extra as the title. A
 * path ending in ".pdf" is shown in a PDF view with a scroll handle, and the image view and share
 * button are hidden. Any other path is shown as an image, and the share button sends it through a
 * FileProvider URI to another app. The current page is kept in pageNumber, which page-change
 * callbacks update.
 */
package tortelio.ioscan.converter.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.net.URLConnection;

import tortelio.ioscan.converter.R;

public class ViewPDFFiles extends AppCompatActivity implements OnPageChangeListener {
    /**
     * Not bound by ButterKnife; looked up by id in onCreate in both branches.
     */
    PDFView pdfView;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.tvItem)
    TextView tvItem;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.icShare)
    ImageView icShare;
    /**
     * Page the PDF opens on, starting at 0 and updated on each page change.
     */
    int pageNumber = 0;
    private String from = "";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, so it is in effect before any view is
        // inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_p_d_f_files);
        ButterKnife.bind(this);
        mContext = this;
        // Both extras are read without a check, so a missing "imagePath" makes the endsWith call
        // below throw.
        String path = getIntent().getStringExtra("imagePath");
        from = getIntent().getStringExtra("from");
        tvItem.setText(from);
        // The check is case-sensitive and looks only at the end of the path: "a.pdf" is shown as a
        // PDF, but "a.PDF" is shown as an image.
        if (path.endsWith(".pdf")) {
            pdfView = findViewById(R.id.pdfView);
            image.setVisibility(View.GONE);
            icShare.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            Uri pdfUri = Uri.parse(path);
            // Opens on pageNumber, which is 0 at this point, and reports each page change to
            // onPageChanged.
            pdfView.fromUri(pdfUri)
                    .defaultPage(pageNumber)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10) // in dp
                    .load();
        } else {
            image.setVisibility(View.VISIBLE);
            icShare.setVisibility(View.VISIBLE);
            pdfView = findViewById(R.id.pdfView);
            pdfView.setVisibility(View.GONE);
            image.setImageURI(Uri.parse(path));
        }
        // The button is only visible in the image branch, so sharing only applies to images.
        icShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File imgFile = new File(path);
                // The authority is the package name plus ".provider" and has to match a provider
                // declared for this app. A path outside that provider's configured folders makes
                // this call throw.
                Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", imgFile);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setData(photoURI);
                // The MIME type is guessed from the URI's file name, for example ".jpg" gives
                // image/jpeg. The result can be null for an unknown extension.
                sharingIntent.setType(URLConnection.guessContentTypeFromName(photoURI.toString()));
                sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the receiving app read the content URI without holding a storage
                // permission.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    mContext.startActivity(Intent.createChooser(sharingIntent, "Share image"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(mContext, "Please install an appropriate application to open this file.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Keeps the last page reported by the PDF view.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }
}
