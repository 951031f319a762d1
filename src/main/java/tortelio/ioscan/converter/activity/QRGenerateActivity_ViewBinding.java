/*
 * Fills QRGenerateActivity's nine view fields from a root view by id and sets them back to null in
 * unbind. With one argument, the lookup root is the window's decor view, so the layout must be set
 * before binding. A lookup whose id is missing, or whose view is not the expected type, throws
 * instead of leaving the field null. After unbind the binding has no target, and calling unbind
 * again throws.
 */
package tortelio.ioscan.converter.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tortelio.ioscan.converter.R;

public class QRGenerateActivity_ViewBinding implements Unbinder {
  private QRGenerateActivity target;

  @UiThread
  public QRGenerateActivity_ViewBinding(QRGenerateActivity target) {
    // Uses the whole window as the search root, so every id below must be somewhere in the layout
    // set for this activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRGenerateActivity_ViewBinding(QRGenerateActivity target, View source) {
    this.target = target;

    // The text passed with each lookup names the field in the exception message when that view is
    // not found.
    target.icBack = Utils.findRequiredViewAsType(source, R.id.icBack, "field 'icBack'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.icShare = Utils.findRequiredViewAsType(source, R.id.icShare, "field 'icShare'", ImageView.class);
    target.tvQRType = Utils.findRequiredViewAsType(source, R.id.tvQRType, "field 'tvQRType'", TextView.class);
    target.spQRType = Utils.findRequiredViewAsType(source, R.id.spQRType, "field 'spQRType'", Spinner.class);
    target.etTypeDetail = Utils.findRequiredViewAsType(source, R.id.etTypeDetail, "field 'etTypeDetail'", EditText.class);
    target.clTypeDetail = Utils.findRequiredViewAsType(source, R.id.clTypeDetail, "field 'clTypeDetail'", ConstraintLayout.class);
    target.ivQR = Utils.findRequiredViewAsType(source, R.id.ivQR, "field 'ivQR'", ImageView.class);
    target.tvGenerate = Utils.findRequiredViewAsType(source, R.id.tvGenerate, "field 'tvGenerate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRGenerateActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds the views after unbind.
    target.icBack = null;
    target.tvItem = null;
    target.icShare = null;
    target.tvQRType = null;
    target.spQRType = null;
    target.etTypeDetail = null;
    target.clTypeDetail = null;
    target.ivQR = null;
    target.tvGenerate = null;
  }
}
