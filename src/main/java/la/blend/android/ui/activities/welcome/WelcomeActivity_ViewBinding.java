/*
 * Binds the welcome screen's layout views into the fields of a WelcomeActivity and releases them
 * again, in the Butter Knife unbinder pattern. A constructor looks up every view by resource id
 * inside a root view and assigns each result straight into the activity's fields. unbind() later
 * nulls those same fields and its own target reference. The constructors must run on the UI thread
 * after the activity's layout is inflated, and unbind() may run at most once per binding.
 */
package la.blend.android.ui.activities.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.activities.characterbuilder.customviews.BrainContainer;
import la.blend.android.ui.activities.characterbuilder.customviews.CharacterBuilderToolbar;
import la.blend.android.ui.activities.mainfeed.FeedView;
import la.blend.android.ui.activities.mainfeed.customfeedviews.WaitlistVideoView;
import la.blend.android.ui.activities.welcome.character.CharacterBuilderView;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopup;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.GeniePermissionDeniedExplanationView;
import la.blend.android.ui.waitlist.WaitlistView;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind(), and that null is how a second
   * unbind() call is detected.
   */
  private WelcomeActivity target;

  /**
   * Convenience form that searches the activity's window decor view, so every id below must exist
   * somewhere in the content the activity has already set.
   */
  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup uses Butter Knife's required-view helpers, which throw rather than leave a field
   * null when the id is absent from source; the quoted string names the field in that error so a
   * layout mismatch points to the exact binding. The typed variant also casts to the given class,
   * so a layout element of the wrong type fails here instead of at first use.
   */
  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.feedPromptView = Utils.findRequiredViewAsType(source, R.id.feed_prompt_view, "field 'feedPromptView'", FeedPromptView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CharacterBuilderToolbar.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", ProgressBar.class);
    target.stage1 = Utils.findRequiredViewAsType(source, R.id.STAGE_1_WELCOME_SLIDES, "field 'stage1'", RelativeLayout.class);
    target.feedView = Utils.findRequiredViewAsType(source, R.id.feed_view, "field 'feedView'", FeedView.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.bt_continue, "field 'continueButton'", Button.class);
    target.termsTV = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'termsTV'", TextView.class);
    // Untyped lookup: the view is stored without a class check, so any view type under this id is
    // accepted.
    target.loginBtn = Utils.findRequiredView(source, R.id.login_button, "field 'loginBtn'");
    target.maleBtn = Utils.findRequiredViewAsType(source, R.id.bt_male, "field 'maleBtn'", Button.class);
    target.femaleBtn = Utils.findRequiredViewAsType(source, R.id.bt_female, "field 'femaleBtn'", Button.class);
    target.stage3 = Utils.findRequiredViewAsType(source, R.id.STAGE_3_BRAIN, "field 'stage3'", RelativeLayout.class);
    target.brainRV = Utils.findRequiredViewAsType(source, R.id.brain_rv, "field 'brainRV'", RecyclerView.class);
    target.brainContainer = Utils.findRequiredViewAsType(source, R.id.brain_rv_container, "field 'brainContainer'", BrainContainer.class);
    // Also untyped, so any view kind may back this spinner in the layout.
    target.brainLoadingSpinner = Utils.findRequiredView(source, R.id.brain_loading_spinner, "field 'brainLoadingSpinner'");
    target.downloadStage = Utils.findRequiredViewAsType(source, R.id.DOWNLOAD_STAGE, "field 'downloadStage'", RelativeLayout.class);
    target.downloadPB = Utils.findRequiredViewAsType(source, R.id.pb_apk_expansion_download, "field 'downloadPB'", ProgressBar.class);
    target.downloadGenieIV = Utils.findRequiredViewAsType(source, R.id.iv_download_genie, "field 'downloadGenieIV'", ImageView.class);
    target.stage5 = Utils.findRequiredViewAsType(source, R.id.STAGE_5_CHARACTER, "field 'stage5'", RelativeLayout.class);
    target.characterBuilderView = Utils.findRequiredViewAsType(source, R.id.character_builder_view, "field 'characterBuilderView'", CharacterBuilderView.class);
    // Untyped as well; only the id has to match.
    target.webviewWhiteOverlay = Utils.findRequiredView(source, R.id.webview_white_overlay, "field 'webviewWhiteOverlay'");
    target.loginPopup = Utils.findRequiredViewAsType(source, R.id.login_popup, "field 'loginPopup'", LoginPopup.class);
    // OnboardingPopup has no import because it is resolved from this same package.
    target.onboardingPopup = Utils.findRequiredViewAsType(source, R.id.onboarding_popup, "field 'onboardingPopup'", OnboardingPopup.class);
    target.permissionDeniedExplanationView = Utils.findRequiredViewAsType(source, R.id.denied_explain_view, "field 'permissionDeniedExplanationView'", GeniePermissionDeniedExplanationView.class);
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.loading_overlay, "field 'loadingOverlay'", GenieLoadingOverlay.class);
    target.waitlistView = Utils.findRequiredViewAsType(source, R.id.waitlist_view, "field 'waitlistView'", WaitlistView.class);
    target.waitlistVideoView = Utils.findRequiredViewAsType(source, R.id.waitlist_video_view, "field 'waitlistVideoView'", WaitlistVideoView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared, so even if clearing
    // stops partway, the binding no longer holds the activity.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so the activity keeps
    // no references to views after unbinding; a field added above needs a matching line here.
    target.root = null;
    target.feedPromptView = null;
    target.toolbar = null;
    target.spinner = null;
    target.stage1 = null;
    target.feedView = null;
    target.continueButton = null;
    target.termsTV = null;
    target.loginBtn = null;
    target.maleBtn = null;
    target.femaleBtn = null;
    target.stage3 = null;
    target.brainRV = null;
    target.brainContainer = null;
    target.brainLoadingSpinner = null;
    target.downloadStage = null;
    target.downloadPB = null;
    target.downloadGenieIV = null;
    target.stage5 = null;
    target.characterBuilderView = null;
    target.webviewWhiteOverlay = null;
    target.loginPopup = null;
    target.onboardingPopup = null;
    target.permissionDeniedExplanationView = null;
    target.loadingOverlay = null;
    target.waitlistView = null;
    target.waitlistVideoView = null;
    target.videoContainer = null;
  }
}
