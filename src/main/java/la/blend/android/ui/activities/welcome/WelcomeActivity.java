/*
 * Runs the onboarding flow as a sequence of stages shown inside one root layout: a welcome feed
 * with a continue button and gender buttons (stage 1), a scrolling topic list (stage 3), an
 * expansion-file download screen (stage 4) and a web-view character builder that ends in an
 * onboarding popup and a waitlist view (stage 5). The presenter injected from the Dagger component
 * does the loading and account work and calls back through the WelcomeContract.ActivityView
 * methods. Each stage change sets currentStage, swaps the toolbar listener and runs a
 * TransitionSet through TransitionManager; while that set is stored in currentTransition, back
 * presses and most stage changes are ignored. Storage permission gates leaving stage 1 and starts
 * the expansion download, whose service reports progress and completion back through the
 * IDownloaderClient callbacks. Contacts permission results are routed by request code into
 * explanation views and dialogs that end in closeOnboardingPopupShowWaitlist.
 */
package la.blend.android.ui.activities.welcome;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;
import com.google.android.gms.analytics.Tracker;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.dagger.components.ApplicationComponent;
import la.blend.android.domain.interactors.analytics.GAHelper;
import la.blend.android.domain.interactors.apkextension.APKExpansionDownloaderService;
import la.blend.android.domain.interactors.application.ConnectionManager;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.ui.activities.characterbuilder.customviews.BrainContainer;
import la.blend.android.ui.activities.characterbuilder.customviews.CharacterBuilderToolbar;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.mainfeed.FeedView;
import la.blend.android.ui.activities.mainfeed.FeedViewDelegate;
import la.blend.android.ui.activities.mainfeed.customfeedviews.WaitlistVideoView;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;
import la.blend.android.ui.activities.welcome.character.CharacterBuilderView;
import la.blend.android.ui.activities.welcome.di.WelcomeComponent;
import la.blend.android.ui.activities.welcome.di.WelcomeModule;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopup;
import la.blend.android.ui.common.BaseActivity;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.GeniePermissionDeniedExplanationView;
import la.blend.android.ui.customviews.GeniesWebView;
import la.blend.android.ui.waitlist.WaitlistView;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.KeyboardUtils;
import la.blend.android.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the contract view, the activity is the downloader client: startDownload connects a stub
 * bound to it, and the download service then reports through onServiceConnected,
 * onDownloadStateChanged and onDownloadProgress.
 */
public class WelcomeActivity extends BaseActivity implements WelcomeContract.ActivityView, IDownloaderClient{
    public static String TAG = "WelcomeActivity";

    /**
     * Intent extra keys. onCreate only tests whether each key is present with hasExtra; the value
     * put with them is never read.
     */
    public static final String DOWNLOAD_MODE = "download_mode";
    public static final String EDIT_MODE = "edit_mode";

    /**
     * Stage identifiers stored in currentStage and availableStages. They are only compared for
     * equality, so the download stage being 4, between 3 and 5, carries no ordering meaning.
     */
    public static final int STAGE_1 = 1;
    public static final int STAGE_3 = 3;
    public static final int STAGE_5 = 5;
    public static final int STAGE_DOWNLOAD = 4;

    /**
     * Contacts request codes. onRequestPermissionsResult sends every code that isn't one of the
     * storage codes to processContactsPermissionResult, which switches on these four to decide
     * what a denial leads to.
     */
    private static final int CONTACTS_READ_MORE_NOT_NOW_CONTINUE_ALONE_TURN_ON = 777;
    private static final int CONTACTS_READ_MORE_TOGGLE_ON = 778;
    private static final int CONTACTS_READ_MORE_GO_TO_FEED_EITHER_WAY = 779;
    public static final int CONTACTS_GIVE_FRIENDS = 780;

    /**
     * Storage request codes; each one is routed to its own result handler, so the code chosen when
     * asking decides which screen continues after the user answers.
     */
    public static final int STORAGE_PERMISSION_REQUEST_FOR_LOADING_APK_EXPANSION = 781;
    public static final int STORAGE_PERMISSION_FROM_STAGE_3 = 782;
    public static final int STORAGE_PERMISSION_FROM_DOWNLOAD_STAGE = 783;
    public static final int STORAGE_PERMISSION_FROM_WAITLIST_DOWNLOAD = 784;

    /**
     * Screen names passed to GAHelper.trackScreen as each stage is entered.
     */
    private static final String WELCOME_PICK_GENDER_SCREEN = "WELCOME_PICK_GENDER_SCREEN";
    private static final String WELCOME_BRAIN_SCREEN = "WELCOME_BRAIN_SCREEN";
    private static final String WELCOME_CHARACTER_BUILDER_SCREEN = "WELCOME_CHARACTER_BUILDER_SCREEN";
    private static final String WELCOME_CHARACTER_BUILDER_SCREEN_EDIT = "WELCOME_CHARACTER_BUILDER_SCREEN_EDIT";
    private static final String WELCOME_DOWNLOAD_SCREEN = "WELCOME_DOWNLOAD_SCREEN";

    private static final String EVENT_CLICK_LOGIN = "CLICK_LOGIN";
    private static final String EVENT_CLICK_FEMALE = "CLICK_FEMALE";
    private static final String EVENT_CLICK_MALE = "CLICK_MALE";

    /**
     * Filled by welcomeComponent.inject(this) in onCreateComponent.
     */
    @Inject WelcomeContract.Presenter presenter;

    @BindView(R.id.video_container) RelativeLayout videoContainer;
    @BindView(R.id.feed_view) FeedView feedView;
    @BindView(R.id.feed_prompt_view) FeedPromptView feedPromptView;
    @BindView(R.id.STAGE_1_WELCOME_SLIDES) RelativeLayout stage1;
    @BindView(R.id.bt_continue) Button continueButton;
    @BindView(R.id.bt_male) Button maleBtn;
    @BindView(R.id.bt_female) Button femaleBtn;
    @BindView(R.id.login_popup) LoginPopup loginPopup;
    @BindView(R.id.onboarding_popup) OnboardingPopup onboardingPopup;
    @BindView(R.id.waitlist_view) WaitlistView waitlistView;
    @BindView(R.id.loading_overlay) GenieLoadingOverlay loadingOverlay;
    @BindView(R.id.spinner) ProgressBar spinner;
    @BindView(R.id.login_button) View loginBtn;
    @BindView(R.id.webview_white_overlay) View webviewWhiteOverlay;
    @BindView(R.id.brain_rv) RecyclerView brainRV;
    @BindView(R.id.brain_rv_container) BrainContainer brainContainer;
    @BindView(R.id.brain_loading_spinner) View brainLoadingSpinner;
    @BindView(R.id.character_builder_view) CharacterBuilderView characterBuilderView;
    @BindView(R.id.root) RelativeLayout root;
    @BindView(R.id.toolbar) CharacterBuilderToolbar toolbar;
    @BindView(R.id.tv_terms) TextView termsTV;
    @BindView(R.id.STAGE_3_BRAIN) RelativeLayout stage3;
    @BindView(R.id.STAGE_5_CHARACTER) RelativeLayout stage5;
    @BindView(R.id.DOWNLOAD_STAGE) RelativeLayout downloadStage;
    @BindView(R.id.iv_download_genie) ImageView downloadGenieIV;
    @BindView(R.id.denied_explain_view) GeniePermissionDeniedExplanationView permissionDeniedExplanationView;
    @BindView(R.id.waitlist_video_view) WaitlistVideoView waitlistVideoView;
    @BindView(R.id.pb_apk_expansion_download) ProgressBar downloadPB;

    /**
     * Two dimension fields: screen is set in initializeView, while screenDimensions is set in
     * onCreate, refilled lazily in stage1_TO_stage3 and read by showWaitlistVideo.
     */
    private ScreenUtils.ScreenDimensions screen;
    ScreenUtils.ScreenDimensions screenDimensions;

    /**
     * Makes the full-screen switch in showWaitList run once, however many times the presenter
     * reports a waitlist status.
     */
    boolean madeWebviewFullscreen = false;

    /**
     * Stages the flow may enter, filled in onCreate with all four ids. Forward and back navigation
     * check contains before moving and fall back to leaving the activity when a stage is missing.
     */
    private ArrayList<Integer> availableStages = new ArrayList<>();

    /**
     * Drives the switch in onBackPressed and decides whether a finished download advances the
     * screen in onDownloadStateChanged.
     */
    int currentStage = STAGE_1;
    /**
     * Set from the EDIT_MODE extra. In edit mode back finishes the activity instead of moving the
     * task to the back, the stage 5 Done button saves straight away, and a character loading error
     * ends the activity.
     */
    boolean isEditMode = false;

    WelcomeComponent welcomeComponent;

    /**
     * Non-null while a stage transition is running; set by setCurrentTransition and cleared by
     * currentTransitionListener when the set ends or is cancelled.
     */
    TransitionSet currentTransition;

    /**
     * Binds views, prepares listeners, injects child views and then enters the starting stage
     * chosen from the launch intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        //butterknife
        ButterKnife.bind(this);

        //initialize view
        initializeView();

        // Dereferenced without a null check, so the presenter must already be injected when this
        // runs.
        presenter.init();

        // Insertion order is not used anywhere; only contains is called on this list.
        availableStages.add(STAGE_1);
        availableStages.add(STAGE_3);
        availableStages.add(STAGE_DOWNLOAD);
        availableStages.add(STAGE_5);

        // The child views get their dependencies from the same component, so they share the
        // bindings of the module that wraps this activity; when the component was not built the
        // injections are skipped.
        if(welcomeComponent != null){
            welcomeComponent.inject(loginPopup);
            characterBuilderView.inject(welcomeComponent);
            welcomeComponent.inject(onboardingPopup);
            welcomeComponent.inject(waitlistView);
        }
        if(presenter != null){
            presenter.loadContent(null);
        }

        //set listeners
        loginPopup.setLoginPopupListener(new LoginPopup.LoginPopupListener() {
            @Override
            public void onFinish(boolean wasLoggedIn) {
                closeLoginPopupGoToFeed();
            }
        });

        // based on edit mode start at stage
        Handler handler = new Handler();
        // EDIT_MODE is tested first, so an intent carrying both extras starts in edit mode.
        if(getIntent().hasExtra(EDIT_MODE)){
            isEditMode = true;
            presenter.initEditMode();
            // Run after the first layout: a stage transition begun before it never runs, so
            // nothing would clear currentTransition.
            root.post(this::_to_stage_5);
        }else if(getIntent().hasExtra(DOWNLOAD_MODE)){
            // The launch intent that startDownload gives the download service carries
            // DOWNLOAD_MODE, so reopening through it lands on the download stage after a 200 ms
            // delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.initEditMode();
                    stage3_TO_Download_Stage();
                }
            }, 200);

        }else {
            _to_stage1();
        }

        screenDimensions = ScreenUtils.getScreenDimensions(this);

        // Registration is needed for onConnectionEvent and onOnboardingVideoFinished; onDestroy
        // removes it.
        EventBus.getDefault().register(this);

        tracker = ((GeniesApplication) getApplication()).getDefaultTracker();
    }

    @Override
    protected void onCreateComponent(ApplicationComponent appComponent){
        // The module is built around this activity, and the finished component is kept in
        // welcomeComponent for the child-view injections in onCreate.
        welcomeComponent = appComponent
                .welcomeComponentBuilder()
                .welcomeModule(new WelcomeModule(this))
                .build();
        welcomeComponent.inject(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides a keyboard the login popup may have opened, so it doesn't stay up after the
        // activity leaves the foreground.
        KeyboardUtils.hideKeyboard(this, loginPopup);
    }

    @Override
    protected void onResume() {
        super.onResume();

        GAHelper.trackScreen(WelcomeActivity.class.getSimpleName());

        // Refreshes the waitlist only while the waitlist view is showing, for example when
        // returning from the system settings page opened by openAppPermissionPage.
        if(waitlistView != null
                && waitlistView.getVisibility() == View.VISIBLE){
            if(presenter != null){
                presenter.checkWaitlistStatus();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded so unregister runs only when registration in onCreate actually happened.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The stub exists only if startDownload found a download was required, so it is
        // disconnected only in that case.
        if(mDownloaderClientStub != null){
            mDownloaderClientStub.disconnect(this);
        }

        System.gc();
    }

    /**
     * Routes back presses by currentStage; every branch ends in a stage change, a popup or page
     * step, finishing the activity, or moving the task to the back.
     */
    @Override
    public void onBackPressed() {
        // Ignores back while a stage animation runs, so a second stage change cannot start from
        // the half-animated views.
        if(currentTransition != null){
            return;
        }

        switch (currentStage) {
            case STAGE_1:
                // login popup is showing
                if (loginPopup.isVisible()) {
                    loginPopup.onBackPressed();
                } else if (feedView != null
                        && feedView.getCurrentIndex() != 0
                        && loginPopup.getVisibility() == View.GONE) {
                    feedView.onPreviousPost();
                }else {
                    moveTaskToBack(true);
                }
                break;
            case STAGE_3:
                // While the loading overlay shows, back does nothing on stage 3; otherwise edit
                // mode leaves the activity and normal mode returns to stage 1.
                if (isEditMode) {
                    if (loadingOverlay.getVisibility() == View.GONE) {
                        super.onBackPressed();
                    }
                } else {
                    if (loadingOverlay.getVisibility() == View.GONE) {
                        stage3_to_stage1();
                    }
                }
                break;
            case STAGE_5:
                // With the waitlist showing there is no earlier stage to return to, so back leaves
                // the activity in edit mode and backgrounds the task otherwise.
                if (waitlistView.getVisibility() == View.VISIBLE) {
                    if (isEditMode) {
                        super.onBackPressed();
                    } else {
                        moveTaskToBack(true);
                    }
                } else {
                    // Cases
                    // 1. char view is on category, we need to go back to character customizer
                    // 2. char view is on onboarding popup (waitlist), so close onboarding popup
                    // 3. char view is on char, wo we need to go back to brain

                    if (characterBuilderView.getCategoryIndex() == 0) {
                        // Returning to the topic list needs stage 3 to be available, the
                        // onboarding popup to be hidden and normal mode.
                        if (availableStages.contains(STAGE_3)
                                && onboardingPopup.getVisibility() == View.GONE
                                && !isEditMode) {
                            stage5_TO_stage3();
                        } else if (onboardingPopup.getVisibility() == View.VISIBLE) {
                            // A false result means the popup did not handle the press, so the
                            // activity leaves instead.
                            if (!onboardingPopup.onBackPressed()) {
                                if (isEditMode) {
                                    super.onBackPressed();
                                } else {
                                    moveTaskToBack(true);
                                }
                            }
                        } else {
                            if (isEditMode) {
                                super.onBackPressed();
                            } else {
                                moveTaskToBack(true);
                            }
                        }
                    } else {
                        characterBuilderView.setCategoryIndex(characterBuilderView.getCategoryIndex() - 1);
                    }
                }
                break;
            // STAGE_DOWNLOAD has no case of its own and lands here, so back on the download screen
            // sends the task to the back.
            default:
                moveTaskToBack(true);
        }
    }

    private void initializeView()  {
        screen = ScreenUtils.getScreenDimensions(this);

        //continue btn
        continueButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //vibrate on continue btn press
                Handler handler = new Handler();
                // The vibration is posted 100 ms after the tap instead of firing during the click.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AnimationUtils.vibrateForButtonPress();
                    }
                }, 100);

                AnimatorSet set = new AnimatorSet();
                ObjectAnimator continueBtnSizeInX = ObjectAnimator.ofFloat(continueButton, "scaleX", 1, 0.3f);
                ObjectAnimator continueBtnSizeInY = ObjectAnimator.ofFloat(continueButton, "scaleY", 1, 0.3f);
                ObjectAnimator continueBtnVisibility = ObjectAnimator.ofFloat(continueButton, "alpha", 1, 0);
                // fade in gender buttons
                AnimatorSet fadeMaleIn = new AnimatorSet();
                ObjectAnimator fadeFemaleInObject = ObjectAnimator.ofFloat(femaleBtn, "alpha", 0, 1);
                // Start offsets and zero alpha are set before the animators start, because the
                // animated start values only take effect when the delayed set begins; without them
                // the buttons would show at their final spot during the 150 ms delay.
                femaleBtn.setTranslationY(ScreenUtils.convertDpToPixel(35, getApplicationContext()));
                femaleBtn.setAlpha(0);
                ObjectAnimator femaleYDrop = ObjectAnimator.ofFloat(femaleBtn, "translationY", ScreenUtils.convertDpToPixel(35, getApplicationContext()),0);
                // BACK_OUT overshoots slightly before settling at translation 0.
                femaleYDrop.setInterpolator(new EasingInterpolator((Ease.BACK_OUT)));
                ObjectAnimator fadeMaleInObject = ObjectAnimator.ofFloat(maleBtn, "alpha", 0, 1);
                maleBtn.setTranslationY(-ScreenUtils.convertDpToPixel(35, getApplicationContext()));
                maleBtn.setAlpha(0);
                ObjectAnimator maleYDrop = ObjectAnimator.ofFloat(maleBtn, "translationY", -ScreenUtils.convertDpToPixel(35, getApplicationContext()),0);
                maleYDrop.setInterpolator(new EasingInterpolator((Ease.BACK_OUT)));

                set.playTogether(continueBtnSizeInX, continueBtnSizeInY, continueBtnVisibility);
                set.setDuration(200);
                fadeMaleIn.playTogether(fadeFemaleInObject, femaleYDrop, fadeMaleInObject, maleYDrop);
                fadeMaleIn.setStartDelay(150);

                set.start();
                fadeMaleIn.start();

                if (presenter != null) {
                    // Creating the account here means that by the time a gender is picked,
                    // presenter.accountCreated can usually let
                    // requestStoragePermissionFromGenderButton move straight to stage 3.
                    presenter.createAccount();
                }

                // Made visible after the animators start; their alpha is already 0, so they appear
                // only through the fade.
                maleBtn.setVisibility(View.VISIBLE);
                femaleBtn.setVisibility(View.VISIBLE);

                termsTV.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.VISIBLE);
            }
        });

        //female btn
        femaleBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AnimationUtils.runButtonPushAnimation(femaleBtn);
                AnimationUtils.vibrateForButtonPress();
                // The gender is stored before the permission check because every later path reads
                // it back through getStoredGender to load the character builder and pick the
                // download image.
                presenter.storeGender("female");
                // If storage is already granted this moves on to stage 3 at once; otherwise the
                // answer arrives in processStoragePermissionForAPKExpansionResult.
                requestStoragePermissionFromGenderButton();

                sendAnalyticsEvent(EVENT_CLICK_FEMALE);
            }
        });

        maleBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AnimationUtils.runButtonPushAnimation(maleBtn);
                AnimationUtils.vibrateForButtonPress();
                presenter.storeGender("male");
                requestStoragePermissionFromGenderButton();

                sendAnalyticsEvent(EVENT_CLICK_MALE);
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                loginPopup.show(WelcomeActivity.this, false);

                sendAnalyticsEvent(EVENT_CLICK_LOGIN);
            }
        });

        // prepare terms and conditions text view
        WelcomeUtils.prepareTerms(this, termsTV);
    }

    @Override
    public void showFeedPages(FeedPagerAdapter feedAdapter) {
        new LayoutTransition() {
            @Override
            public boolean isChangingLayout() {
                return true;
            }
        };

        // The welcome feed reacts to none of the feed actions; the listener is passed with empty
        // callbacks.
        feedView.showFeedPages(feedAdapter, new FeedViewDelegate.OnFeedActionsListener() {
            @Override
            public void onArticleClickAreaClicked() {

            }

            @Override
            public void onOpenFriendsAreaClicked() {

            }

            @Override
            public void onIndexSelected(int index) {

            }
        });
    }

    @Override
    public void showLoading() {
        // Fades the page indicator out over 200 ms (100 * 2); the fade is set up before the
        // visibility change, which the delayed transition then animates.
        TransitionSet set = new TransitionSet();
        set.addTransition(AnimationUtils.getFadeTransition(feedView.getIconPageIndicator(), 0, 100 * 2, null));
        TransitionManager.beginDelayedTransition(root, set);

        feedView.getIconPageIndicator().setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // The spinner fade and the indicator fade share one set begun before both visibility
        // changes, so hiding one and showing the other animate together, with the indicator given
        // 200 where the spinner is given 0 for its first timing value.
        TransitionSet set = new TransitionSet();
        set.addTransition(AnimationUtils.getFadeTransition(spinner, 0, 100 * 2, null));
        set.addTransition(AnimationUtils.getFadeTransition(feedView.getIconPageIndicator(), 100 * 2, 100 * 2, null));
        TransitionManager.beginDelayedTransition(root, set);

        spinner.setVisibility(View.GONE);
        feedView.getIconPageIndicator().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFeedError() {

    }

    @Override
    public void showErrorLoading() {
        // automaticallyClose is switched off for this prompt, and a tap on it retries loadContent.
        feedPromptView.automaticallyClose = false;
        feedPromptView.show(
                getString(R.string.failed_to_load_tap_to_retry),
                FeedPromptView.PromptSize.FULL,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadContent(null);
                    }
                }
        );
    }

    @Override
    public void showNoStories() {

    }

    @Override
    public void showFailedToLoad() {

    }

    @Override
    public void showNetworkError(boolean clickable) {
        // The character loading overlay is hidden first so the network message isn't covered; the
        // clickable argument does not change what is shown.
        hideCharacterLoadingDialog();

        feedPromptView.show(
                getString(R.string.feed_error_no_internet_connection),
                FeedPromptView.PromptSize.FULL,
                -1,
                R.drawable.feed_info_prompt_bg,
                null
        );
    }

    public void showCharacterLoadingError(){
        hideCharacterLoadingDialog();

        // In edit mode the user came from elsewhere, so the error becomes a toast and the activity
        // tears down the builder and finishes; in normal mode a full prompt is shown and the user
        // stays on the screen.
        if(isEditMode){
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_load_genie), Toast.LENGTH_SHORT).show();
            destroyCharacterbuilder();
            finish();
        }else {
            feedPromptView.show(
                    getString(R.string.failed_to_load_genie),
                    FeedPromptView.PromptSize.FULL,
                    -1,
                    R.drawable.feed_info_prompt_bg,
                    null
            );
        }
    }

    /**
     * Called by EventBus when connectivity changes. Regaining a connection reloads the feed
     * content; going offline only matters while the character loading overlay is up, in which case
     * the builder is reset and the network error replaces the overlay.
     */
    @Subscribe
    public void onConnectionEvent(ConnectionManager.ConnectionEvent connectionEvent) {
        if (connectionEvent.getConnectionState() == ConnectionManager.ConnectionState.CONNECTED) {
            if(presenter != null){
                presenter.loadContent(null);
            }
        }else if(connectionEvent.getConnectionState() == ConnectionManager.ConnectionState.OFFLINE){
            if(loadingOverlay.getVisibility() == View.VISIBLE){
                characterBuilderView.reset();
                showNetworkError(false);
                hideCharacterLoadingDialog();
            }
        }
    }

    @Override
    public void showNoInternetConnection() {
        feedPromptView.automaticallyClose = false;
        feedPromptView.show(
                getString(R.string.feed_error_no_internet_connection),
                FeedPromptView.PromptSize.FULL,
                -1,
                R.drawable.feed_info_prompt_bg,
                null
        );
    }

    // ------------- transition animations ------------------

    private void _to_stage1() {
        // Entry into stage 1 on a normal launch: the page indicator is hidden, the welcome pages
        // are requested and the stage made visible; hideLoading or showErrorLoading follow when
        // the presenter reports back.
        showLoading();

        presenter.requestWelcomeFeedPages();

        stage1.setVisibility(View.VISIBLE);

        sendPickGenderScreenAnalyticsInfo();
    }

    private void _to_stage_5() {
        // Edit-mode entry: both onboarding stages and the topic list are hidden and the feed views
        // released, then the flow jumps to the builder if the expansion file is present or to the
        // download screen if not, leaving the activity when that stage is not available.
        stage3.setVisibility(View.GONE);
        stage1.setVisibility(View.GONE);
        brainRV.setVisibility(View.GONE);

        // feedView is null after this, and the stage 1 children are removed.
        destroyOnboardingViews();

        // go straight to stage 5 if apk provided already
        if (presenter.apkExpansionAvailable()) {
            if (availableStages.contains(STAGE_5)) {
                stage3_TO_stage5();
            }else {
                super.onBackPressed();
            }
        }else {
            if(availableStages.contains(STAGE_DOWNLOAD)){
                stage3_TO_Download_Stage();
            }else {
                super.onBackPressed();
            }
        }
    }

    void showBrainRV(int delay) {
        // Posted on the list view itself, so the delay counts from now; stage1_TO_stage3 passes
        // 700 ms so the list appears well after its transition starts, while showBrainTopics
        // passes 0.
        brainRV.postDelayed(new Runnable() {
            @Override
            public void run() {
                brainRV.setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    /**
     * Moves from gender pick to the topic list. It also preloads the character builder for the
     * stored gender, so the web view may already be loaded when stage 5 is reached.
     */
    private void stage1_TO_stage3() {
        if(currentTransition != null){
            return;
        }

        // Set before the animation starts, so onBackPressed already handles stage 3 while the
        // transition runs, though it returns early until currentTransition clears.
        currentStage = STAGE_3;

        addStage3Listeners();

        if(screenDimensions == null){
            screenDimensions = ScreenUtils.getScreenDimensions(this);
        }

        characterBuilderView.reset();
        characterBuilderView.checkWebView();

        // Loading starts here only if the web view has no character yet; stage3_TO_stage5 checks
        // the same flag again before entering the builder.
        if(!characterBuilderView.isWebViewCharacterLoaded()){
            presenter.loadCharacterBuilderForGender(presenter.getStoredGender());
        }

        // The current feed page may be null, in which case there is no foreground image to show.
        View page = feedView.getCurrentPage();
        View foregroundIV = null;
        if(page != null){
            foregroundIV = page.findViewById(R.id.iv_feed_page_foreground);
        }

        feedView.blockShowBubble(true);

        feedView.videoOverlay.setVisibility(View.VISIBLE);

        // Everything set before beginDelayedTransition is the start state the transition captures;
        // the changes made after the call are the end state it animates to. Here the topic stage
        // starts hidden with alpha 0.
        stage3.setVisibility(View.GONE);
        stage3.setAlpha(0);
        brainRV.setVisibility(View.GONE);

        if(foregroundIV != null) {
            foregroundIV.setVisibility(View.VISIBLE);
        }

        termsTV.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.VISIBLE);

        //animation code
        TransitionSet set = AnimationUtils.stage1_TO_stage3(null,
                feedView,
                maleBtn,
                femaleBtn,
                toolbar,
                stage1,
                stage3,
                termsTV,
                loginBtn);
        set.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            // Topics are requested only once the slide has finished, so the list content doesn't
            // arrive in the middle of the animation.
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                stage1.setVisibility(View.GONE);

                // when transition ends show the brain
                presenter.showBrainTopics();
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });

        // Stored and given the shared listener before the transition begins, so the guard is in
        // place for the whole animation and is cleared when it ends.
        setCurrentTransition(set);

        TransitionManager.beginDelayedTransition(root, set);

        // From here on, the end state: the topic stage at full alpha, the feed dimmed by its
        // overlay, and the stage 1 controls hidden.
        continueButton.setVisibility(View.INVISIBLE);

        stage3.setVisibility(View.VISIBLE);
        stage3.setAlpha(1);

        showBrainRV(700);

        feedView.videoOverlay.setAlpha(1);
        feedView.videoOverlay.setVisibility(View.VISIBLE);

        maleBtn.setVisibility(View.INVISIBLE);
        femaleBtn.setVisibility(View.INVISIBLE);

        termsTV.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);

        // The toolbar gains a title and a back arrow; the Next action is added later through
        // showNextButton.
        toolbar.setTitle(getResources().getString((R.string.who_are_you)));
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);

        sendBrainScreenAnalyticsInfo();
    }

    /**
     * Reverses stage1_TO_stage3: the topic stage starts visible and fades out while the gender
     * buttons, terms and login button return.
     */
    private void stage3_to_stage1(){
        if(currentTransition != null){
            return;
        }

        currentStage = STAGE_1;

       addStage3Listeners();

        // Resetting the builder here discards any character loaded for the previous gender choice.
        characterBuilderView.reset();

        termsTV.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);

        stage3.setVisibility(View.VISIBLE);
        stage3.setAlpha(1);

        continueButton.setVisibility(View.INVISIBLE);

        feedView.videoOverlay.setAlpha(1);
        feedView.videoOverlay.setVisibility(View.VISIBLE);

        maleBtn.setVisibility(View.INVISIBLE);
        femaleBtn.setVisibility(View.INVISIBLE);

        termsTV.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);

        toolbar.setTitle(getResources().getString((R.string.who_are_you)));

        TransitionSet set = AnimationUtils.stage3_TO_stage1(
                feedView,
                maleBtn,
                femaleBtn,
                toolbar,
                stage1,
                stage3,
                termsTV,
                loginBtn
        );
        set.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // The topic stage is removed from layout only after it has finished fading to
                // alpha 0.
                stage3.setVisibility(View.GONE);
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });

        setCurrentTransition(set);

        TransitionManager.beginDelayedTransition(root, set);

        stage3.setVisibility(View.INVISIBLE);
        stage3.setAlpha(0);

        stage1.setVisibility(View.VISIBLE);
        stage1.setAlpha(1);

        continueButton.setVisibility(View.INVISIBLE);

        feedView.videoOverlay.setAlpha(1);
        feedView.videoOverlay.setVisibility(View.VISIBLE);

        feedView.setVisibility(View.GONE);

        maleBtn.setVisibility(View.VISIBLE);
        femaleBtn.setVisibility(View.VISIBLE);

        termsTV.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.VISIBLE);

        // Stage 1 has no toolbar title or navigation arrows.
        toolbar.setTitle(null);
        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_NONE);

        // Dropping the adapter makes the next showBrainTopics call see no adapter and show the
        // list immediately with showBrainRV(0).
        brainRV.setAdapter(null);
    }

    /**
     * Returns from the character builder to the topic list; the white overlay covers the web view
     * while the topics come back.
     */
    private void stage5_TO_stage3() {
        if(currentTransition != null){
            return;
        }

        currentStage = STAGE_3;

        addStage3Listeners();

        stage3.setVisibility(View.GONE);

        // Both arrows are cleared for the start state, then after the call the back arrow is
        // restored for the end state.
        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_NONE);

        TransitionSet set = AnimationUtils.stage5_TO_stage3(
                toolbar,
                webviewWhiteOverlay,
                stage3
        );

        setCurrentTransition(set);

        TransitionManager.beginDelayedTransition(root, set);

        webviewWhiteOverlay.setVisibility(View.VISIBLE);

        stage3.setVisibility(View.VISIBLE);

        toolbar.setTitle(getResources().getString(R.string.who_are_you));

        brainRV.setVisibility(View.VISIBLE);

        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);

        // The presenter decides whether the Next label returns, which the view shows through
        // showNextButton or hideNextButton.
        presenter.requestShowNextButton();

        sendBrainScreenAnalyticsInfo();
    }

    /**
     * Enters the character builder from the topic list. When the web view has no character yet it
     * shows the loading overlay, installs a listener that calls this method again after the load,
     * and returns; on that second call the flag is set, so the transition runs. This method does
     * not check currentTransition.
     */
    private void stage3_TO_stage5() {
        if(presenter != null
                && !presenter.apkExpansionAvailable()){
            // start download
            startDownload();
        }

        characterBuilderView.checkWebView();

        if(!characterBuilderView.isWebViewCharacterLoaded()){
            showCharacterLoadingDialog();

            characterBuilderView.setCharacterWebviewLoadListener(new CharacterBuilderView.CharacterViewListener() {
                @Override
                public void onCharacterWebviewLoaded() {
                    hideCharacterLoadingDialog();

                    stage3_TO_stage5();
                }

                @Override
                public void onFinishedCreation() {
                    showSaveOutfitDialog();
                }

                @Override
                public void onCharacterLoadingNetworkError() {
                    showNetworkError(false);
                }

                @Override
                public void onCharacterLoadingError() {
                    showCharacterLoadingError();
                }
            });

            presenter.loadCharacterBuilderForGender(presenter.getStoredGender());

            return;
        }else {
            // Once loaded, the listener is replaced with one that only hides the overlay, so a
            // later load does not start the transition a second time.
            characterBuilderView.setCharacterWebviewLoadListener(new CharacterBuilderView.CharacterViewListener() {
                @Override
                public void onCharacterWebviewLoaded() {
                    hideCharacterLoadingDialog();
                }

                @Override
                public void onFinishedCreation() {
                    showSaveOutfitDialog();
                }

                @Override
                public void onCharacterLoadingNetworkError() {
                    showNetworkError(false);
                }

                @Override
                public void onCharacterLoadingError() {
                    showCharacterLoadingError();
                }
            });
        }

        // Hides an overlay that may still be showing from an earlier call.
        hideCharacterLoadingDialog();

        // The stage and toolbar listener are switched before the animation, so Done and back act
        // as stage 5 at once.
        currentStage = STAGE_5;

        addStage5Listeners();

        TransitionSet set = AnimationUtils.stage3_TO_stage5(
                webviewWhiteOverlay,
                toolbar,
                stage3
        );

        setCurrentTransition(set);

        TransitionManager.beginDelayedTransition(root, set);

        brainRV.setVisibility(View.GONE);
        webviewWhiteOverlay.setVisibility(View.INVISIBLE);

        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);
        // Stage 5 reached from the topic list offers Done; when reached from the download screen
        // it offers Next.
        toolbar.setNextLabel(getResources().getString(R.string.done));
        toolbar.setNext(CharacterBuilderToolbar.NAV_LABEL);
        toolbar.setTitle("");

        stage3.setVisibility(View.GONE);

        sendCharacterComposerScreenAnalyticsInfo();
    }

    /**
     * Shows the download screen while the expansion file is fetched. The download is started
     * before the transition guard, so it begins even when the screen change is skipped.
     */
    private void stage3_TO_Download_Stage(){
        if(presenter != null){
            String gender = presenter.getStoredGender();

            // Only the exact string "male" picks the first drawable; "female" or any other stored
            // value gets the second.
            if(gender.equals("male")){
                downloadGenieIV.setImageResource(R.drawable.stewart);
            }else {
                downloadGenieIV.setImageResource(R.drawable.stella);
            }
        }

        if(!presenter.apkExpansionAvailable()){
            // start download
            startDownload();
        }

        if(currentTransition != null){
            return;
        }

        // onDownloadStateChanged advances only while currentStage holds this value.
        currentStage = STAGE_DOWNLOAD;

        // Start state hidden, end state visible, so the download stage animates in.
        downloadStage.setVisibility(View.GONE);

        TransitionSet set = AnimationUtils.stage3_TO_DOWNLOAD_STAGE(
                downloadStage,
                toolbar
        );

        setCurrentTransition(set);

        TransitionManager.beginDelayedTransition(root, set);

        brainRV.setVisibility(View.GONE);

        // No navigation is offered while downloading; the stage is left through
        // onDownloadStateChanged or a storage permission result.
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_NONE);
        downloadStage.setVisibility(View.VISIBLE);

        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
        toolbar.setNextLabel("");
        toolbar.setPreviousLabel("");

        toolbar.setTitle(getResources().getString(R.string.create_yourself));

        stage3.setVisibility(View.GONE);

        sendDownloadScreenAnalyticsInfo();
    }

    /**
     * Like stage3_TO_stage5, when the web view isn't loaded this starts loading, installs a
     * listener that hides the overlay and calls this method again once the view is loaded, and
     * returns.
     */
    private void downloadStage_TO_Stage5(){
        if(currentTransition != null){
            return;
        }

        // Logged at error level on every entry, including the re-entry from the load listener.
        Log.e(TAG, "4 -> 5");

        if(presenter != null
                && !presenter.apkExpansionAvailable()){
            // start download
            startDownload();
        }

        if(!characterBuilderView.isWebViewCharacterLoaded()){
            showCharacterLoadingDialog();

            // Here the load request is made before the listener is installed, the reverse of the
            // order in stage3_TO_stage5.
            presenter.loadCharacterBuilderForGender(presenter.getStoredGender());

            characterBuilderView.setCharacterWebviewLoadListener(new CharacterBuilderView.CharacterViewListener() {
                @Override
                public void onCharacterWebviewLoaded() {
                    hideCharacterLoadingDialog();

                    downloadStage_TO_Stage5();
                }

                @Override
                public void onFinishedCreation() {
                    showSaveOutfitDialog();
                }

                @Override
                public void onCharacterLoadingNetworkError() {
                    showNetworkError(false);
                }

                @Override
                public void onCharacterLoadingError() {
                    showCharacterLoadingError();
                }
            });

            return;
        }else {
            // Unlike stage3_TO_stage5, the listener installed when already loaded still calls this
            // method after a later load, which the currentTransition guard at the top stops while
            // a transition is running.
            characterBuilderView.setCharacterWebviewLoadListener(new CharacterBuilderView.CharacterViewListener() {
                @Override
                public void onCharacterWebviewLoaded() {
                    hideCharacterLoadingDialog();

                    downloadStage_TO_Stage5();
                }

                @Override
                public void onFinishedCreation() {
                    showSaveOutfitDialog();
                }

                @Override
                public void onCharacterLoadingNetworkError() {
                    showNetworkError(false);
                }

                @Override
                public void onCharacterLoadingError() {
                    showCharacterLoadingError();
                }
            });
        }

        currentStage = STAGE_5;

        addStage5Listeners();

        // Visible in the start state and gone in the end state, so the download screen fades away
        // as the builder appears.
        downloadStage.setVisibility(View.VISIBLE);

        TransitionSet set = AnimationUtils.downloadStage_TO_Stage5(
                webviewWhiteOverlay,
                toolbar
        );

        setCurrentTransition(set);

        TransitionManager.beginDelayedTransition(root, set);

        webviewWhiteOverlay.setVisibility(View.INVISIBLE);

        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);
        // Next here rather than Done, with a title kept from the download screen.
        toolbar.setNextLabel(getResources().getString(R.string.next));
        toolbar.setNext(CharacterBuilderToolbar.NAV_LABEL);

        toolbar.setTitle(getResources().getString(R.string.create_yourself));

        downloadStage.setVisibility(View.GONE);

        brainRV.setVisibility(View.GONE);
        webviewWhiteOverlay.setVisibility(View.INVISIBLE);

        stage3.setVisibility(View.GONE);

        sendCharacterComposerScreenAnalyticsInfo();
    }

    private void addStage1Listeners(){
        toolbar.setListener(null);
    }

    /**
     * Toolbar actions for the topic list. Next leads to the builder if the expansion file is
     * present, or to the download screen if not.
     */
    private void addStage3Listeners(){
        toolbar.setListener(new CharacterBuilderToolbar.ActionListener() {
            @Override
            public void next() {
                if (presenter.apkExpansionAvailable()) {
                    if(availableStages.contains(STAGE_5)){
                        stage3_TO_stage5();
                    }else {
                        // Qualified super call, which skips this class's onBackPressed stage
                        // switch and leaves the activity directly.
                        WelcomeActivity.super.onBackPressed();
                    }
                } else {
                    if(availableStages.contains(STAGE_DOWNLOAD)){
                        stage3_TO_Download_Stage();
                    }else {
                        WelcomeActivity.super.onBackPressed();
                    }
                }
            }

            @Override
            public void previous() {
                // The toolbar arrow and the hardware back button share the stage switch in
                // onBackPressed.
                onBackPressed();
            }
        });
    }

    private void addStage5Listeners(){
        // Toolbar actions for the builder. In edit mode Next saves the character and closes to the
        // waitlist; otherwise it opens the onboarding popup, whose listener saves the outfit.
        toolbar.setListener(new CharacterBuilderToolbar.ActionListener() {
            @Override
            public void next() {
                if (isEditMode) {
                    characterBuilderView.saveCharacter(new GeniesWebView.AvatarLoadListener() {
                        @Override
                        public void onAvatarLoaded(Bitmap bitmap) {
                            if (presenter != null) {
                                presenter.setUserAvatar(bitmap);
                            }

                            // Hopped onto the UI thread because the view work in
                            // closeOnboardingPopupShowWaitlist must not run on whatever thread
                            // delivered the bitmap.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeOnboardingPopupShowWaitlist();
                                }
                            });
                        }
                    });
                } else {
                    showSaveOutfitDialog();
                }
            }

            @Override
            public void previous() {
                onBackPressed();
            }
        });
    }


    //region  --------------  TRANSITION LISTENER -------------

    Transition.TransitionListener currentTransitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(@NonNull Transition transition) {

        }

        @Override
        public void onTransitionEnd(@NonNull Transition transition) {
            // Clearing on both end and cancel releases the guard in onBackPressed and the stage
            // methods; pause and resume leave it set.
            currentTransition = null;
        }

        @Override
        public void onTransitionCancel(@NonNull Transition transition) {
            currentTransition = null;
        }

        @Override
        public void onTransitionPause(@NonNull Transition transition) {

        }

        @Override
        public void onTransitionResume(@NonNull Transition transition) {

        }
    };
    //endregion

    private void setCurrentTransition(TransitionSet transition){
        // The same listener instance is added to every new set, and its only job is to clear this
        // field again.
        currentTransition = transition;

        currentTransition.addListener(currentTransitionListener);
    }

    //region ----------- CHARACTER BUILDER ---------------

    @Override
    public void loadGenderInCharacterBuilderView(String gender) {
        // Any exception from loading is printed and swallowed, so a failed call leaves the builder
        // unloaded without reporting an error from here.
        try {
            characterBuilderView.loadForGender(gender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    MaterialDialog characterLoadingDialog;
    /**
     * Spinner for the topic list; showBrainTopics hides it only when topics actually arrive.
     */
    @Override
    public void showBrainLoading() {
        brainLoadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBrainLoading() {
        brainLoadingSpinner.setVisibility(View.GONE);
    }

    /**
     * Despite the dialog naming, these drive loadingOverlay, whose visibility onBackPressed and
     * onConnectionEvent test to tell whether a character load is in progress.
     */
    @Override
    public void showCharacterLoadingDialog() {
        loadingOverlay.show();
    }

    @Override
    public void hideCharacterLoadingDialog() {
        loadingOverlay.hide();
    }
    //endregion

    //region ------------- WAITLIST -------------
    @Override
    public void showWaitList(IUserManager.WailistStatus status) {
        // The web view is made full screen and the toolbar hidden only on the first call; later
        // status updates only refresh the waitlist view.
        if(!madeWebviewFullscreen) {
            madeWebviewFullscreen = true;
            characterBuilderView.makeWebviewFullscreen();

            toolbar.setVisibility(View.GONE);
        }

        waitlistView.show(this, status, waitlistListener);
    }

    WaitlistView.WaitlistListener waitlistListener = new WaitlistView.WaitlistListener() {
        @Override
        public void onSavePhoto() {
            // Without storage permission the save stops here: the request uses the waitlist code,
            // the waitlist loading state is cleared, and the answer is handled by
            // processStoragePermissionFromWaitlistSaveResult.
            if(!hasStoragePermission()){
                // check if we have storage for saving photo
                if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(WelcomeActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            STORAGE_PERMISSION_FROM_WAITLIST_DOWNLOAD);

                    waitlistView.hideLoading();
                }
                return;
            }

            if(characterBuilderView != null){
                characterBuilderView.saveCharacterWaitlistPhoto(new GeniesWebView.WaitlistPhotoLoadListener() {
                    @Override
                    public void onWaitlistPhotoLoaded(final Bitmap bitmap) {
                        // The bitmap callback is moved onto the UI thread before touching views. A
                        // null bitmap shows a saving-failed prompt that closes by itself.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(bitmap == null){
                                    waitlistView.hideLoading();

                                    feedPromptView.automaticallyClose = true;
                                    feedPromptView.show(
                                            getString(R.string.saving_failed),
                                            FeedPromptView.PromptSize.FULL,
                                            null
                                    );
                                }else {
                                    if(presenter != null){
                                        // Both presenter outcomes clear the waitlist loading
                                        // state; only success marks the character as saved.
                                        presenter.saveWaitlistPhoto(bitmap, new WelcomeContract.Presenter.SaveWaitlistPhotoListener() {
                                            @Override
                                            public void onPhotoSaved() {
                                                waitlistView.hideLoading();

                                                waitlistView.markGenieSaved();
                                            }

                                            @Override
                                            public void onError() {
                                                waitlistView.hideLoading();

                                                feedPromptView.automaticallyClose = true;
                                                feedPromptView.show(
                                                        getString(R.string.saving_failed),
                                                        FeedPromptView.PromptSize.FULL,
                                                        null
                                                );
                                            }
                                        });
                                    }

                                }
                            }
                        });
                    }
                });
            }
        }
    };
    //endregion

    //region ------------- ONBOARDING POPUP -------------
    @Override
    public void showBrainTopics(RecyclerView.Adapter adapter) {
        // Hides the spinner only for a non-empty adapter, so a null or empty adapter leaves it
        // spinning.
        if(adapter != null
                && adapter.getItemCount() > 0){
            hideBrainLoading();
        }

        // Shows the list at once when nothing, or an empty list, was shown before; a list already
        // on screen keeps its visibility.
        if(brainRV.getAdapter() == null ||
                brainRV.getAdapter().getItemCount() == 0){
            showBrainRV(0);
        }

        //set recycler view item animation
        LayoutAnimationController controller = android.view.animation.AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.item_animation_from_right);
        // A new layout animation, layout manager and wrapping adapter are set on every call, so
        // each delivery of topics replays the entry animation.
        brainRV.setLayoutAnimation(controller);

        //set recyclerview layout manager
        brainRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //wrap the current brain adapter in a SlideInLeftAnimationAdapter
        brainRV.setAdapter(new SlideInLeftAnimationAdapter(adapter));
    }

    @Override
    public void showNextButton() {
        // Fades the toolbar change in over 300 ms (150 * 2) as the Next label appears.
        TransitionSet set = new TransitionSet();
        set.addTransition(AnimationUtils.getFadeTransition(toolbar, 0, 150 * 2, null));
        TransitionManager.beginDelayedTransition(root, set);

        toolbar.setNextLabel(getResources().getString(R.string.next));
        toolbar.setNext(CharacterBuilderToolbar.NAV_LABEL);
    }

    @Override
    public void hideNextButton() {
        TransitionSet set = new TransitionSet();
        set.addTransition(AnimationUtils.getFadeTransition(toolbar, 0, 150 * 2, null));
        TransitionManager.beginDelayedTransition(root, set);

        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
    }

    private void showSaveOutfitDialog(){
        // The outfit dialog is the onboarding popup; its answers come back through
        // onboardingPopupListener.
        onboardingPopup.show(WelcomeActivity.this, onboardingPopupListener);
    }

    OnboardingPopup.OnboardingPopupListener onboardingPopupListener = new OnboardingPopup.OnboardingPopupListener() {
        @Override
        public void onOutfitAccepted() {
            // Accepting the outfit only saves the avatar; the popup's own onFinish later closes it
            // and checks the waitlist.
            characterBuilderView.saveCharacter(new GeniesWebView.AvatarLoadListener() {
                @Override
                public void onAvatarLoaded(Bitmap bitmap) {
                    if (presenter != null) {
                        presenter.setUserAvatar(bitmap);
                    }
                }
            });
        }

        @Override
        public void onFinish() {
            closeOnboardingPopupShowWaitlist();
        }

        @Override
        public void onLoggedIn(boolean loggedIn) {

        }
    };
    //endregion

    //---------------Permissions------------------

    public boolean hasContactsPermission(){
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
   }

   /**
    * When the permission is already granted no request is made, so onRequestPermissionsResult is
    * not called for that code.
    */
   public void requestContactsPermission(int requestCode){
       if (ContextCompat.checkSelfPermission(this,
               Manifest.permission.READ_CONTACTS)
               != PackageManager.PERMISSION_GRANTED) {

           ActivityCompat.requestPermissions(this,
                   new String[]{Manifest.permission.READ_CONTACTS},
                   requestCode);
       }
   }

    public boolean hasStoragePermission(){
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shared by both gender buttons. With storage already granted it moves on immediately: to
     * stage 3 if the account exists, otherwise it asks the presenter to create one, and in both
     * cases it starts the expansion download if needed.
     */
    public void requestStoragePermissionFromGenderButton(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_REQUEST_FOR_LOADING_APK_EXPANSION);
        }else {
            if(presenter != null){
                if (presenter.accountCreated()) {
                    stage1_TO_stage3();
                } else {
                    // This branch only creates the account and does not change stage itself.
                    presenter.createAccount();
                }
            }

            // start download
            if(!presenter.apkExpansionAvailable()){
                startDownload();
            }
        }
    }

    /**
     * Dispatches by request code; any code not listed, including the four contacts codes, falls to
     * the contacts handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_FOR_LOADING_APK_EXPANSION:
                processStoragePermissionForAPKExpansionResult(grantResults);
                break;
            case STORAGE_PERMISSION_FROM_STAGE_3:
                processStoragePermissionFromStage3Result(grantResults);
                break;
            case  STORAGE_PERMISSION_FROM_DOWNLOAD_STAGE:
                processStoragePermissionFromDownloadStageResult(grantResults);
                break;
            case STORAGE_PERMISSION_FROM_WAITLIST_DOWNLOAD:
                processStoragePermissionFromWaitlistSaveResult(grantResults);
                break;
            default:
                processContactsPermissionResult(requestCode, grantResults);
                break;
        }
    }

    /**
     * Storage answer when entering the builder. A grant goes straight to stage 5; a denial shows
     * an explanation whose Not now tears down the builder and finishes the activity.
     */
    void processStoragePermissionFromStage3Result(@NonNull int[] grantResults){
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            stage3_TO_stage5();
        }else {
            // Read at denial time. True means the system dialog can still be shown, so turning on
            // asks again; false means it won't appear any more, so the user is sent to the app
            // settings page.
            final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.EDIT_CHARACTER_BUILDER_STORAGE_PERMISSIONS, new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                @Override
                public void onToggleOn() {
                    if(showRationale) {
                        if (!hasStoragePermission()) {
                            // check if we have storage for saving photo
                            if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat.requestPermissions(WelcomeActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        STORAGE_PERMISSION_FROM_STAGE_3);

                                // Returns without hiding, so the explanation stays up until the
                                // new answer arrives.
                                return;
                            }
                        }

                        permissionDeniedExplanationView.hide();
                    }else {
                        openAppPermissionPage();
                    }
                }

                @Override
                public void onNotNow() {
                    destroyCharacterbuilder();
                    finish();
                }
            });

        }
    }

    /**
     * Storage answer from the download screen. A grant moves to the builder; here the rationale
     * flag is read when the toggle is pressed, and the explanation closes after either choice.
     */
    void processStoragePermissionFromDownloadStageResult(@NonNull int[] grantResults){
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            downloadStage_TO_Stage5();
        }else {
            permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.BUILD_CHARACTER_STORAGE_PERMISSIONS, new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                @Override
                public void onToggleOn() {
                    // we either need to go to action or start loading permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        if (!hasStoragePermission()) {
                            // check if we have storage for saving photo
                            if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat.requestPermissions(WelcomeActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        STORAGE_PERMISSION_FROM_DOWNLOAD_STAGE);
                            }
                        }
                    }else {
                        openAppPermissionPage();
                    }

                    permissionDeniedExplanationView.hide();
                }

                @Override
                public void onNotNow() {
                    permissionDeniedExplanationView.hide();
                }
            });

        }
    }

    /**
     * Storage answer for saving the waitlist photo. A denial shows the waitlist explanation, whose
     * toggle asks again with the same code or opens the settings page.
     */
    void processStoragePermissionFromWaitlistSaveResult(@NonNull int[] grantResults){
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        }else {
            final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.WAITLIST_SAVE_PHOTO_STORAGE_PERMISSIONS, new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                @Override
                public void onToggleOn() {
                    if(showRationale) {
                        if (!hasStoragePermission()) {
                            // check if we have storage for saving photo
                            if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat.requestPermissions(WelcomeActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        STORAGE_PERMISSION_FROM_WAITLIST_DOWNLOAD);
                            }
                        }
                    }else {
                        openAppPermissionPage();
                    }

                    permissionDeniedExplanationView.hide();
                }

                @Override
                public void onNotNow() {
                    permissionDeniedExplanationView.hide();
                }
            });

        }
    }

    /**
     * Storage answer from the gender buttons. A grant starts the download if needed and then moves
     * to stage 3 or creates the account, as in requestStoragePermissionFromGenderButton.
     */
    void processStoragePermissionForAPKExpansionResult(@NonNull int[] grantResults){
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (!presenter.apkExpansionAvailable()) {
                startDownload();
            }
            if(presenter != null) {
                if (presenter.accountCreated()) {
                    stage1_TO_stage3();
                } else {
                    presenter.createAccount();
                }
            }
        }else {
            permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.BUILD_CHARACTER_STORAGE_PERMISSIONS, new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                @Override
                public void onToggleOn() {
                    // we either need to go to action or start loading permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        if (!hasStoragePermission()) {
                            // check if we have storage for saving photo
                            if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat.requestPermissions(WelcomeActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        STORAGE_PERMISSION_REQUEST_FOR_LOADING_APK_EXPANSION);
                            }
                        }
                    }else {
                        openAppPermissionPage();
                    }

                    permissionDeniedExplanationView.hide();
                }

                @Override
                public void onNotNow() {
                    permissionDeniedExplanationView.hide();
                }
            });

        }
    }

    /**
     * A contacts grant syncs contacts and continues to the waitlist whatever the code. A denial
     * depends on the code: with 778, for example, the continue-alone dialog opens, and its Turn on
     * asks again with 779, whose own denial simply continues to the waitlist.
     */
    void processContactsPermissionResult(int code, @NonNull int[] grantResults){
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(presenter != null){
                presenter.syncContacts();
            }

            closeOnboardingPopupShowWaitlist();
        } else {
            // Captured once here and reused by every button of the dialogs below, so those choices
            // act on the rationale state at the time of the denial.
            final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);

            switch (code){
                case(CONTACTS_READ_MORE_NOT_NOW_CONTINUE_ALONE_TURN_ON):
                    closeOnboardingPopupShowWaitlist();
                    break;
                case(CONTACTS_READ_MORE_TOGGLE_ON):
                    showContinueAloneDialog(new ContinueAloneListener() {
                        @Override
                        public void onContinue() {
                            closeOnboardingPopupShowWaitlist();
                        }

                        @Override
                        public void onTurnOn() {
                            if(!showRationale) {
                                openAppPermissionPage();
                            }else {
                                requestContactsPermission(CONTACTS_READ_MORE_GO_TO_FEED_EITHER_WAY);
                            }
                        }
                    });
                    break;
                case(CONTACTS_READ_MORE_GO_TO_FEED_EITHER_WAY):
                    closeOnboardingPopupShowWaitlist();
                    break;
                case(CONTACTS_GIVE_FRIENDS):
                    showAreYouSureDialog(new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                        @Override
                        public void onToggleOn() {
                            if(!showRationale) {
                                openAppPermissionPage();
                            }else {
                                requestContactsPermission(CONTACTS_READ_MORE_GO_TO_FEED_EITHER_WAY);
                            }
                        }

                        @Override
                        public void onNotNow() {
                            showContinueAloneDialog(new ContinueAloneListener() {
                                @Override
                                public void onContinue() {
                                    closeOnboardingPopupShowWaitlist();
                                }

                                @Override
                                public void onTurnOn() {
                                    if(!showRationale) {
                                        openAppPermissionPage();
                                    }else {
                                        requestContactsPermission(CONTACTS_READ_MORE_GO_TO_FEED_EITHER_WAY);
                                    }
                                }
                            });
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Callbacks of the continue-alone dialog: the positive Turn on button calls onTurnOn and the
     * negative Continue alone button calls onContinue.
     */
    public interface ContinueAloneListener{
        void onContinue();
        void onTurnOn();
    }

    /**
     * Common end of the onboarding popup and contacts flows: both overlays are hidden and the
     * presenter is asked for the waitlist status.
     */
    public void closeOnboardingPopupShowWaitlist(){
        if(onboardingPopup != null) {
            onboardingPopup.hide();
        }

        permissionDeniedExplanationView.hide();

        if(presenter != null){
            presenter.checkWaitlistStatus();
        }
    }

    /**
     * Leaves onboarding for the feed. REORDER_TO_FRONT brings an existing feed activity in the
     * task forward instead of stacking another; in edit mode RESULT_OK is also set for the caller
     * before finishing.
     */
    public void closeLoginPopupGoToFeed(){
        if(loginPopup != null){
            loginPopup.hide();
        }

        permissionDeniedExplanationView.hide();

        destroyCharacterbuilder();

        if(isEditMode){
            Intent intent = new Intent(WelcomeActivity.this, FeedActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            setResult(RESULT_OK);

            finish();
        }else {
            Intent intent = new Intent(WelcomeActivity.this, FeedActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            finish();
        }
    }

    public void goNext(){
        // Simulates a tap on the toolbar's Next button, so whichever stage listener is installed
        // handles it.
        toolbar.nextButton.callOnClick();
    }

    public void showWaitlistVideo(String url){
        // The container is 2.16 times the screen height, aligned to the top; for example a 1920 px
        // tall screen gives 4147.2, cast to 4147 px.
        float height = screenDimensions.getHeight();
        height *= 2.16f;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoContainer.setLayoutParams(params);

        videoContainer.setVisibility(View.VISIBLE);
        waitlistVideoView.setVisibility(View.VISIBLE);

        waitlistVideoView.setupVideo(url, new WaitlistVideoView.OnVideoShownListener() {
            @Override
            public void onVideoShown() {
                // The builder stage is hidden only once the video reports it is shown, so the
                // screen isn't left blank while the video prepares.
                stage5.setVisibility(View.GONE);
            }
        });
    }

    void showContinueAloneDialog(ContinueAloneListener listener) {
        // Not cancelable, so the dialog is closed through one of its two buttons rather than by
        // back or an outside tap.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.continue_all_alone)
                .setMessage(R.string.youll_miss_friends)
                .setCancelable(false)
                .create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.turn_on),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onTurnOn();
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.continue_alone),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onContinue();
                    }
                });
        dialog.show();
    }

    void showReadMoreDialog(GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener listener) {
        permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.FIND_CONTACTS, listener);
    }

    void showAreYouSureDialog(GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener listener) {
        permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.CONTACTS_ARE_YOU_SURE, listener);
    }

    /**
     * Read-more entry point. Turning on requests contacts with 778; Not now offers the
     * continue-alone dialog, whose Turn on requests with 777, and a denial of 777 continues to the
     * waitlist.
     */
    public void showReadMoreFromPopup(){
        showReadMoreDialog(new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
            @Override
            public void onToggleOn() {
                requestContactsPermission(CONTACTS_READ_MORE_TOGGLE_ON);
            }

            @Override
            public void onNotNow() {
                showContinueAloneDialog(new ContinueAloneListener() {
                    @Override
                    public void onContinue() {
                        closeOnboardingPopupShowWaitlist();
                    }

                    @Override
                    public void onTurnOn() {
                        requestContactsPermission(CONTACTS_READ_MORE_NOT_NOW_CONTINUE_ALONE_TURN_ON);
                    }
                });
            }
        });
    }

    void openAppPermissionPage(){
        // Opens this app's details page in system settings, identified by a package URI built from
        // getPackageName.
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    //region ---------  APK EXPANSION DOWNLOAD ---------

    private IStub mDownloaderClientStub;
    /**
     * Proxy to the download service, created in onServiceConnected.
     */
    private IDownloaderService mRemoteService;

    /**
     * Called once the stub's connection is made. The service proxy is built from its messenger,
     * and the stub's own messenger is handed back so the service can deliver state and progress to
     * this activity.
     */
    @Override
    public void onServiceConnected(Messenger messenger) {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(messenger);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    /**
     * A completed download always preloads the builder if needed, but only moves the screen when
     * the user is still on the download stage; finishing while on another stage leaves that stage
     * as it is.
     */
    @Override
    public void onDownloadStateChanged(int newState) {
        if(newState == IDownloaderClient.STATE_COMPLETED){
            // start character view if not done yet
            if(!characterBuilderView.isWebViewCharacterLoaded()){
                presenter.loadCharacterBuilderForGender(presenter.getStoredGender());
            }
        }

        if(newState == IDownloaderClient.STATE_COMPLETED
                && currentStage == STAGE_DOWNLOAD){
            downloadStage_TO_Stage5();
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo downloadProgressInfo) {
        // Percentage in long arithmetic, multiplied before dividing so partial progress isn't
        // truncated to 0; for example 30,000,000 of 120,000,000 bytes gives 3,000,000,000 /
        // 120,000,000 = 25.
        long progress = downloadProgressInfo.mOverallProgress * 100 / downloadProgressInfo.mOverallTotal;
        downloadPB.setProgress((int) progress);
    }

    /**
     * Delivered on the main thread because it animates views. When the onboarding video ends, the
     * continue and login buttons fade in and the continue button scales from 80% to full size with
     * an elastic ease over 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnboardingVideoFinished(FeedView.OnboardingVideoFinished event) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator continueButtonFadeIn = ObjectAnimator.ofFloat(continueButton, "alpha", 0, 1);
        ObjectAnimator loginButtonFadeIn = ObjectAnimator.ofFloat(loginBtn, "alpha", 0, 1);

        ObjectAnimator continueButtonXScale = ObjectAnimator.ofFloat(continueButton, "scaleX", 0.8f, 1);
        ObjectAnimator continueButtonYScale = ObjectAnimator.ofFloat(continueButton, "scaleY", 0.8f, 1);
        continueButtonXScale.setInterpolator(new EasingInterpolator(Ease.ELASTIC_IN_OUT));
        continueButtonYScale.setInterpolator(new EasingInterpolator(Ease.ELASTIC_IN_OUT));
        continueButtonXScale.setDuration(500);
        continueButtonYScale.setDuration(500);

        continueButtonFadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on when the fade starts; alpha begins at 0, so the
                // buttons still appear only through the fade.
                continueButton.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.VISIBLE);
                //Vibrate device
                AnimationUtils.vibrateWaveButtonPress();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.playTogether(continueButtonFadeIn, continueButtonXScale, continueButtonYScale, loginButtonFadeIn);
        set.start();
    }

    /**
     * Called from many stage methods. The launch intent carries DOWNLOAD_MODE and NEW_TASK with
     * CLEAR_TOP, and UPDATE_CURRENT refreshes any earlier pending intent with request code 0.
     */
    private void startDownload(){
        if (!presenter.apkExpansionAvailable()) {
            Intent launchIntent = new Intent(WelcomeActivity.this,WelcomeActivity.class).putExtra(DOWNLOAD_MODE, "true");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(WelcomeActivity.this, 0,
                        launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(WelcomeActivity.this, pendingIntent, APKExpansionDownloaderService.class);

                // The library returns NO_DOWNLOAD_REQUIRED when the expansion files are already
                // there; the stub is created only once, so repeated calls do not connect several
                // clients.
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED
                        && mDownloaderClientStub == null) {
                    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, APKExpansionDownloaderService.class);
                    if (mDownloaderClientStub != null) {
                        mDownloaderClientStub.connect(this);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A NameNotFoundException is printed and the activity carries on without a
                // download connection.
                e.printStackTrace();
            }
        }
    }
    //endregion

    //region ---------- MEMORY MANAGEMENT ---------

    void destroyOnboardingViews(){
        // Releases the welcome feed and the stage 1 children once the flow has moved past them,
        // and then requests a garbage collection.
        if(feedView != null){
            feedView.destroy();
            feedView = null;
        }

        stage1.removeAllViews();

        System.gc();
    }

    /**
     * Shuts down the presenter and the character web view; called before the activity hands over
     * to the feed or finishes on an error or Not now.
     */
    void destroyCharacterbuilder(){
        if(presenter != null){
            presenter.destroy();
        }

        if(characterBuilderView != null){
            characterBuilderView.destroy();
        }
    }
    //endregion

    //region ---------- ANALYTICS -------------
    Tracker tracker;

    void sendPickGenderScreenAnalyticsInfo(){
        GAHelper.trackScreen(WELCOME_PICK_GENDER_SCREEN);
    }

    void sendBrainScreenAnalyticsInfo(){
        GAHelper.trackScreen(WELCOME_BRAIN_SCREEN);
    }

    void sendCharacterComposerScreenAnalyticsInfo(){
        // Edit mode reports the builder under its own screen name, so both uses of the builder are
        // counted apart.
        if(isEditMode){
            GAHelper.trackScreen(WELCOME_CHARACTER_BUILDER_SCREEN_EDIT);
        }else {
            GAHelper.trackScreen(WELCOME_CHARACTER_BUILDER_SCREEN);
        }
    }

    void sendDownloadScreenAnalyticsInfo(){
        GAHelper.trackScreen(WELCOME_DOWNLOAD_SCREEN);
    }

    void sendAnalyticsEvent(String label){
        GAHelper.sendAnalyticsEvent(label);
    }
    //endregion

    @Override
    public Activity getActivity() {
        // Gives the contract, and calls within this class such as the layout animation loader, the
        // activity as its context.
        return this;
    }
}
