/*
 * Binds MyPDFActivity's back icon and title text to the views with those ids, starting from the
 * window's decor view in the one-argument constructor. unbind nulls both fields and throws
 * IllegalStateException if called a second time.
 */
package tortelio.ioscan.converter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tortelio.ioscan.converter.R;

public class MyPDFActivity_ViewBinding implements Unbinder {
  private MyPDFActivity target;

  public MyPDFActivity_ViewBinding(MyPDFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPDFActivity_ViewBinding(MyPDFActivity target, View source) {
    this.target = target;

    target.icBack = Utils.findRequiredViewAsType(source, R.id.icBack, "field 'icBack'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPDFActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.tvItem = null;
  }
}
