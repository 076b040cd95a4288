/*
 * Fills a GenieWantsFriendsView's toggle and read-more fields by looking their ids up in its
 * layout and checking that they are a GenieToggleView and a TextView, and empties the fields again
 * on unbind. The target is cleared before the fields, which is what makes a repeated unbind throw.
 */
package la.blend.android.ui.activities.welcome.onboardingpopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.customviews.GenieToggleView;

public class GenieWantsFriendsView_ViewBinding implements Unbinder {
  private GenieWantsFriendsView target;

  @UiThread
  public GenieWantsFriendsView_ViewBinding(GenieWantsFriendsView target) {
    this(target, target);
  }

  @UiThread
  public GenieWantsFriendsView_ViewBinding(GenieWantsFriendsView target, View source) {
    this.target = target;

    // Because of the type check, the layout must declare this id as a GenieToggleView or a
    // subclass of it.
    target.genieToggleView = Utils.findRequiredViewAsType(source, R.id.btn_friend_toggle, "field 'genieToggleView'", GenieToggleView.class);
    target.readMoreBtn = Utils.findRequiredViewAsType(source, R.id.btn_genie_friends_read_more, "field 'readMoreBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenieWantsFriendsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genieToggleView = null;
    target.readMoreBtn = null;
  }
}
