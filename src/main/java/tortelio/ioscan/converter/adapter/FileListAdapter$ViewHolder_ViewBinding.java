/*
 * Binds a FileListAdapter.ViewHolder to its row view by looking up tvFile at construction, then
 * clears that field and its own target on unbind.
 */
package tortelio.ioscan.converter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tortelio.ioscan.converter.R;

public class FileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileListAdapter.ViewHolder target;

  public FileListAdapter$ViewHolder_ViewBinding(FileListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tvFile, "field 'tvFile'", TextView.class);
  }

  @Override
  public void unbind() {
    FileListAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFile = null;
  }
}
