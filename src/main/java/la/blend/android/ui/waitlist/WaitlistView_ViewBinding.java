/*
 * Connects each view field of a WaitlistView to a child view found by resource id, and later
 * clears those fields again. The one-argument constructor searches inside the target itself, while
 * the two-argument constructor searches a given source view and, where a class is named, casts the
 * found view to that class. unbind undoes the work: it drops its own reference to the target
 * before nulling the fields, so the same binding can be cleared only once.
 */
package la.blend.android.ui.waitlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.SchoolPickerView;

/**
 * Implements butterknife's Unbinder, so the owner of WaitlistView can release every bound view
 * with one unbind call.
 */
public class WaitlistView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses a null value here to detect that the
     * bindings were already cleared.
     */
    private WaitlistView target;

    @UiThread
    public WaitlistView_ViewBinding(WaitlistView target) {
        // Uses the target as its own search root, which works only when WaitlistView is itself the
        // view hierarchy that contains all these ids.
        this(target, target);
    }

    @UiThread
    public WaitlistView_ViewBinding(WaitlistView target, View source) {
        // The target is kept before the lookups so unbind later knows which object to clear.
        this.target = target;

        // Every lookup is required. The quoted field description is what butterknife reports if
        // the id is absent under source or the view is not of the requested class. Lookups without
        // a class argument stay plain View references.
        target.waitlistPromptView = Utils.findRequiredViewAsType(source, R.id.waitlist_prompt_view, "field 'waitlistPromptView'", FeedPromptView.class);
        target.justCreatedContainer = Utils.findRequiredView(source, R.id.just_created_genie_container, "field 'justCreatedContainer'");
        target.questionPopupView = Utils.findRequiredView(source, R.id.waitlist_popup, "field 'questionPopupView'");
        target.instagramET = Utils.findRequiredViewAsType(source, R.id.et_waitlist_instagram, "field 'instagramET'", EditText.class);
        // The id name must match the layout resource exactly as it is spelled here.
        target.graduationET = Utils.findRequiredViewAsType(source, R.id.et_waitlist_gratuadion, "field 'graduationET'", EditText.class);
        target.schoolET = Utils.findRequiredViewAsType(source, R.id.et_waitlist_school, "field 'schoolET'", EditText.class);
        target.sendInstagramUsernameBtn = Utils.findRequiredView(source, R.id.btn_send_instagram, "field 'sendInstagramUsernameBtn'");
        target.questionBtn = Utils.findRequiredView(source, R.id.btn_waitlist_question, "field 'questionBtn'");
        target.closeQuestionPopupBtn = Utils.findRequiredView(source, R.id.btn_close_question_popup, "field 'closeQuestionPopupBtn'");
        target.pendingContainer = Utils.findRequiredView(source, R.id.waitlist_pending_container, "field 'pendingContainer'");
        target.inviteFriendsBtn = Utils.findRequiredView(source, R.id.btn_waitlist_invite_friends, "field 'inviteFriendsBtn'");
        target.reviewBottomTV = Utils.findRequiredViewAsType(source, R.id.waitlist_review_bottom_tv, "field 'reviewBottomTV'", TextView.class);
        target.reviewTopTV = Utils.findRequiredViewAsType(source, R.id.waitlist_review_top_tv, "field 'reviewTopTV'", TextView.class);
        target.reviewTopIV = Utils.findRequiredViewAsType(source, R.id.iv_waitlist_genie_under_review, "field 'reviewTopIV'", ImageView.class);
        target.meantimeTV = Utils.findRequiredViewAsType(source, R.id.tv_meantime, "field 'meantimeTV'", TextView.class);
        target.waitlistDownloadBtn = Utils.findRequiredView(source, R.id.btn_waitlist_download, "field 'waitlistDownloadBtn'");
        target.rejectedContainer = Utils.findRequiredView(source, R.id.waitlist_rejected_container, "field 'rejectedContainer'");
        target.rejectionCommentET = Utils.findRequiredViewAsType(source, R.id.et_rejection_appeal, "field 'rejectionCommentET'", EditText.class);
        target.sendCommentBtn = Utils.findRequiredView(source, R.id.btn_send_appeal, "field 'sendCommentBtn'");
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.waitlist_status_loading, "field 'loadingView'", GenieLoadingOverlay.class);
        target.schoolPickerView = Utils.findRequiredViewAsType(source, R.id.school_picker, "field 'schoolPickerView'", SchoolPickerView.class);
    }

    /**
     * After this call the binding is spent, and a second call throws instead of silently doing
     * nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field nulled before the views are cleared, so
        // the check below rejects any later call.
        WaitlistView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is reset here, so the target no longer holds
        // references to views from the old layout.
        target.waitlistPromptView = null;
        target.justCreatedContainer = null;
        target.questionPopupView = null;
        target.instagramET = null;
        target.graduationET = null;
        target.schoolET = null;
        target.sendInstagramUsernameBtn = null;
        target.questionBtn = null;
        target.closeQuestionPopupBtn = null;
        target.pendingContainer = null;
        target.inviteFriendsBtn = null;
        target.reviewBottomTV = null;
        target.reviewTopTV = null;
        target.reviewTopIV = null;
        target.meantimeTV = null;
        target.waitlistDownloadBtn = null;
        target.rejectedContainer = null;
        target.rejectionCommentET = null;
        target.sendCommentBtn = null;
        target.loadingView = null;
        target.schoolPickerView = null;
    }
}
