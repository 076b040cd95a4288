/*
 * Finds the three share buttons of a FeedShareMenu by id and stores them in its fields. unbind
 * clears them and may be called only once.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class FeedShareMenu_ViewBinding implements Unbinder {
  private FeedShareMenu target;

  @UiThread
  public FeedShareMenu_ViewBinding(FeedShareMenu target) {
    // The menu view itself serves as the root searched for the button ids.
    this(target, target);
  }

  @UiThread
  public FeedShareMenu_ViewBinding(FeedShareMenu target, View source) {
    this.target = target;

    // Each lookup must find an ImageView under its id, and the quoted field name describes a
    // missing or mistyped view.
    target.firstButton = Utils.findRequiredViewAsType(source, R.id.share_first_button, "field 'firstButton'", ImageView.class);
    target.secondButton = Utils.findRequiredViewAsType(source, R.id.share_second_button, "field 'secondButton'", ImageView.class);
    target.thirdButton = Utils.findRequiredViewAsType(source, R.id.share_third_button, "field 'thirdButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedShareMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target.firstButton = null;
    target.secondButton = null;
    target.thirdButton = null;
  }
}
