/*
 * Fills ViewPDFFiles' four annotated view fields by id and clears them on unbind. pdfView has no
 * binding annotation, so it is not set here. With one argument the search root is the window's
 * decor view, so the layout must be set first. A missing id or wrong view type throws, and a
 * second unbind also throws.
 */
package tortelio.ioscan.converter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tortelio.ioscan.converter.R;

public class ViewPDFFiles_ViewBinding implements Unbinder {
  private ViewPDFFiles target;

  @UiThread
  public ViewPDFFiles_ViewBinding(ViewPDFFiles target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewPDFFiles_ViewBinding(ViewPDFFiles target, View source) {
    this.target = target;

    // Only the annotated fields are filled here, which is why the activity looks up the PDF view
    // itself.
    target.icBack = Utils.findRequiredViewAsType(source, R.id.icBack, "field 'icBack'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.icShare = Utils.findRequiredViewAsType(source, R.id.icShare, "field 'icShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewPDFFiles target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.tvItem = null;
    target.image = null;
    target.icShare = null;
  }
}
