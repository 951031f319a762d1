/*
 * Fills NewSplashActivity's four view fields from a root view by id and clears them again in
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * already be set. Each lookup fails with an exception if its id is missing or has another view
 * type. unbind may run only once for each binding.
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

public class NewSplashActivity_ViewBinding implements Unbinder {
  private NewSplashActivity target;

  @UiThread
  public NewSplashActivity_ViewBinding(NewSplashActivity target) {
    // The decor view holds the whole window, including the layout set with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSplashActivity_ViewBinding(NewSplashActivity target, View source) {
    this.target = target;

    target.icSplash = Utils.findRequiredViewAsType(source, R.id.icSplash, "field 'icSplash'", ImageView.class);
    target.bgSmartId = Utils.findRequiredViewAsType(source, R.id.bg_smart_id, "field 'bgSmartId'", ImageView.class);
    target.ivFingureprint = Utils.findRequiredViewAsType(source, R.id.iv_fingureprint, "field 'ivFingureprint'", ImageView.class);
    target.tvSmartId = Utils.findRequiredViewAsType(source, R.id.tvSmartId, "field 'tvSmartId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSplashActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icSplash = null;
    target.bgSmartId = null;
    target.ivFingureprint = null;
    target.tvSmartId = null;
  }
}
