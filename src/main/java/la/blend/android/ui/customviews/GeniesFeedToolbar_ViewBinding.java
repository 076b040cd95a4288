/*
 * ButterKnife binding for GeniesFeedToolbar. The constructor looks up each annotated child by id
 * inside source and assigns it to the matching field on the toolbar, and unbind clears those
 * fields again. ButterKnife.bind(this) in the toolbar's init reaches this class after the layout
 * has been inflated, so the lookups find the inflated children.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class GeniesFeedToolbar_ViewBinding implements Unbinder {
  private GeniesFeedToolbar target;

  @UiThread
  public GeniesFeedToolbar_ViewBinding(GeniesFeedToolbar target) {
    // The one-argument form searches the target itself, which works because init inflates the
    // layout directly into the toolbar.
    this(target, target);
  }

  @UiThread
  public GeniesFeedToolbar_ViewBinding(GeniesFeedToolbar target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the field,
    // when an id is absent or its view has the wrong type. All ten fields are required.
    target.avatarBackgroundIV = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_avatar_bg, "field 'avatarBackgroundIV'", ImageView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_avatar, "field 'avatarImageView'", ImageView.class);
    target.avatarView = Utils.findRequiredView(source, R.id.toolbar_avatar, "field 'avatarView'");
    target.leftButton = Utils.findRequiredView(source, R.id.feed_toolbar_left_button_container, "field 'leftButton'");
    target.leftButtonTV = Utils.findRequiredViewAsType(source, R.id.tv_feed_toolbar_left_button, "field 'leftButtonTV'", TextView.class);
    target.rightButton = Utils.findRequiredView(source, R.id.feed_toolbar_right_button_container, "field 'rightButton'");
    target.rightButtonTV = Utils.findRequiredViewAsType(source, R.id.tv_feed_toolbar_right_button, "field 'rightButtonTV'", TextView.class);
    target.singleFeedToolbarContainer = Utils.findRequiredView(source, R.id.toolbar_single_feed_container, "field 'singleFeedToolbarContainer'");
    target.singleFeedToolbarCloseButton = Utils.findRequiredView(source, R.id.btn_single_feed_toolbar_close, "field 'singleFeedToolbarCloseButton'");
    target.singleFeedToolbarTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_single_feed_toolbar_title, "field 'singleFeedToolbarTitleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a second unbind throw. After unbinding, the toolbar's view
    // fields are null, so any of its methods that touch them would throw NullPointerException.
    GeniesFeedToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarBackgroundIV = null;
    target.avatarImageView = null;
    target.avatarView = null;
    target.leftButton = null;
    target.leftButtonTV = null;
    target.rightButton = null;
    target.rightButtonTV = null;
    target.singleFeedToolbarContainer = null;
    target.singleFeedToolbarCloseButton = null;
    target.singleFeedToolbarTitleTV = null;
  }
}
