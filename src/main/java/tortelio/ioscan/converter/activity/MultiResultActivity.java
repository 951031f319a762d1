/*
 * Shows the pages staged so far for a multi-page scan as a three-column grid of thumbnails, and
 * lets the user add a page from the gallery or the camera, delete a page, or finish. A gallery
 * pick and a camera capture both come back through onActivityResult. It decodes the image in
 * getBitmap at the size set by the IMAGE_QUALITY preference and hands it to postImagePick. That
 * call goes through the IScanner callback onBitmapSelect, which opens CropActivity with the image
 * URI and closes this screen. The camera path needs createImageFile to have stored the output
 * location in fileUri before the capture starts, because the result is read back from that field
 * and not from the returned intent.
 */
package tortelio.ioscan.converter.activity;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scanlibrary.IScanner;
import com.scanlibrary.ScanActivity;
import com.scanlibrary.ScanConstants;
import com.scanlibrary.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import tortelio.ioscan.converter.R;
import tortelio.ioscan.converter.utils.FileIOUtils;

public class MultiResultActivity extends AppCompatActivity implements IScanner {
    /**
     * Serves as the permission request code and as the request code for both camera and
     * ScanActivity results, which onActivityResult handles in one branch.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    /**
     * Set to this activity in onCreate; used wherever a Context is needed, including the decode
     * path.
     */
    private Context mContext;
    /**
     * Location of the current capture file, written by createImageFile and read by
     * onActivityResult for REQUEST_CAMERA_PERMISSION; it holds a file URI even when the camera was
     * given a FileProvider URI.
     */
    private Uri fileUri;
    /**
     * Points back at this activity, so the call in postImagePick reaches this class's own
     * onBitmapSelect.
     */
    private IScanner scanner;

    @BindView(R.id.multi_page_grid)
    GridView multiPageGrid;
    @BindView(R.id.addMorePagesBtn)
    Button addMorePagesBtn;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.tvItem)
    TextView tvItem;
    @BindView(R.id.icShare)
    ImageView icShare;
    @BindView(R.id.icCamera)
    ImageView icCamera;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.icgallery)
    ImageView icgallery;
    @BindView(R.id.baseLayout)
    ConstraintLayout baseLayout;

    @BindView(R.id.fab2)
    FloatingActionButton fab2;
    @BindView(R.id.fab3)
    FloatingActionButton fab3;
    @BindView(R.id.fab4)
    FloatingActionButton fab4;
    /**
     * True while fab2 and fab3 are hidden; each tap on fab4 flips it.
     */
    boolean isMenuCollapsed = true;


    @Override
    public void onScanFinish(Uri filePath) {

    }

    /**
     * Lists the files in the staging directory and shows each as a thumbnail with a delete button;
     * the list is reloaded from disk whenever notifyDataSetChanged fires.
     */
    public class ImageAdapterGridView extends BaseAdapter {
        private List<File> stagingFiles;
        private Context mContext;
        private GridView mGridView;

        public ImageAdapterGridView(Context c) {
            mContext = c;
            // The directory path comes from a string resource, and the list starts as whatever
            // files that folder holds when the adapter is built.
            final String stagingDirPath = getApplicationContext().getString(R.string.base_staging_path);
            stagingFiles = FileIOUtils.getAllFiles(stagingDirPath);
            // Reloads on every change notification so the count follows the files on disk, not
            // only in-memory edits.
            registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    stagingFiles = FileIOUtils.getAllFiles(stagingDirPath);
                }
            });
        }

        @Override
        public int getCount() {
            return stagingFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since there is no other key per file.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cells are sized from the screen width: on a 1080 px screen that is (1080 - 100) / 3
            // = 326 px wide and (326 / 3) * 4 = 108 * 4 = 432 px tall, a 3:4 portrait cell after
            // integer division.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = (displayMetrics.widthPixels - 100) / 3;
            int height = (width / 3) * 4;
            // convertView is not reused, so every call inflates a new cell and decodes its file
            // again.
            View v = getLayoutInflater().inflate(R.layout.each_file_img, null);
            v.setLayoutParams(new AbsListView.LayoutParams(width, height));
            // The listener captures this call's position, so it removes whichever file was at that
            // index when the cell was built.
            v.findViewById(R.id.each_file_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the file out of the list and deletes it on disk, then notifies. The
                    // grid's own observer runs first and reads the new count; ours reloads the list.
                    stagingFiles.remove(position).delete();
                    notifyDataSetChanged();
                }
            });

            // Decodes at reduced size for the thumbnail to keep memory low across a grid of full
            // photos.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            // A file that cannot be decoded gives a null bitmap, and the cell shows no image.
            Bitmap img = BitmapFactory.decodeFile(stagingFiles.get(position).getAbsolutePath(), options);
            ((ImageView) v.findViewById(R.id.each_file_screenshot)).setImageBitmap(img);
            return v;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_result);
        ButterKnife.bind(this);
        mContext = this;
        scanner = this;

        setTitle("Currently Scanned Pages");

        FileIOUtils.getAllFiles("PDF Scanner/stage/");
        ImageAdapterGridView gv = new ImageAdapterGridView(MultiResultActivity.this);
        multiPageGrid.setAdapter(gv);

        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // fab2 and icgallery both open the gallery picker; fab3 and icCamera both start the camera
        // once the CAMERA permission is granted.
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMediaContent();
            }
        });
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(MultiResultActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    callScanCamera();
                } else {
                    // Without the permission this only shows the system prompt; the capture does
                    // not start in the same tap.
                    ActivityCompat.requestPermissions(MultiResultActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }

            }
        });

        icgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMediaContent();
            }
        });
        icCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(MultiResultActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    callScanCamera();
                }
                else {
                    ActivityCompat.requestPermissions(MultiResultActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
            }
        });
        // fab4 opens and closes a small menu formed by fab2 and fab3.
        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuCollapsed){
                    fab2.show();
                    fab3.show();
                    // Stacks fab2 above fab3 and fab3 above fab4 by moving each up by the sizes of
                    // the buttons below it.
                    fab2.animate().translationY(-(fab3.getCustomSize() + fab4.getCustomSize()));
                    fab3.animate().translationY(-(fab4.getCustomSize()));
                    fab4.setImageResource(R.drawable.ic_menu_close);
                    isMenuCollapsed = false;
                }
                else {
                    fab2.hide();
                    fab3.hide();
                    // Collapsing moves both buttons back to their resting place and restores the
                    // add icon.
                    fab2.animate().translationY(0);
                    fab3.animate().translationY(0);
                    fab4.setImageResource(R.drawable.ic_add);
                    isMenuCollapsed = true;
                }
            }
        });
    }


    /**
     * Request code 1 marks the gallery result in onActivityResult, which reads the picked image
     * from the returned intent's data.
     */
    public void openMediaContent() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 1);
    }

    /**
     * Empties the capture folder first so only the newest capture file stays there, then names the
     * file by the current time to the second and records its file URI in fileUri.
     */
    private File createImageFile() {
        clearTempImages();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(ScanConstants.IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File image = new File(ScanConstants.IMAGE_PATH, "IMG_" + timeStamp + ".jpg");
        fileUri = Uri.fromFile(image);
        return image;
    }
    /**
     * If the folder is missing, listFiles returns null and the loop throws; the exception is
     * caught and only printed, so createImageFile still goes on to create the folder.
     */
    private void clearTempImages() {
        try {
            File tempFolder = new File(ScanConstants.IMAGE_PATH);
            for (File f : tempFolder.listFiles())
                f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the system camera with the file from createImageFile as output; the result is
     * matched by REQUEST_CAMERA_PERMISSION and read from fileUri.
     */
    private void callScanCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = createImageFile();
        Log.d("", "openCamera: isDirectoryCreated: " + f.getParentFile().mkdirs());
        // From Android 7.0 a file URI passed to another app throws FileUriExposedException, so the
        // path is exposed through the FileProvider authority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoURI = FileProvider.getUriForFile(mContext.getApplicationContext(),
                    "tortelio.ioscan.converter.provider", f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        }

        // Lets the camera app write to the given URI and read it back.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * Returns to the caller with savePdf set to true and closes this screen; what the flag
     * triggers is up to the caller.
     */
    public void saveNow(View view){
        Intent in = new Intent();
        in.putExtra("savePdf", true);
        setResult(RESULT_OK,in);
        finish();
    }
    /**
     * Starts ScanActivity with a fresh capture file; its result comes back under
     * REQUEST_CAMERA_PERMISSION, so onActivityResult reads the image from fileUri as it does for a
     * camera capture.
     */
    public void scanMore(View view){
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("selectContent", 4);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext.getApplicationContext(),
                "tortelio.ioscan.converter.provider", createImageFile()));
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
        startActivityForResult(intent, REQUEST_CAMERA_PERMISSION, options.toBundle());
    }

    public void showImage(List<File> imgFiles, int position, View v) {

        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String imgPath = imgFiles.get(position - 1).getPath();

        File newPdfFile = new File(imgPath);

        myIntent.setDataAndType(FileProvider.getUriForFile(v.getContext(),
                "tortelio.ioscan.converter.provider",
                newPdfFile), "image/png");

        // The viewer starts only if some app can handle the intent, so nothing happens when none
        // can.
        if (myIntent.resolveActivity(v.getContext().getPackageManager()) != null) {
            v.getContext().startActivity(myIntent);
        }
    }


    @Override
    public void onBitmapSelect(Uri uri) {
        startActivity(new Intent(mContext, CropActivity.class)
                .putExtra("selectedBitmap", uri.toString()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("", "onActivityResult" + resultCode);
        // Any result other than RESULT_OK, such as backing out of the picker or the camera, closes
        // this screen.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            Bitmap bitmap = null;
            // An unknown request code leaves bitmap null and ends in the error message below.
            switch (requestCode) {
                case 1:
                    // A missing intent or data URI, or a failed open, throws here; the exception
                    // is printed and bitmap stays null.
                    try {
                        bitmap = getBitmap(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CAMERA_PERMISSION:
                    try {
                        bitmap = getBitmap(fileUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            // A bitmap that failed to decode stops here with a message, and the screen stays open.
            if (bitmap != null) {
                postImagePick(bitmap);
            } else {
                Toast.makeText(mContext, "Error: Cannot read the image.", Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
        }
    }

    /**
     * Turns the bitmap into a URI through the scan library's Utils and passes it to onBitmapSelect
     * via scanner.
     */
    protected void postImagePick(Bitmap photo) {
        Uri uri = Utils.getUri(mContext, photo);
        scanner.onBitmapSelect(uri);
    }

    private Bitmap getBitmap(Uri selectedimg) throws IOException {
        Bitmap bitmap = null;
        // Any value other than HIGHEST or BETTER, including the default FAST, falls to the
        // smallest decode in the last branch.
        String quality = PreferenceManager.getDefaultSharedPreferences(mContext).getString("IMAGE_QUALITY", "FAST");

        // Full-size decode, read through the content resolver, so a gallery content URI works as
        // well as the camera's file URI.
        if ("HIGHEST".equals(quality)) {
            AssetFileDescriptor fileDescriptor = mContext.getContentResolver().openAssetFileDescriptor(selectedimg, "r");
            // decodeFileDescriptor returns null when the data is not a decodable image, which
            // onActivityResult turns into its error message; an IOException from opening the URI
            // propagates to the caller.
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor());
            fileDescriptor.close();
        } else if ("BETTER".equals(quality)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 4000 x 3000 photo decodes to 2000 x 1500,
            // a quarter of the pixels.
            options.inSampleSize = 2;
            AssetFileDescriptor fileDescriptor = mContext.getContentResolver().openAssetFileDescriptor(selectedimg, "r");

            bitmap = BitmapFactory.decodeFileDescriptor(
                    fileDescriptor.getFileDescriptor(), null, options);
            fileDescriptor.close();
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A larger sample size gives a smaller bitmap than the BETTER branch, trading detail
            // for memory.
            options.inSampleSize = 3;
            AssetFileDescriptor fileDescriptor = mContext.getContentResolver().openAssetFileDescriptor(selectedimg, "r");

            bitmap = BitmapFactory.decodeFileDescriptor(
                    fileDescriptor.getFileDescriptor(), null, options);
            fileDescriptor.close();
        }
        return bitmap;
    }
}
