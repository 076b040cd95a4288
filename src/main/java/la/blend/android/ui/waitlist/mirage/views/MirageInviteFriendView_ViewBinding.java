/*
 * Binds the three view fields of MirageInviteFriendView by id from a source view and nulls them in
 * unbind. A missing id, or a wrong view type for subtitleTV or inviteBtn, fails at bind time.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class MirageInviteFriendView_ViewBinding implements Unbinder {
  private MirageInviteFriendView target;

  @UiThread
  public MirageInviteFriendView_ViewBinding(MirageInviteFriendView target) {
    // Uses the target as its own search root.
    this(target, target);
  }

  @UiThread
  public MirageInviteFriendView_ViewBinding(MirageInviteFriendView target, View source) {
    this.target = target;

    target.subtitleTV = Utils.findRequiredViewAsType(source, R.id.mirage_invite_friend_subtitle, "field 'subtitleTV'", TextView.class);
    target.inviteBtn = Utils.findRequiredViewAsType(source, R.id.btn_mirage_invite, "field 'inviteBtn'", Button.class);
    target.backBtn = Utils.findRequiredView(source, R.id.btn_invite_back, "field 'backBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MirageInviteFriendView target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitleTV = null;
    target.inviteBtn = null;
    target.backBtn = null;
  }
}
