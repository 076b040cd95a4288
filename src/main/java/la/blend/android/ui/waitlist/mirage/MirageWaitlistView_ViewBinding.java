/*
 * Wires MirageWaitlistView's ButterKnife fields to child views and clears them again. The
 * constructor looks up each id under source and keeps target. unbind nulls every field along with
 * target, so a second unbind throws IllegalStateException. MirageWaitlistView's init reaches this
 * through ButterKnife.bind(this), with the view itself as source.
 */
package la.blend.android.ui.waitlist.mirage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.GenieNumberPopup;
import la.blend.android.ui.waitlist.mirage.views.MirageEnterCitizenNumberView;
import la.blend.android.ui.waitlist.mirage.views.MirageInviteFriendView;
import la.blend.android.ui.waitlist.mirage.views.MirageMerchView;
import la.blend.android.ui.waitlist.mirage.views.MirageRequestCodeView;
import la.blend.android.ui.waitlist.mirage.views.MirageSelectCommunityView;
import la.blend.android.ui.waitlist.mirage.views.MirageWaitlistEnterCode;
import la.blend.android.ui.waitlist.mirage.views.MirageWaitlistYoureInView;

public class MirageWaitlistView_ViewBinding implements Unbinder {
  private MirageWaitlistView target;

  @UiThread
  public MirageWaitlistView_ViewBinding(MirageWaitlistView target) {
    // Uses the view as its own source, so lookups search only the children it inflated.
    this(target, target);
  }

  @UiThread
  public MirageWaitlistView_ViewBinding(MirageWaitlistView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, using the quoted field description in its message,
    // when the id is not found or the view has another type. One missing id in the layout
    // therefore stops construction of the whole view.
    target.waitlistPromptView = Utils.findRequiredViewAsType(source, R.id.waitlist_prompt_view, "field 'waitlistPromptView'", FeedPromptView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.waitlist_status_loading, "field 'loadingView'", GenieLoadingOverlay.class);
    target.mirageWaitlistYoureInView = Utils.findRequiredViewAsType(source, R.id.mirage_waitlist_yourein_view, "field 'mirageWaitlistYoureInView'", MirageWaitlistYoureInView.class);
    target.mirageInviteFriendView = Utils.findRequiredViewAsType(source, R.id.mirage_waitlist_invite_friend_view, "field 'mirageInviteFriendView'", MirageInviteFriendView.class);
    target.mirageMerchView = Utils.findRequiredViewAsType(source, R.id.mirage_waitlist_merch_view, "field 'mirageMerchView'", MirageMerchView.class);
    target.mirageRequestCodeView = Utils.findRequiredViewAsType(source, R.id.mirage_waitlist_request_code_view, "field 'mirageRequestCodeView'", MirageRequestCodeView.class);
    target.mirageWaitlistEnterCode = Utils.findRequiredViewAsType(source, R.id.mirage_waitlist_enter_code_view, "field 'mirageWaitlistEnterCode'", MirageWaitlistEnterCode.class);
    target.mirageSelectCommunityView = Utils.findRequiredViewAsType(source, R.id.mirage_select_community_view, "field 'mirageSelectCommunityView'", MirageSelectCommunityView.class);
    target.mirageEnterCitizenNumberView = Utils.findRequiredViewAsType(source, R.id.mirage_enter_citizen_number_view, "field 'mirageEnterCitizenNumberView'", MirageEnterCitizenNumberView.class);
    target.genieNumberPopup = Utils.findRequiredViewAsType(source, R.id.mirage_citizen_number_popup, "field 'genieNumberPopup'", GenieNumberPopup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MirageWaitlistView target = this.target;
    // Clearing target before the fields makes unbind work only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, MirageWaitlistView methods that touch these fields, such as showLoading, throw
    // NullPointerException; resetInviteCode is the only one that checks for null.
    target.waitlistPromptView = null;
    target.loadingView = null;
    target.mirageWaitlistYoureInView = null;
    target.mirageInviteFriendView = null;
    target.mirageMerchView = null;
    target.mirageRequestCodeView = null;
    target.mirageWaitlistEnterCode = null;
    target.mirageSelectCommunityView = null;
    target.mirageEnterCitizenNumberView = null;
    target.genieNumberPopup = null;
  }
}
