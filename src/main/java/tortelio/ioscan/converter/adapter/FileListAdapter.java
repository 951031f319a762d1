/*
 * Feeds a RecyclerView with one row per file path string: each row inflates item_file, shows the
 * path's last segment, and hands the full path to the FileClickListener given at construction when
 * clicked. The adapter keeps the caller's list rather than a copy, so item count and row text
 * follow that list when the view asks. A private helper builds a chooser for sending a path as a
 * PDF.
 */
package tortelio.ioscan.converter.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;

import tortelio.ioscan.converter.R;
import tortelio.ioscan.converter.interfaces.FileClickListener;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> fileList = new ArrayList<>();
    private FileClickListener fileClickListener;

    public FileListAdapter(Context context, ArrayList<String> fileList, FileClickListener fileClickListener) {
        this.context = context;
        this.fileList = fileList;
        this.fileClickListener = fileClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Show only the last path segment as the file name
        String[] arr = fileList.get(position).split("/");
        // For "/storage/docs/report.pdf" the split ends with "report.pdf", which is shown; a path
        // with no '/' is shown whole.
        String fileName = arr[arr.length - 1];
        holder.tvFile.setText(fileName);

        holder.tvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the full path, not the shortened name shown in the row.
                fileClickListener.onFileClick(fileList.get(position));
            }
        });
    }

    private void openFile(String filePath) {
    }

    private void shareFile(String filePath) {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("application/pdf");
        File fileWithinMyDir = new File(filePath);

        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(fileWithinMyDir);
        } else {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fileWithinMyDir);
        }
        intentShare.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // Any failure to launch the chooser is caught and shown as a short toast instead of
            // propagating.
            context.startActivity(Intent.createChooser(intentShare, "Share PDF file"));
        } catch (Exception ex) {
            Toast.makeText(context, "Error: Cannot open or share created PDF report.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tvFile)
        TextView tvFile;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
