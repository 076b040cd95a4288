/*
 * Attaches BrainView's four child views to its fields and releases them again. The one-argument
 * constructor searches the view itself; the two-argument one searches a given source. unbind drops
 * the target reference and nulls the fields, so calling it a second time throws
 * IllegalStateException.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class BrainView_ViewBinding implements Unbinder {
  private BrainView target;

  @UiThread
  public BrainView_ViewBinding(BrainView target) {
    this(target, target);
  }

  @UiThread
  public BrainView_ViewBinding(BrainView target, View source) {
    this.target = target;

    // These are required lookups: a missing id or a different view type throws, and the message
    // names the quoted field.
    target.root = Utils.findRequiredViewAsType(source, R.id.brain_view_root, "field 'root'", RelativeLayout.class);
    target.brainIV = Utils.findRequiredViewAsType(source, R.id.brain, "field 'brainIV'", ImageView.class);
    target.chamberIV = Utils.findRequiredViewAsType(source, R.id.chamber, "field 'chamberIV'", ImageView.class);
    target.shadowIV = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadowIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrainView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.brainIV = null;
    target.chamberIV = null;
    target.shadowIV = null;
  }
}
