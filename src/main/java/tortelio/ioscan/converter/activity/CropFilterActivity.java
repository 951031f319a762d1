/*
 * Shows one scanned page and lets the user switch between the original and filtered versions. The
 * chosen bitmap is then either returned to the caller or staged as a PNG so more pages can be
 * scanned. The page arrives as a uri string extra and is decoded once into originalbitmap. Every
 * filter writes its output into transformed, which the add and done handlers read, falling back to
 * the original when it is null. Background work runs through AsyncTask.execute and returns to the
 * UI thread with runOnUiThread, framed by one static progress dialog. Staged PNGs are later merged
 * by createPDFWithMultipleImage into one PDF, in a folder picked through two chained dialogs,
 * after which the staging directory is cleared.
 */
package tortelio.ioscan.converter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scanlibrary.ProgressDialogFragment;
import com.scanlibrary.ScanActivity;
import com.scanlibrary.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tortelio.ioscan.converter.R;
import tortelio.ioscan.converter.adapter.FileListAdapter;
import tortelio.ioscan.converter.interfaces.FileClickListener;
import tortelio.ioscan.converter.utils.FileIOUtils;
import tortelio.ioscan.converter.utils.FileWritingCallback;
import tortelio.ioscan.converter.utils.PDFWriterUtil;
import tortelio.ioscan.converter.utils.PresenterScanner;

/**
 * Implements FileClickListener so that FileListAdapter can report tapped folder rows back through
 * onFileClick, which moves the location picker into that folder.
 */
public class CropFilterActivity extends AppCompatActivity implements FileClickListener {

    /**
     * Assigned to this activity in onCreate. Background runnables use it for Utils.getUri and
     * Toasts, so it must be set before any click handler can run.
     */
    private Context mContext;

    @BindView(R.id.scannedImage)
    ImageView scannedImage;
    @BindView(R.id.doneButton)
    Button doneButton;
    @BindView(R.id.BWMode)
    Button BWMode;
    @BindView(R.id.grayMode)
    Button grayMode;
    @BindView(R.id.magicColor)
    Button magicColor;
    @BindView(R.id.original)
    Button original;
    @BindView(R.id.addBtn)
    Button addBtn;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Decoded once in getBitmap and never reassigned afterwards. The original button and every
     * OutOfMemoryError path restore the preview from it, and every filter starts from it, so
     * filters never stack.
     */
    private Bitmap originalbitmap;
    /**
     * Uris of pages sent to staging from this activity; entries are only appended.
     */
    private List<Uri> scannedBitmaps = new ArrayList<>();
    private Uri uri;
    /**
     * Last filter output, or null while no filter has run. The add and done handlers fall back to
     * originalbitmap when it is null.
     */
    private Bitmap transformed;

    private FileListAdapter fileListAdapter;
    /**
     * Bound only when askFilePath builds its dialog; onFileClick and the back arrow write to it
     * after that.
     */
    private TextView tvPath;
    private RecyclerView rvFiles;
    /**
     * Backing list shared with fileListAdapter. It is cleared and refilled in place, so
     * notifyDataSetChanged on the same adapter shows the new folder.
     */
    private ArrayList<String> fileList = new ArrayList<>();
    /**
     * Kept as a field so the location dialog's save button can write the picked folder into the
     * file-name dialog.
     */
    private TextView tvFolderPath;
    /**
     * Filled only by ListDir; askFileLocation reads its size to decide whether to show the
     * sub-folder controls.
     */
    private ArrayList<String> subfileList = new ArrayList<>();

    @BindView(R.id.clProgress)
    ConstraintLayout clProgress;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.icShare)
    ImageView icShare;
    @BindView(R.id.pageNumber)
    TextView pageNumber;
    @BindView(R.id.topBar)
    LinearLayout topBar;
    @BindView(R.id.tvItem)
    TextView tvItem;

    /**
     * Static, so it is shared by every instance of this activity. showProgressDialog replaces it,
     * and dismissDialog dismisses whichever fragment was shown last.
     */
    private static ProgressDialogFragment progressDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_filter);
        // Must follow setContentView and come before any @BindView field is used, otherwise the
        // bound views are null.
        ButterKnife.bind(this);
        mContext = this;

        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvItem.setText("Filter document");

        // The extra holds the page uri as a string, so the starting intent must carry
        // scannedResult.
        uri = Uri.parse(getIntent().getStringExtra("scannedResult"));

        // getBitmap also fills originalbitmap and deletes the temporary file. It has to run before
        // any filter listener can fire, because those listeners read originalbitmap.
        setScannedImage(getBitmap(uri));
        original.setOnClickListener(new OriginalButtonClickListener());
        magicColor.setOnClickListener(new MagicColorButtonClickListener());
        grayMode.setOnClickListener(new GrayButtonClickListener());
        doneButton.setOnClickListener(new DoneButtonClickListener());
        addBtn.setOnClickListener(new AddButtonClickListener());

        // The page number is the count of entries already in PDF Scanner/stage plus one. For
        // example, two staged files show 3; a missing or empty folder shows 1.
        File sdPath = Environment.getExternalStorageDirectory();
        File stageDir = new File(sdPath, "PDF Scanner/" + "stage/");
        if (stageDir.listFiles() != null && stageDir.listFiles().length > 0) {
            pageNumber.setText(String.valueOf(stageDir.listFiles().length + 1));
        } else {
            pageNumber.setText("1");
        }
    }

    public void setScannedImage(Bitmap scannedImage) {
        this.scannedImage.setImageBitmap(scannedImage);
    }

    /**
     * Decodes the uri through Utils.getBitmap, stores the result in originalbitmap, then deletes
     * the file found at the external storage root joined with the uri's path. If decoding throws
     * IOException, nothing is deleted, originalbitmap is left as it was and null is returned.
     */
    private Bitmap getBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = Utils.getBitmap(mContext, uri);
            originalbitmap = bitmap;

            // The temporary file behind the uri is no longer needed once decoded
            File sdPath = Environment.getExternalStorageDirectory();
            File file = new File(sdPath, uri.getPath());
            file.delete();

            return bitmap;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs entirely on the UI thread. It resets transformed to the original, so a later add or
     * done uses the unfiltered page.
     */
    private class OriginalButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // The dialog is shown and dismissed within the same call, so it only frames the
                // swap of the preview image.
                showProgressDialog(getResources().getString(R.string.applying_filter));
                transformed = originalbitmap;
                scannedImage.setImageBitmap(originalbitmap);
                dismissDialog();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                dismissDialog();
            }
        }
    }

    /**
     * Runs ScanActivity.getMagicColorBitmap off the UI thread and posts the result back to the
     * preview.
     */
    private class MagicColorButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            showProgressDialog(getResources().getString(R.string.applying_filter));
            // AsyncTask.execute(Runnable) queues on the shared serial executor, so filter, add and
            // done jobs run one after another in tap order.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        transformed = ScanActivity.getMagicColorBitmap(originalbitmap);
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the preview reverts to the original and onClick runs
                        // once more, with no view. That reopens the progress dialog and retries the
                        // same filter; a second OutOfMemoryError keeps the original.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                transformed = originalbitmap;
                                scannedImage.setImageBitmap(originalbitmap);
                                e.printStackTrace();
                                dismissDialog();
                                if (v != null) {
                                    onClick(null);
                                }
                            }
                        });
                    }
                    // Posted after the try block, so it also runs after an OutOfMemoryError and
                    // shows whatever transformed holds at that point. Views may only be touched on
                    // the UI thread, hence the post.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scannedImage.setImageBitmap(transformed);
                            dismissDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Same flow as the magic colour listener, but with ScanActivity.getGrayBitmap. On
     * OutOfMemoryError the preview reverts to the original and the filter is retried once through
     * onClick(null). A second failure cannot retry again because v is then null.
     */
    private class GrayButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            showProgressDialog(getResources().getString(R.string.applying_filter));
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        transformed = ScanActivity.getGrayBitmap(originalbitmap);
                    } catch (OutOfMemoryError e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                transformed = originalbitmap;
                                scannedImage.setImageBitmap(originalbitmap);
                                e.printStackTrace();
                                dismissDialog();
                                if (v != null) {
                                    onClick(null);
                                }
                            }
                        });
                    }
                    // Shows the gray result, or the restored original, and closes the dialog once
                    // the job ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scannedImage.setImageBitmap(transformed);
                            dismissDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Saves the current page through Utils.getUri in the background. On the UI thread it then
     * reads the page back, stages it as a PNG and opens MultiResultActivity with request code 2 to
     * scan the next page.
     */
    private class AddButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showProgressDialog(getResources().getString(R.string.loading));
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent data = new Intent();
                        // An untouched page has transformed still null, so the decoded original is
                        // sent instead.
                        Bitmap bitmap = transformed;
                        if (bitmap == null) {
                            bitmap = originalbitmap;
                        }

                        // Utils.getUri writes the bitmap and returns a uri for it. The UI step
                        // below decodes that same file again, from the external storage root
                        // joined with the uri path.
                        Uri uri = Utils.getUri(mContext, bitmap);
                        data.putExtra("scannedResult", uri);
                        data.putExtra("scanMore", true);
                        // The result is set here as well, so if this activity finishes later the
                        // caller still receives this page with scanMore true.
                        setResult(Activity.RESULT_OK, data);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The values are read back from the intent. Because scanMore was
                                // put as true just above, the branch below always runs on this
                                // path.
                                Uri scannedResult = data.getExtras().getParcelable("scannedResult");
                                boolean saveMore = data.getExtras().getBoolean("scanMore");
                                File sdPath = Environment.getExternalStorageDirectory();
                                File file = new File(sdPath, scannedResult.getPath());
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                // With true, saveBitmap writes the page into the staging directory
                                // that createPDFWithMultipleImage later merges.
                                saveBitmap(bitmap, saveMore);
                                if (saveMore) {

                                    scannedBitmaps.add(scannedResult);
                                    // Request code 2 comes back through onActivityResult, which
                                    // handles codes 1 and 2 the same way.
                                    Intent launch = new Intent(mContext, MultiResultActivity.class);
                                    launch.putExtra("selectContent", 4);
                                    startActivityForResult(launch, 2);
                                    dismissDialog();
                                }
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                Toast.makeText(mContext, "Error: Cannot save the page.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Hands the page back to the caller with scanMore false and finishes. Unlike the add button,
     * it stages nothing itself.
     */
    private class DoneButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showProgressDialog(getResources().getString(R.string.loading));
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent data = new Intent();
                        Bitmap bitmap = transformed;
                        if (bitmap == null) {
                            bitmap = originalbitmap;
                        }

                        Uri uri = Utils.getUri(mContext, bitmap);
                        data.putExtra("scannedResult", uri);
                        data.putExtra("scanMore", false);
                        // setResult comes before finish, so the caller receives the uri extra when
                        // this activity closes.
                        setResult(Activity.RESULT_OK, data);
                        // After this the bitmap must not be drawn or saved again, so it is only
                        // recycled when the image view shows a filtered copy instead.
                        if (bitmap != originalbitmap) {
                            originalbitmap.recycle();
                        }
                        // System.gc is only a request to the runtime, made after the recycle
                        // above.
                        System.gc();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                finish();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                Toast.makeText(mContext, "Error: Cannot save the page.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onFileClick(String path) {
        tvPath.setText(path);
        File f = new File(path);
        ListDir(f);
        File[] files = f.listFiles();
        fileList.clear();
        // File.listFiles returns null for a path that is not a directory or cannot be read, which
        // leaves the list empty.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.getPath().endsWith("PDF_IMAGES")) {
                    if (!file.getPath().endsWith(".pdf")) {
                        if (!file.getPath().endsWith(".jpg")) {
                            if (!file.getPath().endsWith(".jpeg")) {
                                fileList.add(file.getPath());
                            }

                        }
                    }
                }
            }
        }
        // A new adapter is attached on each tap, still backed by the same shared fileList.
        fileListAdapter = new FileListAdapter(mContext, fileList, this);
        rvFiles.setAdapter(fileListAdapter);
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Both dialog methods lock the activity, so one cannot replace the static fragment while the
     * other is dismissing it. Only a visible dialog is dismissed before the reference is replaced.
     */
    protected synchronized void showProgressDialog(String message) {
        if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
            // Before creating another loading dialog, close all opened loading dialogs (if any)
            progressDialogFragment.dismissAllowingStateLoss();
        }
        progressDialogFragment = new ProgressDialogFragment(message);
        FragmentManager fm = getFragmentManager();
        // Uses the platform FragmentManager, matching the android.app import that
        // ProgressDialogFragment.show takes here.
        progressDialogFragment.show(fm, ProgressDialogFragment.class.toString());
    }

    protected synchronized void dismissDialog() {
        // dismissAllowingStateLoss allows the dismissal after the activity state has been saved,
        // for example when a background job ends while the app is stopped.
        progressDialogFragment.dismissAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                boolean savePdf = false;
                if (!data.getExtras().containsKey("savePdf")) {
                    savePdf = false;
                } else {
                    savePdf = data.getExtras().getBoolean("savePdf");
                }
                if (savePdf) {
                    savePdf();
                } else {

                    Uri scannedResult = data.getExtras().getParcelable("scannedResult");
                    boolean saveMore = data.getExtras().getBoolean("scanMore");
                    File sdPath = Environment.getExternalStorageDirectory();
                    File file = new File(sdPath, scannedResult.getPath());
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                    // saveBitmap writes only when saveMore is true, so a page returned with
                    // scanMore false is decoded here but not written by this method.
                    saveBitmap(bitmap, saveMore);
                    if (saveMore) {
                        scannedBitmaps.add(scannedResult);
                        Intent launch = new Intent(this, MultiResultActivity.class);
                        launch.putExtra("selectContent", 4);
                        startActivityForResult(launch, 2);
                    }
                }
            }
        }
    }

    /**
     * Chooses the staging or storage path from string resources, but files are written only for
     * staged pages. They are named SCANNED_STG_ followed by the dd-MM-yyyy_HH-mm-ss-SSS timestamp
     * and .png.
     */
    private void saveBitmap(Bitmap bitmap, boolean isImageStaged) {
        String path = isImageStaged ? getApplicationContext().getString(R.string.base_staging_path) : getApplicationContext().getString(R.string.base_storage_path);
        File sdPath = Environment.getExternalStorageDirectory();
        // java.text.SimpleDateFormat works on every API level. Names have millisecond resolution
        // and a 24-hour clock, so pages staged in the same second get different names.
        String timeStamp = new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss-SSS").format(new Date());
        if (isImageStaged) {
            String fileName = "SCANNED_STG_" + timeStamp + ".png";
            try {
                FileIOUtils.writeFile(path, fileName, new FileWritingCallback() {
                    @Override
                    public void write(FileOutputStream os) {
                        // The quality value 100 is ignored for PNG, which is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    }
                });
                System.gc();
            } catch (IOException e) {
                e.printStackTrace();
                // Both callers run this method on the UI thread, which the Toast requires.
                Toast.makeText(mContext, "Error: Cannot stage the page.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only opens the file-name dialog; the PDF is written after the user confirms a name and a
     * folder.
     */
    private void savePdf() {
        askFileLocation();

    }

    /**
     * Opens a bottom-anchored, full-width dialog that asks for a file name and folder. Tapping the
     * folder text opens askFilePath, whose save button writes the picked path back into
     * tvFolderPath.
     */
    private void askFileLocation() {
        // custom dialog
        final Dialog dialog = new Dialog(mContext, R.style.file_name_dialogue);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_ask_files_name);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);

        dialog.show();

        final EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tvSave = dialog.findViewById(R.id.tvSave);
        tvFolderPath = dialog.findViewById(R.id.tvFolderPath);
        Spinner spFolderName = dialog.findViewById(R.id.spFolderName);
        Spinner spSubFolderName = dialog.findViewById(R.id.spSubFolderName);
        TextView tvSubFolderName = dialog.findViewById(R.id.tvSubFolderName);
        View view = dialog.findViewById(R.id.view);

        tvFolderPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askFilePath();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = tvFolderPath.getText().toString();

                // The text "File Name", in any letter case, is taken to mean no folder has been
                // picked yet, and the save is refused.
                if (path.equalsIgnoreCase("File Name")) {
                    Toast.makeText(mContext, "Please select path to save file...", Toast.LENGTH_SHORT).show();
                } else {

                    // PresenterScanner.FOLDER_PATH is joined to the spinner's folder with no
                    // separator, so it must end in a slash. The sub-folder spinner, its label and
                    // its divider appear only when that folder has entries other than PDFs.
                    File f1 = new File(PresenterScanner.FOLDER_PATH + spFolderName.getSelectedItem().toString() + "/");
                    ListDir(f1);
                    if (subfileList != null && subfileList.size() > 0) {
                        spSubFolderName.setVisibility(View.VISIBLE);
                        tvSubFolderName.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        spSubFolderName.setVisibility(View.GONE);
                        tvSubFolderName.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    }

                    String etFileNameValue = etFileName.getText().toString();

                    // An empty name shows an error on the field and leaves the dialog open for
                    // correction.
                    if (etFileNameValue.equalsIgnoreCase("")) {
                        etFileName.setError("Please enter file name");
                    } else {
                        dialog.dismiss();
                        progress.setVisibility(View.VISIBLE);
                        clProgress.setVisibility(View.VISIBLE);
                        // .pdf is appended to the name, so entering report gives report.pdf inside
                        // the chosen path.
                        String fileName = etFileNameValue + ".pdf";
                        createPDFWithMultipleImage(path, fileName, "save");
                    }
                }
            }
        });
    }

    /**
     * Queries the MediaStore DATA column for the uri and returns the value in the first row. The
     * cursor is closed in finally whether the lookup succeeds or throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = new String[]{MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates only the last directory level with mkdir, so the parent must already exist. An
     * existing directory is reused. If creation fails, it shows a Toast and returns null, and the
     * caller then skips writing.
     */
    private File getOutputFile(String path, String fileName) {
        File mediaStorageDir = new File(path);
        boolean isCreated = true;
        if (!mediaStorageDir.exists()) {
            isCreated = mediaStorageDir.mkdir();
        }
        if (isCreated) {
            return new File(mediaStorageDir, fileName);
        } else {
            Toast.makeText(this, "Folder is not created", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Adds every file from the staging directory to one PDFWriterUtil and writes the PDF to the
     * target. Staging is cleared only after write returns, so an IOException during the write
     * leaves the staged pages in place for another attempt.
     */
    private void createPDFWithMultipleImage(String path, String fileName, String action) {
        File file = getOutputFile(path, fileName);

        if (file != null) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                PDFWriterUtil pdfWriter = new PDFWriterUtil();

                String stagingPath = getApplicationContext().getString(R.string.base_staging_path);

                for (File file1 : FileIOUtils.getAllFiles(stagingPath)) {
                    pdfWriter.addFile(file1);
                }

                pdfWriter.write(fos);
                FileIOUtils.clearDirectory(stagingPath);
                pdfWriter.close();
                progress.setVisibility(View.GONE);
                clProgress.setVisibility(View.GONE);
                // The "save" action used by askFileLocation takes the else branch to the home
                // screen; "share" instead offers the PDF to other apps.
                if (action.equalsIgnoreCase("share")) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    // Built by plain concatenation, unlike getOutputFile, which joins the folder
                    // and name with a separator.
                    File pdfFile = new File(path + fileName);
                    Uri uri;
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.fromFile(pdfFile);
                    } else {
                        uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", pdfFile);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        mContext.startActivity(Intent.createChooser(intent, "Share PDF file"));
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Error: Cannot open or share created PDF report.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    startActivity(new Intent(mContext, MainHomeActivity.class));
                    finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
                progress.setVisibility(View.GONE);
                clProgress.setVisibility(View.GONE);
                Toast.makeText(mContext, "Error: Cannot write the PDF file.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Refills subfileList with every entry of f whose path does not end in .pdf. A missing or
     * unreadable folder leaves the list empty.
     */
    private void ListDir(File f) {
        File[] files = f.listFiles();
        subfileList.clear();

        if (files != null) {
            for (File file : files) {
                if (!file.getPath().endsWith(".pdf")) {
                    subfileList.add(file.getPath());
                }
            }
        }
    }

    /**
     * Opens a folder picker rooted at PresenterScanner.FOLDER_PATH. Tapped rows go to onFileClick
     * to move into a folder, the back arrow climbs one level, and save copies the shown path into
     * tvFolderPath. The root itself cannot be chosen.
     */
    private void askFilePath() {
        // custom dialog
        final Dialog dialog = new Dialog(mContext, R.style.file_name_dialogue);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_select_location);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);

        dialog.show();

        TextView tvSave = dialog.findViewById(R.id.tvSave);
        TextView tvCancel = dialog.findViewById(R.id.tvcancel);
        ImageView ivBack = dialog.findViewById(R.id.ivBack);
        tvPath = dialog.findViewById(R.id.tvPath);
        rvFiles = dialog.findViewById(R.id.rvFiles);

        tvPath.setText(PresenterScanner.FOLDER_PATH);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the root the back arrow does nothing, so navigation never climbs above
                // FOLDER_PATH.
                if (!tvPath.getText().toString().equals(PresenterScanner.FOLDER_PATH)) {

                    // Go up one level: drop the trailing slash, then the last path segment
                    String currentPath = tvPath.getText().toString();
                    // For example, /a/b/c/ trims to /a/b/c. The last slash sits before c, so the
                    // new text is /a/b/ and the listing switches to /a/b.
                    String trimmedPath = currentPath.substring(0, currentPath.length() - 1);
                    int lastSlash = trimmedPath.lastIndexOf('/');
                    Log.d("TAG_onClick", "onClick: " + trimmedPath.substring(0, lastSlash));
                    tvPath.setText(trimmedPath.substring(0, lastSlash) + "/");

                    File f = new File(trimmedPath.substring(0, lastSlash));

                    ListDir(f);

                    File[] files = f.listFiles();

                    fileList.clear();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            if (!file.getPath().endsWith("PDF_IMAGES")) {
                                if (!file.getPath().endsWith(".pdf")) {
                                    if (!file.getPath().endsWith(".jpg")) {
                                        if (!file.getPath().endsWith(".jpeg")) {
                                            fileList.add(file.getPath());
                                        }

                                    }
                                }
                            }
                        }
                    }
                    // The existing adapter is notified because it wraps the same fileList that was
                    // just refilled.
                    fileListAdapter.notifyDataSetChanged();
                }
            }
        });

        File f = new File(PresenterScanner.FOLDER_PATH);

        ListDir(f);

        File[] files = f.listFiles();

        fileList.clear();

        // The root listing also hides .png files and keeps .pdf files, unlike the filter used in
        // onFileClick and the back arrow.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.getPath().endsWith("PDF_IMAGES")) {
                    if (!file.getPath().endsWith(".jpg") && !file.getPath().endsWith(".png")) {
                        if (!file.getPath().endsWith(".jpeg")) {
                            fileList.add(file.getPath());
                        }
                    }
                }
            }
        }


        // The layout manager is set once here; adapters created later in onFileClick reuse it.
        rvFiles.setLayoutManager(new LinearLayoutManager(mContext));

        fileListAdapter = new FileListAdapter(mContext, fileList, this);

        rvFiles.setAdapter(fileListAdapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("onClick", "onClick: " + tvPath.getText().toString());

                // Saving is refused while the picker still shows the root, so a sub-folder must be
                // opened first.
                if (!tvPath.getText().toString().equals(PresenterScanner.FOLDER_PATH)) {

                    tvFolderPath.setText(tvPath.getText().toString());

                    dialog.dismiss();

                } else {
                    Toast.makeText(CropFilterActivity.this, "please select file location", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
