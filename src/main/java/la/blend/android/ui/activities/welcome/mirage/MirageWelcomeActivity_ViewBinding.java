/*
 * Binds MirageWelcomeActivity's view fields to the views with matching resource ids inside a
 * source view, and clears them all again on unbind. The constructor looks up each id in turn with
 * Butter Knife's required-view helpers, which throw when an id is absent, so the layout must
 * contain every listed view. The quoted field description ends up in that error message. unbind
 * nulls the same fields and detaches the target, and a second unbind throws.
 */
package la.blend.android.ui.activities.welcome.mirage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.activities.characterbuilder.customviews.CharacterBuilderToolbar;
import la.blend.android.ui.activities.mainfeed.FeedView;
import la.blend.android.ui.activities.mainfeed.customfeedviews.WaitlistVideoView;
import la.blend.android.ui.activities.welcome.OnboardingPopup;
import la.blend.android.ui.activities.welcome.character.CharacterBuilderView;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.GeniePermissionDeniedExplanationView;
import la.blend.android.ui.customviews.GeniesWebView;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistView;

/**
 * Holds the activity only between construction and unbind. A null value marks the binding as
 * already cleared.
 */
public class MirageWelcomeActivity_ViewBinding implements Unbinder {
  private MirageWelcomeActivity target;

  /**
   * The one-argument form searches the window's decor view, so the activity's content view must
   * already be set, or every required lookup fails.
   */
  @UiThread
  public MirageWelcomeActivity_ViewBinding(MirageWelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns straight onto the target's fields from another class, so those fields cannot be
   * private.
   */
  @UiThread
  public MirageWelcomeActivity_ViewBinding(MirageWelcomeActivity target, View source) {
    this.target = target;

    // Typed lookups cast the found view to the given class. A view of another type makes the
    // lookup throw instead of assigning.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.feedPromptView = Utils.findRequiredViewAsType(source, R.id.feed_prompt_view, "field 'feedPromptView'", FeedPromptView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CharacterBuilderToolbar.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", ProgressBar.class);
    target.stage1 = Utils.findRequiredViewAsType(source, R.id.STAGE_1_WELCOME_SLIDES, "field 'stage1'", RelativeLayout.class);
    target.feedView = Utils.findRequiredViewAsType(source, R.id.feed_view, "field 'feedView'", FeedView.class);
    target.enterInviteCodeButton = Utils.findRequiredViewAsType(source, R.id.bt_continue, "field 'enterInviteCodeButton'", Button.class);
    // Untyped lookup, because this field only needs a plain View and no cast is checked. The intro
    // next button, intro container and white overlay below work the same way.
    target.dontHaveCodeButton = Utils.findRequiredView(source, R.id.btn_dont_have_a_code, "field 'dontHaveCodeButton'");
    target.termsTV = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'termsTV'", TextView.class);
    target.maleBtn = Utils.findRequiredViewAsType(source, R.id.bt_male, "field 'maleBtn'", Button.class);
    target.femaleBtn = Utils.findRequiredViewAsType(source, R.id.bt_female, "field 'femaleBtn'", Button.class);
    target.nonBinaryBtn = Utils.findRequiredViewAsType(source, R.id.bt_nonbinary, "field 'nonBinaryBtn'", Button.class);
    target.binaryGenderContainer = Utils.findRequiredViewAsType(source, R.id.container_binary_gender, "field 'binaryGenderContainer'", LinearLayout.class);
    target.mirageIntroIV = Utils.findRequiredViewAsType(source, R.id.iv_mirage_intro, "field 'mirageIntroIV'", ImageView.class);
    target.mirageIntroNextBtn = Utils.findRequiredView(source, R.id.btn_mirage_next, "field 'mirageIntroNextBtn'");
    target.mirageIntroContainer = Utils.findRequiredView(source, R.id.mirage_intro_container, "field 'mirageIntroContainer'");
    target.downloadStage = Utils.findRequiredViewAsType(source, R.id.DOWNLOAD_STAGE, "field 'downloadStage'", RelativeLayout.class);
    target.downloadPB = Utils.findRequiredViewAsType(source, R.id.pb_apk_expansion_download, "field 'downloadPB'", ProgressBar.class);
    target.downloadGenieIV = Utils.findRequiredViewAsType(source, R.id.iv_download_genie, "field 'downloadGenieIV'", ImageView.class);
    target.stage5 = Utils.findRequiredViewAsType(source, R.id.STAGE_5_CHARACTER, "field 'stage5'", RelativeLayout.class);
    target.characterBuilderView = Utils.findRequiredViewAsType(source, R.id.character_builder_view, "field 'characterBuilderView'", CharacterBuilderView.class);
    target.webviewWhiteOverlay = Utils.findRequiredView(source, R.id.webview_white_overlay, "field 'webviewWhiteOverlay'");
    target.onboardingPopup = Utils.findRequiredViewAsType(source, R.id.onboarding_popup, "field 'onboardingPopup'", OnboardingPopup.class);
    target.permissionDeniedExplanationView = Utils.findRequiredViewAsType(source, R.id.denied_explain_view, "field 'permissionDeniedExplanationView'", GeniePermissionDeniedExplanationView.class);
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.loading_overlay, "field 'loadingOverlay'", GenieLoadingOverlay.class);
    target.mirageWaitlistView = Utils.findRequiredViewAsType(source, R.id.mirage_waitlist_view, "field 'mirageWaitlistView'", MirageWaitlistView.class);
    target.waitlistVideoView = Utils.findRequiredViewAsType(source, R.id.waitlist_video_view, "field 'waitlistVideoView'", WaitlistVideoView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    target.geniesWebView = Utils.findRequiredViewAsType(source, R.id.mirage_webview, "field 'geniesWebView'", GeniesWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MirageWelcomeActivity target = this.target;
    // Copying target to a local and checking it first makes a repeated unbind throw instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer references the activity.
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the activity keeps no
    // references to its views after unbind.
    target.root = null;
    target.feedPromptView = null;
    target.toolbar = null;
    target.spinner = null;
    target.stage1 = null;
    target.feedView = null;
    target.enterInviteCodeButton = null;
    target.dontHaveCodeButton = null;
    target.termsTV = null;
    target.maleBtn = null;
    target.femaleBtn = null;
    target.nonBinaryBtn = null;
    target.binaryGenderContainer = null;
    target.mirageIntroIV = null;
    target.mirageIntroNextBtn = null;
    target.mirageIntroContainer = null;
    target.downloadStage = null;
    target.downloadPB = null;
    target.downloadGenieIV = null;
    target.stage5 = null;
    target.characterBuilderView = null;
    target.webviewWhiteOverlay = null;
    target.onboardingPopup = null;
    target.permissionDeniedExplanationView = null;
    target.loadingOverlay = null;
    target.mirageWaitlistView = null;
    target.waitlistVideoView = null;
    target.videoContainer = null;
    target.geniesWebView = null;
  }
}
