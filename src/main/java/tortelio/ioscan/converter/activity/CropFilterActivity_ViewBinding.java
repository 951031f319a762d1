/*
 * Looks up each view the filter screen uses by id and stores it in the matching field of
 * CropFilterActivity, then clears those fields again on unbind. The one-argument constructor
 * searches the activity's whole window, while the two-argument one searches the given root. Each
 * lookup throws, naming the field, if the id is missing or the view has another class, so a layout
 * mismatch shows up at bind time rather than as a null later.
 */
package tortelio.ioscan.converter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tortelio.ioscan.converter.R;

public class CropFilterActivity_ViewBinding implements Unbinder {
  private CropFilterActivity target;

  @UiThread
  public CropFilterActivity_ViewBinding(CropFilterActivity target) {
    // The decor view is the window's root, so every view in the activity's content can be reached
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropFilterActivity_ViewBinding(CropFilterActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when this view is missing or has the
    // wrong type.
    target.scannedImage = Utils.findRequiredViewAsType(source, R.id.scannedImage, "field 'scannedImage'", ImageView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", Button.class);
    target.BWMode = Utils.findRequiredViewAsType(source, R.id.BWMode, "field 'BWMode'", Button.class);
    target.grayMode = Utils.findRequiredViewAsType(source, R.id.grayMode, "field 'grayMode'", Button.class);
    target.magicColor = Utils.findRequiredViewAsType(source, R.id.magicColor, "field 'magicColor'", Button.class);
    target.original = Utils.findRequiredViewAsType(source, R.id.original, "field 'original'", Button.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'addBtn'", Button.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.clProgress = Utils.findRequiredViewAsType(source, R.id.clProgress, "field 'clProgress'", ConstraintLayout.class);
    target.icBack = Utils.findRequiredViewAsType(source, R.id.icBack, "field 'icBack'", ImageView.class);
    target.icShare = Utils.findRequiredViewAsType(source, R.id.icShare, "field 'icShare'", ImageView.class);
    target.pageNumber = Utils.findRequiredViewAsType(source, R.id.pageNumber, "field 'pageNumber'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", LinearLayout.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropFilterActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulls target just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields means this binder no longer holds the
    // activity, even if the binder is kept.
    this.target = null;

    // After unbind every bound field is null, so any later use of these views in the activity
    // fails instead of reaching stale views.
    target.scannedImage = null;
    target.doneButton = null;
    target.BWMode = null;
    target.grayMode = null;
    target.magicColor = null;
    target.original = null;
    target.addBtn = null;
    target.progress = null;
    target.clProgress = null;
    target.icBack = null;
    target.icShare = null;
    target.pageNumber = null;
    target.topBar = null;
    target.tvItem = null;
  }
}
