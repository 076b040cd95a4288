/*
 * Assigns the video view's player view and overlay from the inflated layout, and nulls both on
 * unbind. Both lookups are required, so a missing id, or a player view of another type, makes
 * construction throw instead of leaving a field null.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class WaitlistVideoView_ViewBinding implements Unbinder {
  private WaitlistVideoView target;

  @UiThread
  public WaitlistVideoView_ViewBinding(WaitlistVideoView target) {
    this(target, target);
  }

  @UiThread
  public WaitlistVideoView_ViewBinding(WaitlistVideoView target, View source) {
    this.target = target;

    target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.simple_exoplayer_waitlist, "field 'exoPlayerView'", GeniesExoplayerView.class);
    target.overlayView = Utils.findRequiredView(source, R.id.instagram_exoplayer_view_overlay, "field 'overlayView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitlistVideoView target = this.target;
    // Guards against unbinding twice. The target reference is dropped before its fields are
    // cleared, so the binding holds nothing afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exoPlayerView = null;
    target.overlayView = null;
  }
}
