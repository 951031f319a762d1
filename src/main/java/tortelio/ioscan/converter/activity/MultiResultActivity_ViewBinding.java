/*
 * Connects MultiResultActivity's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor starts the search at the window's decor view. The
 * two-argument one looks up each id under the given root, and findRequiredViewAsType casts the
 * view to the field's type. unbind works once: it forgets the activity and nulls every field, and
 * a second call throws IllegalStateException.
 */
package tortelio.ioscan.converter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tortelio.ioscan.converter.R;

public class MultiResultActivity_ViewBinding implements Unbinder {
  private MultiResultActivity target;

  public MultiResultActivity_ViewBinding(MultiResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MultiResultActivity_ViewBinding(MultiResultActivity target, View source) {
    this.target = target;

    // The quoted field description is what the ButterKnife helper puts in its error when the id is
    // absent or has the wrong type, so binding fails at once instead of leaving a null field.
    target.icBack = Utils.findRequiredViewAsType(source, R.id.icBack, "field 'icBack'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.icShare = Utils.findRequiredViewAsType(source, R.id.icShare, "field 'icShare'", ImageView.class);
    target.multiPageGrid = Utils.findRequiredViewAsType(source, R.id.multi_page_grid, "field 'multiPageGrid'", GridView.class);
    target.addMorePagesBtn = Utils.findRequiredViewAsType(source, R.id.addMorePagesBtn, "field 'addMorePagesBtn'", Button.class);
    target.icCamera = Utils.findRequiredViewAsType(source, R.id.icCamera, "field 'icCamera'", ImageView.class);
    // This field is declared as a plain View, so no cast is needed.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.icgallery = Utils.findRequiredViewAsType(source, R.id.icgallery, "field 'icgallery'", ImageView.class);
    target.fab2 = Utils.findRequiredViewAsType(source, R.id.fab2, "field 'fab2'", FloatingActionButton.class);
    target.fab3 = Utils.findRequiredViewAsType(source, R.id.fab3, "field 'fab3'", FloatingActionButton.class);
    target.fab4 = Utils.findRequiredViewAsType(source, R.id.fab4, "field 'fab4'", FloatingActionButton.class);
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'baseLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MultiResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.icBack = null;
    target.tvItem = null;
    target.icShare = null;
    target.multiPageGrid = null;
    target.addMorePagesBtn = null;
    target.icCamera = null;
    target.view = null;
    target.icgallery = null;
    target.fab2 = null;
    target.fab3 = null;
    target.fab4 = null;
    target.baseLayout = null;
  }
}
