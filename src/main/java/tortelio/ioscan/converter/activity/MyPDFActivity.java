/*
 * Walks the app's folder tree once in onCreate and collects the paths of files ending in .pdf. It
 * hands that list to a RecyclerView adapter, with this activity as the click listener. A tapped
 * path comes back through onFileClick, which starts the viewer with a file Uri and the screen's
 * title.
 */
package tortelio.ioscan.converter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;

import tortelio.ioscan.converter.R;
import tortelio.ioscan.converter.adapter.FileListAdapter;
import tortelio.ioscan.converter.interfaces.FileClickListener;
import tortelio.ioscan.converter.utils.Const;

/**
 * Lists the PDFs saved under the app's folder and its subfolders; a tap opens one in ViewPDFFiles.
 */
public class MyPDFActivity extends AppCompatActivity implements FileClickListener {
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.tvItem)
    TextView tvItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pdf);
        // bind has to run after setContentView, or the @BindView fields would find no views.
        ButterKnife.bind(this);
        tvItem.setText("My PDF");
        icBack.setOnClickListener(v -> finish());

        ArrayList<String> pdfFiles = new ArrayList<>();
        // The list is built only here, so PDFs saved later appear only when the screen is opened
        // again.
        listPdfFiles(new File(Const.FOLDER_PATH), pdfFiles);
        RecyclerView rvFiles = findViewById(R.id.rvFiles);
        rvFiles.setLayoutManager(new LinearLayoutManager(this));
        rvFiles.setAdapter(new FileListAdapter(this, pdfFiles, this));
    }

    private void listPdfFiles(File dir, ArrayList<String> pdfFiles) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder, so such a folder adds nothing
        // instead of throwing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listPdfFiles(file, pdfFiles);
            } else if (file.getName().endsWith(".pdf")) {
                pdfFiles.add(file.getPath());
            }
        }
    }

    /**
     * The "from" extra is the "My PDF" title set in onCreate.
     */
    @Override
    public void onFileClick(String path) {
        // The viewer opens a PDF through the content resolver, which needs a scheme.
        startActivity(new Intent(this, ViewPDFFiles.class)
                .putExtra("imagePath", Uri.fromFile(new File(path)).toString())
                .putExtra("from", tvItem.getText().toString()));
    }
}
