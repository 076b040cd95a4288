/*
 * Runs the onboarding flow as one Android activity. The flow goes through three intro slides, an
 * onboarding video feed, invite-code buttons, a gender or body-type choice and a
 * storage-permission step. It then reaches an expansion-file download screen or the web-view
 * character builder, and ends in a save popup and the waitlist. The injected presenter loads
 * content, creates the account and stores the gender, then calls back through the view methods
 * here; EventBus delivers connection changes and the video-finished event. currentNavigationStep
 * drives back presses, currentStage is read by the download callbacks, and currentTransition
 * blocks back presses and some stage changes while a TransitionSet runs.
 */
package la.blend.android.ui.activities.welcome.mirage;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.dagger.components.ApplicationComponent;
import la.blend.android.domain.interactors.analytics.GAHelper;
import la.blend.android.domain.interactors.apkextension.APKExpansionDownloaderService;
import la.blend.android.domain.interactors.application.ConnectionManager;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.ui.activities.characterbuilder.customviews.CharacterBuilderToolbar;
import la.blend.android.ui.activities.forceupdate.GeniesWorldAvailableActivity;
import la.blend.android.ui.activities.mainfeed.FeedView;
import la.blend.android.ui.activities.mainfeed.FeedViewDelegate;
import la.blend.android.ui.activities.mainfeed.customfeedviews.WaitlistVideoView;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;
import la.blend.android.ui.activities.welcome.OnboardingPopup;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import la.blend.android.ui.activities.welcome.WelcomeContract;
import la.blend.android.ui.activities.welcome.WelcomeUtils;
import la.blend.android.ui.activities.welcome.character.CharacterBuilderView;
import la.blend.android.ui.activities.welcome.di.WelcomeComponent;
import la.blend.android.ui.activities.welcome.di.WelcomeModule;
import la.blend.android.ui.common.BaseActivity;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.GeniePermissionDeniedExplanationView;
import la.blend.android.ui.customviews.GeniesWebView;
import la.blend.android.ui.waitlist.WaitlistView;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistView;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.KeyboardUtils;
import la.blend.android.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class implements the current onboarding sequence
 */

public class MirageWelcomeActivity extends BaseActivity implements MirageWelcomeContract.ActivityView, IDownloaderClient {

    /**
     * Extra key that startDownload puts, with the string value "true", on the intent it wraps in a
     * PendingIntent for the download service.
     */
    public static final String DOWNLOAD_MODE = "download_mode";
    public static String TAG = "MirageWelcomeActivity";

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.feed_view)
    FeedView feedView;

    /**
     * Filled by welcomeComponent.inject(this) in onCreateComponent. onCreate calls
     * presenter.init() without a null check, so injection must already have happened when
     * onCreate's body runs.
     */
    @Inject
    MirageWelcomeContract.Presenter presenter;
    /**
     * Kept after injection so onCreate can use the same component to inject the character builder
     * view, the onboarding popup and the waitlist view.
     */
    WelcomeComponent welcomeComponent;
    @BindView(R.id.toolbar)
    CharacterBuilderToolbar toolbar;
    @BindView(R.id.bt_female)
    Button femaleBtn;
    @BindView(R.id.bt_male)
    Button maleBtn;
    @BindView(R.id.bt_nonbinary)
    Button nonBinaryBtn;
    @BindView(R.id.character_builder_view)
    CharacterBuilderView characterBuilderView;
    @BindView(R.id.spinner)
    ProgressBar spinner;
    @BindView(R.id.bt_continue)
    Button enterInviteCodeButton;
    @BindView(R.id.btn_dont_have_a_code)
    View dontHaveCodeButton;

    @BindView(R.id.onboarding_popup)
    OnboardingPopup onboardingPopup;

    @BindView(R.id.mirage_waitlist_view)
    MirageWaitlistView mirageWaitlistView;

    @BindView(R.id.pb_apk_expansion_download)
    ProgressBar downloadPB;

    @BindView(R.id.container_binary_gender)
    LinearLayout binaryGenderContainer;

    @BindView(R.id.STAGE_1_WELCOME_SLIDES)
    RelativeLayout stage1;

    @BindView(R.id.STAGE_5_CHARACTER)
    RelativeLayout stage5;

    @BindView(R.id.denied_explain_view)
    GeniePermissionDeniedExplanationView permissionDeniedExplanationView;

    @BindView(R.id.iv_mirage_intro)
    ImageView mirageIntroIV;
    @BindView(R.id.btn_mirage_next)
    View mirageIntroNextBtn;
    @BindView(R.id.mirage_intro_container)
    View mirageIntroContainer;

    @BindView(R.id.mirage_webview)
    GeniesWebView geniesWebView;

    @BindView(R.id.DOWNLOAD_STAGE)
    RelativeLayout downloadStage;

    @BindView(R.id.iv_download_genie)
    ImageView downloadGenieIV;

    @BindView(R.id.loading_overlay)
    GenieLoadingOverlay loadingOverlay;

    @BindView(R.id.tv_terms)
    TextView termsTV;

    @BindView(R.id.video_container)
    RelativeLayout videoContainer;

    @BindView(R.id.waitlist_video_view)
    WaitlistVideoView waitlistVideoView;

    @BindView(R.id.webview_white_overlay)
    View webviewWhiteOverlay;

    @BindView(R.id.feed_prompt_view)
    FeedPromptView feedPromptView;

    //Analytics ----------

    Tracker tracker;

    /**
     * Screen names handed to GAHelper.trackScreen by the analytics helpers near the end of the
     * class.
     */
    private static final String WELCOME_PICK_GENDER_SCREEN = "WELCOME_PICK_GENDER_SCREEN";
    private static final String WELCOME_BRAIN_SCREEN = "WELCOME_BRAIN_SCREEN";
    private static final String WELCOME_CHARACTER_BUILDER_SCREEN = "WELCOME_CHARACTER_BUILDER_SCREEN";
    private static final String WELCOME_CHARACTER_BUILDER_SCREEN_EDIT = "WELCOME_CHARACTER_BUILDER_SCREEN_EDIT";
    private static final String WELCOME_DOWNLOAD_SCREEN = "WELCOME_DOWNLOAD_SCREEN";


    /**
     * Event names passed to sendAnalyticsEvent by the female and male button handlers.
     */
    private static final String EVENT_CLICK_FEMALE = "CLICK_FEMALE";
    private static final String EVENT_CLICK_MALE = "CLICK_MALE";
    private static final String EVENT_CLICK_LOGIN = "CLICK_LOGIN";

    @Override
    protected void onCreateComponent(ApplicationComponent applicationComponent) {
        // The module receives this activity. The built component is stored in the field so
        // onCreate can reuse it for child views, not just for the presenter injected here.
        welcomeComponent = applicationComponent.welcomeComponentBuilder().welcomeModule(new WelcomeModule(this)).build();
        welcomeComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before
        // initializeView, because initializeView attaches listeners to the bound views.
        setContentView(R.layout.activity_mirage_welcome);
        ButterKnife.bind(this);
        initializeView();

        // presenter.init() runs before loadContent further down, so the presenter is initialised
        // before any content request.
        presenter.init();

        // The numbers match STAGE_1, STAGE_3, STAGE_DOWNLOAD and STAGE_5. _to_stage_5 and
        // stage1_TO_stage5 only move to a stage whose number is in this list.
        availableStages.add(1);
        availableStages.add(3);
        availableStages.add(4);
        availableStages.add(5);



        // The child views take their dependencies from the same WelcomeComponent, so they share
        // its objects with this activity.
        if (welcomeComponent != null) {
            characterBuilderView.inject(welcomeComponent);
            welcomeComponent.inject(onboardingPopup);
            welcomeComponent.inject(mirageWaitlistView);
        }

        // Passing null asks for the default content. The same call is repeated on reconnect and
        // from the retry prompt in showErrorLoading.
        if (presenter != null)
            presenter.loadContent(null);

        // showWaitlistVideo reads these dimensions later to size the video container.
        screenDimensions = ScreenUtils.getScreenDimensions(this);

        // Registration enables onConnectionEvent and onOnboardingVideoFinished. onDestroy undoes
        // it, so each created activity registers exactly once and unregisters when destroyed.
        EventBus.getDefault().register(this);


        tracker = ((GeniesApplication) getApplication()).getDefaultTracker();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onboardingPopup is passed as the view whose window the keyboard belongs to, so a
        // keyboard opened in the popup does not stay up while the activity is paused.
        KeyboardUtils.hideKeyboard(this, onboardingPopup);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen is tracked under WelcomeActivity's simple class name, not this class's name,
        // each time the activity resumes.
        GAHelper.trackScreen(WelcomeActivity.class.getSimpleName());


        final Handler handler = new Handler();
        // Asked on every resume. The presenter can answer through loadMirageWebLandingPage, which
        // loads the landing page into geniesWebView.
        if (presenter != null)
            presenter.checkMirageWebLandingPageStatus();

    }

    @Override
    protected void onDestroy() {
        // Cleanup after the superclass call: unregister from EventBus, detach the downloader
        // client stub so the download service stops sending to it, and let the presenter release
        // its work.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the reference after disconnect keeps the stub from being used again.
        // startDownload's null check will also create a fresh stub if one is needed.
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.disconnect(this);
            mDownloaderClientStub = null;
        }
        if (presenter != null)
            presenter.destroy();
        System.gc();
    }

    private ScreenUtils.ScreenDimensions screen;

    /**
     * Set once in onCreate. showWaitlistVideo multiplies its height to size the video container.
     */
    ScreenUtils.ScreenDimensions screenDimensions;

    @Override
    public void onBackPressed() {
        // While a TransitionSet registered through setCurrentTransition is running, back presses
        // are ignored. currentTransitionListener clears the lock on end or cancel.
        if (currentTransition != null)
            return;

            // Each step maps back to the previous screen. LOGIN_POPUP has no case, so a back press
            // in that step does nothing.
            switch (currentNavigationStep) {
                case ONBOARDING_SLIDE:
                case ONBOARDING_VIDEO:
                    // On the first two steps back sends the whole task to the background instead
                    // of finishing, so the activity and its state survive.
                    moveTaskToBack(true);
                    break;
                case CHOOSE_GENDER:
                    genderChooseToVideo();
                    break;
                case CHOOSE_BODY:
                    bodyTypeToGender();
                    break;
                case CHARACTER_CREATOR:
                    characterCreatorToChooseGender();
                    break;
                case WAITLIST:
                    // The waitlist view handles the press itself if it can, for example by closing
                    // an inner screen. Only when it returns false does the task go to the
                    // background.
                    if (!mirageWaitlistView.onBackPressed())
                        moveTaskToBack(true);

                    break;
            }
    }


    /**
     * Non-null while a guarded stage transition is running. It is set by setCurrentTransition and
     * reset to null by currentTransitionListener.
     */
    TransitionSet currentTransition;

    /**
     * Initialize the view and the view elements
     */
    private void initializeView() {
        // This result goes to the private screen field. The separate screenDimensions field, set
        // in onCreate, is the one the video sizing reads.
        screen = ScreenUtils.getScreenDimensions(this);

        enterInviteCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vibration is posted 100 ms later, while introVideoToGenderChoose starts its
                // animation at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationUtils.vibrateForButtonPress();
                    }
                }, 100);
                introVideoToGenderChoose();
            }
        });

        dontHaveCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both code buttons lead to the same step: this one just replays the invite-code
                // button's click handler.
                enterInviteCodeButton.callOnClick();
            }
        });

        femaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.runButtonPushAnimation(femaleBtn);
                AnimationUtils.vibrateForButtonPress();
                // The gender is stored before the permission request. After permission is granted,
                // stage1_TO_stage5 and the download screen read it back through getStoredGender.
                presenter.storeGender("female");
                // If permission is missing, this only asks for it, and the flow resumes in
                // processStoragePermissionForAPKExpansionResult. Otherwise it moves on at once.
                requestStoragePermissionFromGenderButton();

                sendAnalyticsEvent(EVENT_CLICK_FEMALE);

            }
        });

        maleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.runButtonPushAnimation(maleBtn);
                AnimationUtils.vibrateForButtonPress();
                presenter.storeGender("male");

                requestStoragePermissionFromGenderButton();
                sendAnalyticsEvent(EVENT_CLICK_MALE);
            }
        });

        nonBinaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                // The non-binary choice stores no gender. It only switches the screen to the
                // body-type step.
                genderToBodyType();
            }
        });

        // WelcomeUtils fills termsTV with the terms text. Its visibility is then switched by the
        // stage transitions.
        WelcomeUtils.prepareTerms(this,termsTV);
    }

    @Override
    public void showFeedPages(FeedPagerAdapter adapter) {
        LayoutTransition layoutTransition = new LayoutTransition() {
            @Override
            public boolean isChangingLayout() {
                return true;
            }
        };



        // All three feed actions are empty here; the onboarding feed only plays and pages.
        feedView.showFeedPages(adapter, new FeedViewDelegate.OnFeedActionsListener() {
            @Override
            public void onOpenFriendsAreaClicked() {

            }

            @Override
            public void onArticleClickAreaClicked() {

            }

            @Override
            public void onIndexSelected(int i) {

            }
        });

        // Setting this step lets onOnboardingVideoFinished show the invite-code buttons when the
        // video ends.
        currentNavigationStep = NavigationStep.ONBOARDING_VIDEO;
    }

    @Override
    public void showLoading() {
        // The transition is started before the visibility change so TransitionManager animates the
        // page indicator out, not hiding it at once.
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(AnimationUtils.getFadeTransition(feedView.getIconPageIndicator(), 0, 200, null));
        TransitionManager.beginDelayedTransition(root, transitionSet);
        feedView.getIconPageIndicator().setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Both fades share one TransitionSet started before either visibility change. The spinner
        // and the indicator get different values in getFadeTransition, so their animations are
        // staggered.
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(AnimationUtils.getFadeTransition(spinner, 0, 200, null));
        transitionSet.addTransition(AnimationUtils.getFadeTransition(feedView.getIconPageIndicator(), 200, 200, null));
        TransitionManager.beginDelayedTransition(root, transitionSet);
        spinner.setVisibility(View.GONE);
        feedView.getIconPageIndicator().setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading overlay first, so neither branch leaves it over the error.
     */
    public void showCharacterLoadingError() {
        hideCharacterLoadingDialog();

        // In edit mode the failure ends the activity after releasing the presenter and character
        // builder. In the onboarding flow the user stays and sees a prompt instead.
        if (isEditMode) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_load_genie), Toast.LENGTH_SHORT).show();
            destroyCharacterbuilder();
            finish();
        }
        else {
            feedPromptView.show(getString(R.string.failed_to_load_genie), FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
        }

    }

    @Override
    public void showErrorLoading() {
        // automaticallyClose is set to false just before show, so this prompt is shown with the
        // auto-close flag off. Tapping it calls loadContent(null) again.
        feedPromptView.automaticallyClose = false;
        feedPromptView.show(getString(R.string.failed_to_load_tap_to_retry), FeedPromptView.PromptSize.FULL
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadContent(null);
                    }
                });
    }

    @Override
    public void showNetworkError(boolean appears) {
        // The boolean argument is not read here. The overlay is always hidden and the no-internet
        // prompt shown.
        hideCharacterLoadingDialog();
        feedPromptView.show(getString(R.string.feed_error_no_internet_connection), FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    /**
     * Registered through EventBus in onCreate. No thread mode is given, so it runs on the thread
     * that posted the event.
     */
    @Subscribe
    public void onConnectionEvent(ConnectionManager.ConnectionEvent event) {
        // On reconnect, content is reloaded. Going offline only acts when the character loading
        // overlay is showing.
        if (event.getConnectionState() == ConnectionManager.ConnectionState.CONNECTED) {
            if (presenter != null)
                presenter.loadContent(null);
        }
        else if (event.getConnectionState() == ConnectionManager.ConnectionState.OFFLINE) {
            // Only while the character overlay is up: the builder is reset so a half-loaded
            // character is dropped before the error shows.
            if (characterLoadingShown) {
                characterBuilderView.reset();
                showNetworkError(false);
                hideCharacterLoadingDialog();
            }
        }
    }

    @Override
    public void showNoInternetConnection() {
        // As in showErrorLoading, automaticallyClose is set to false before this prompt is shown.
        feedPromptView.automaticallyClose = false;
        feedPromptView.show(getString(R.string.feed_error_no_internet_connection), FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    //Stages----------;

    public static final int STAGE_1 = 1;
    /**
     * Read by onDownloadStateChanged: only when this equals STAGE_DOWNLOAD does a finished
     * download move the user on to stage 5.
     */
    int currentStage = STAGE_1;

    /**
     * Stage numbers also used as values in availableStages.
     */
    public static final int STAGE_3 = 3;
    public static final int STAGE_DOWNLOAD = 4;
    public static final int STAGE_5 = 5;

    private ArrayList<Integer> availableStages = new ArrayList<>();

    boolean madeWebviewFullscreen = false;

    /**
     * The intro slides run first while mirageIntroScreen is below 3. Otherwise the welcome feed is
     * requested at once, so a count that already reached 3 skips the slides.
     */
    private void _to_stage1() {
        showLoading();

        stage1.setVisibility(View.VISIBLE);

        sendPickGenderScreenAnalyticsInfo();

        if (mirageIntroScreen < 3)
            showMirageIntro();
        else
            presenter.requestWelcomeFeedPages();
    }

    /**
     * Index of the intro slide being shown, 0 to 2. Reaching 3 ends the intro.
     */
    int mirageIntroScreen = 0;

    void showMirageIntro() {
        // Marks the slide step, so onBackPressed sends the task to the background from here.
        currentNavigationStep = NavigationStep.ONBOARDING_SLIDE;
        int fromIntroImageResource = getMirageIntroImageResource();

        // Image and button start hidden. Their fade-in animators make them visible when each
        // animation starts.
        mirageIntroIV.setVisibility(View.GONE);
        mirageIntroNextBtn.setVisibility(View.GONE);
        mirageIntroIV.setImageResource(fromIntroImageResource);

        // A click fades out image and button. Only after the button's fade-out ends does the count
        // go up and the next slide or the feed appear, so quick taps cannot skip a fade.
        mirageIntroNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.runButtonPushAnimation(v);
                AnimationUtils.vibrateForButtonPress();
                hideMirageIntroImg();
                hideMirageIntroNextBtn(new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // Example: from slide 2 the count becomes 3, the container is hidden and
                        // requestWelcomeFeedPages runs; from slide 0 or 1 the next image fades in.
                        mirageIntroScreen++;
                        if (mirageIntroScreen < 3) {
                            mirageIntroIV.setImageResource(getMirageIntroImageResource());
                            showMirageIntroImg();
                            showMirageIntroNextBtn();
                        } else {
                            mirageIntroContainer.setVisibility(View.GONE);
                            presenter.requestWelcomeFeedPages();
                        }
                    }
                });
            }
        });

        showMirageIntroImg();

        showMirageIntroNextBtn();
    }

    /**
     * Maps mirageIntroScreen 0, 1 and 2 to the three slide drawables. Any other value falls back
     * to the first slide's drawable.
     */
    int getMirageIntroImageResource() {
        int mirageIntroImageResosurce = R.drawable.mirage_intro_were_creating;
        switch (mirageIntroScreen) {
            case 0:
                mirageIntroImageResosurce = R.drawable.mirage_intro_were_creating;
                break;
            case 1:
                mirageIntroImageResosurce = R.drawable.mirage_intro_youll_be_genie;
                break;
            case 2:
                mirageIntroImageResosurce = R.drawable.mirage_intro_community;
                break;
        }
        return mirageIntroImageResosurce;
    }

    void showMirageIntroImg() {
        // Alpha is reset to 0 so the fade always starts from fully transparent, even if a previous
        // animation left the image partly visible.
        mirageIntroIV.setAlpha(0f);
        final ObjectAnimator mirageIntroAlphaIn = ObjectAnimator.ofFloat(mirageIntroIV, "alpha", 0f, 1f);

        mirageIntroAlphaIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility turns on only when the fade begins, so the view stays GONE during the
                // start delay.
                mirageIntroIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimationUtils.vibrateForButtonPress();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The first slide waits 1000 ms before fading in, later slides 200 ms. The button (1400 ms
        // and 600 ms) therefore always appears 400 ms after its image.
        if (mirageIntroScreen == 0)
            mirageIntroAlphaIn.setStartDelay(1000);
        else
            mirageIntroAlphaIn.setStartDelay(200);
        mirageIntroAlphaIn.start();
    }

    void showMirageIntroNextBtn() {
        // Same pattern as the image: alpha reset to 0, then made visible when the delayed fade
        // starts.
        mirageIntroNextBtn.setAlpha(0f);
        final ObjectAnimator mirageIntroAlphaIn = ObjectAnimator.ofFloat(mirageIntroNextBtn, "alpha", 0f, 1f);

        mirageIntroAlphaIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mirageIntroNextBtn.setVisibility(View.VISIBLE);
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

        // Delays of 1400 ms on the first slide and 600 ms on later slides keep the button 400 ms
        // behind the image fade-in.
        if (mirageIntroScreen == 0)
            mirageIntroAlphaIn.setStartDelay(1400);
        else
            mirageIntroAlphaIn.setStartDelay(600);
        mirageIntroAlphaIn.start();
    }

    void hideMirageIntroImg() {
        // Fades out after 100 ms and sets GONE at the end. The caller does not wait for this fade;
        // it waits for the button's fade.
        ObjectAnimator alphaAnimatorOut = ObjectAnimator.ofFloat(mirageIntroIV, "alpha", 1f, 0f);
        alphaAnimatorOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mirageIntroIV.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimatorOut.setStartDelay(100);
        alphaAnimatorOut.start();
    }

    /**
     * Callback used by hideMirageIntroNextBtn to report that its fade-out has finished.
     */
    interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    void hideMirageIntroNextBtn(final OnAnimationEndListener onAnimationEndListener) {
        // This fade starts after 200 ms, later than the image's 100 ms delay, so when its end
        // callback runs the image fade has already started.
        ObjectAnimator alphaAnimatorOut = ObjectAnimator.ofFloat(mirageIntroNextBtn, "alpha", 1f, 0f);
        alphaAnimatorOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mirageIntroNextBtn.setVisibility(View.GONE);
                // The listener runs after the button is set GONE. A null listener just skips the
                // callback.
                if (onAnimationEndListener != null)
                    onAnimationEndListener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimatorOut.setStartDelay(200);
        alphaAnimatorOut.start();
    }

    private void _to_stage_5() {
        // Leaves the onboarding views for good: stage 1 is hidden and its feed and children
        // destroyed before choosing where to go.
        stage1.setVisibility(View.GONE);
        destroyOnboardingViews();
        if (presenter.apkExpansionAvailable()) {
            // With the expansion file present the user goes to the character builder, otherwise to
            // the download screen. If the chosen stage is not in availableStages,
            // super.onBackPressed runs, bypassing this class's override.
            if (availableStages.contains(5))
                stage1_TO_stage5();
            else super.onBackPressed();
        }
        else {
            if (availableStages.contains(4))
                stage1_TO_Download_Stage();
            else super.onBackPressed();
        }
    }

    void stage5_to_stage1() {
        // Ignored while another guarded transition runs, so two stage changes cannot overlap.
        if (currentTransition != null)
            return;

        // Clearing the toolbar listener stops stage 5's done and back actions from firing on stage
        // 1.
        currentStage = STAGE_1;
        addStage1Listeners();
        characterBuilderView.reset();

        // The views get their starting state before beginDelayedTransition captures it. The
        // changes made after that call are what the transition animates to.
        termsTV.setVisibility(View.GONE);
        stage5.setVisibility(View.VISIBLE);
        stage5.setAlpha(1f);
        enterInviteCodeButton.setVisibility(View.INVISIBLE);
        dontHaveCodeButton.setVisibility(View.INVISIBLE);
        feedView.videoOverlay.setAlpha(1f);
        feedView.videoOverlay.setVisibility(View.VISIBLE);
        maleBtn.setVisibility(View.INVISIBLE);
        femaleBtn.setVisibility(View.INVISIBLE);

        termsTV.setVisibility(View.GONE);

        // The returned set also receives a listener that sets stage 5 GONE when it ends, so the
        // character builder does not stay in the layout as INVISIBLE.
        TransitionSet transitionSet = AnimationUtils.stage3_TO_stage1(feedView, maleBtn, femaleBtn, toolbar, stage1, stage5, termsTV,null);
        transitionSet.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                stage5.setVisibility(View.GONE);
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
        // The lock is set before the transition starts, so onBackPressed and the other guarded
        // methods see it for the whole animation.
        setCurrentTransition(transitionSet);
        TransitionManager.beginDelayedTransition(root, transitionSet);
        stage5.setVisibility(View.INVISIBLE);
        stage5.setAlpha(0f);
        stage1.setVisibility(View.VISIBLE);
        stage1.setAlpha(1f);
        enterInviteCodeButton.setVisibility(View.INVISIBLE);
        dontHaveCodeButton.setVisibility(View.INVISIBLE);
        feedView.videoOverlay.setAlpha(1f);
        feedView.videoOverlay.setVisibility(View.VISIBLE);
        feedView.setVisibility(View.GONE);
        maleBtn.setVisibility(View.VISIBLE);
        femaleBtn.setVisibility(View.VISIBLE);
        termsTV.setVisibility(View.VISIBLE);
        toolbar.setTitle(null);
        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_NONE);
    }

    /**
     * Transitioning between gender pick screen (1), and character creator (5)
     */
    private void stage1_TO_stage5() {
        // Without the expansion file the builder cannot open. The download is started, and the
        // download screen is shown if that stage is available.
        if (presenter != null && !presenter.apkExpansionAvailable()) {
            startDownload();
            if (availableStages.contains(STAGE_DOWNLOAD)) {
                stage1_TO_Download_Stage();
            }
            return;
        }
        // If the builder's web view has no character yet, the user waits behind the loading
        // overlay. The listener's loaded callback calls this method again, and that second call
        // finds the character loaded.
        characterBuilderView.checkWebView();
        if (!characterBuilderView.isWebViewCharacterLoaded()) {
            showCharacterLoadingDialog();
            maleBtn.setVisibility(View.INVISIBLE);
            femaleBtn.setVisibility(View.INVISIBLE);
            nonBinaryBtn.setVisibility(View.INVISIBLE);

            toolbar.setTitle("");
            toolbar.setPrevious(CharacterBuilderToolbar.NAV_NONE);
            termsTV.setVisibility(View.GONE);
            // This listener is replaced once the character is loaded, so re-entering from
            // onCharacterWebviewLoaded happens only once per load.
            characterBuilderView.setCharacterWebviewLoadListener(new CharacterBuilderView.CharacterViewListener() {
                @Override
                public void onCharacterWebviewLoaded() {
                    hideCharacterLoadingDialog();
                    stage1_TO_stage5();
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
            // Loading uses the gender the gender buttons stored earlier.
            presenter.loadCharacterBuilderForGender(presenter.getStoredGender());
            return;
        }
        // From here the character is loaded. A later load callback only hides the overlay and does
        // not start the stage change again.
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
        hideCharacterLoadingDialog();
        // The order matters: stage set, done and back handlers installed, white overlay hidden to
        // reveal the web view, toolbar switched to arrow and done label, then the step changed so
        // back goes to gender choice.
        currentStage = STAGE_5;
        addStage5Listeners();
        webviewWhiteOverlay.setVisibility(View.INVISIBLE);
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);
        toolbar.setNextLabel(getResources().getString(R.string.done));
        toolbar.setTitle(getString(R.string.create_your_genie_first));
        toolbar.setNext(CharacterBuilderToolbar.NAV_LABEL);
        stage1.setVisibility(View.GONE);
        currentNavigationStep = NavigationStep.CHARACTER_CREATOR;
        sendCharacterComposerScreenAnalyticsInfo();
        stage5.setAlpha(1f);
    }

    private void stage1_TO_Download_Stage() {
        if (presenter != null) {
            String gender = presenter.getStoredGender();
            // Only the exact stored value "male" picks the first drawable. Any other stored gender
            // shows the second drawable.
            if (gender.equals("male")) {
                downloadGenieIV.setImageResource(R.drawable.stewart);
            }
            else {
                downloadGenieIV.setImageResource(R.drawable.stella);
            }
        }
        // The download starts before the transition check, so a busy transition delays the screen
        // change but not the download.
        if (!presenter.apkExpansionAvailable())
            startDownload();
        if (currentTransition != null)
            return;
        currentStage = STAGE_DOWNLOAD;
        // Set to GONE before beginDelayedTransition and VISIBLE after it, so the download screen
        // animates in with the returned set.
        downloadStage.setVisibility(View.GONE);
        TransitionSet ts = AnimationUtils.stage3_TO_DOWNLOAD_STAGE(downloadStage, toolbar);
        setCurrentTransition(ts);
        TransitionManager.beginDelayedTransition(root, ts);
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_NONE);
        downloadStage.setVisibility(View.VISIBLE);
        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
        toolbar.setNextLabel("");
        toolbar.setPreviousLabel("");
        toolbar.setTitle(getResources().getString(R.string.create_yourself));
        stage1.setVisibility(View.GONE);
        sendDownloadScreenAnalyticsInfo();
    }

    private void downloadStage_TO_Stage5() {
        // Guarded by the running transition. onDownloadStateChanged and the permission result both
        // go through this method.
        if (currentTransition != null)
            return;
        Log.e(TAG, "4 -> 5");
        if (presenter != null && !presenter.apkExpansionAvailable())
            startDownload();
        // stage1_TO_stage5 decides what comes next: the builder if the expansion file is now
        // present, or the download route again if not.
        stage1_TO_stage5();
        downloadStage.setVisibility(View.GONE);
    }

    private void showEnterCodeButtons() {
        // Both code buttons fade from 0 to 1 and scale from 0.8 to 1 with an elastic ease over 500
        // ms. The alpha animators keep the default duration.
        AnimatorSet enterButtonAnim = new AnimatorSet();
        ObjectAnimator enterButtonInAlpha = ObjectAnimator.ofFloat(enterInviteCodeButton, "alpha", 0f, 1f);
        ObjectAnimator enterButtonInXScale = ObjectAnimator.ofFloat(enterInviteCodeButton, "scaleX", 0.8f, 1f);
        ObjectAnimator enterButtonInYScale = ObjectAnimator.ofFloat(enterInviteCodeButton, "scaleY", 0.8f, 1f);
        enterButtonInXScale.setInterpolator(new EasingInterpolator(Ease.ELASTIC_IN_OUT));
        enterButtonInYScale.setInterpolator(new EasingInterpolator(Ease.ELASTIC_IN_OUT));
        enterButtonInYScale.setDuration(500);
        enterButtonInXScale.setDuration(500);
        enterButtonInAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The buttons become visible only when the fade starts, with a wave vibration at
                // that moment.
                enterInviteCodeButton.setVisibility(View.VISIBLE);
                AnimationUtils.vibrateWaveButtonPress();
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        ObjectAnimator enterButtonDontHaveAlpha = ObjectAnimator.ofFloat(dontHaveCodeButton, "alpha", 0f, 1f);
        ObjectAnimator enterButtonDontHaveXScale = ObjectAnimator.ofFloat(dontHaveCodeButton, "scaleX", 0.8f, 1f);
        ObjectAnimator enterButtonDontHaveYScale = ObjectAnimator.ofFloat(dontHaveCodeButton, "scaleY", 0.8f, 1f);
        enterButtonDontHaveXScale.setInterpolator(new EasingInterpolator(Ease.ELASTIC_IN_OUT));
        enterButtonDontHaveYScale.setInterpolator(new EasingInterpolator(Ease.ELASTIC_IN_OUT));
        enterButtonDontHaveYScale.setDuration(500);
        enterButtonDontHaveXScale.setDuration(500);
        enterButtonDontHaveAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                dontHaveCodeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        enterButtonAnim.playTogether(enterButtonInAlpha, enterButtonInXScale, enterButtonInYScale, enterButtonDontHaveAlpha, enterButtonDontHaveXScale, enterButtonDontHaveYScale);


        // Runs only if neither button is already visible, so repeated video-finished events do not
        // replay the animation over visible buttons.
        if (enterInviteCodeButton.getVisibility() != View.VISIBLE && dontHaveCodeButton.getVisibility() != View.VISIBLE) {
            enterButtonAnim.start();
        }
    }

    /**
     * The end listener of enterButtonOutAlpha hides both code buttons.
     */
    private void introVideoToGenderChoose() {
        // The code buttons shrink to 0.3 and fade out over 200 ms while the gender buttons fade in
        // and slide into place 150 ms later.
        AnimatorSet enterButtonAnim = new AnimatorSet();
        ObjectAnimator enterButtonOutXScale = ObjectAnimator.ofFloat(enterInviteCodeButton, "scaleX", 1f, 0.3f);
        ObjectAnimator enterButtonOutYScale = ObjectAnimator.ofFloat(enterInviteCodeButton, "scaleY", 1f, 0.3f);
        ObjectAnimator enterButtonOutAlpha = ObjectAnimator.ofFloat(enterInviteCodeButton, "alpha", 1f, 0f);
        ObjectAnimator dontHaveButtonOutXScale = ObjectAnimator.ofFloat(dontHaveCodeButton, "scaleX", 1f, 0.3f);
        ObjectAnimator dontHaveButtonOutYScale = ObjectAnimator.ofFloat(dontHaveCodeButton, "scaleY", 1f, 0.3f);
        ObjectAnimator dontHaveButtonOutAlpha = ObjectAnimator.ofFloat(dontHaveCodeButton, "alpha", 1f, 0f);

        enterButtonOutAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                enterInviteCodeButton.setVisibility(View.GONE);
                dontHaveCodeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        AnimatorSet genderButtonInAnim = new AnimatorSet();
        ObjectAnimator femaleAlphaAnim = ObjectAnimator.ofFloat(femaleBtn, "alpha", 0f, 1f);
        // Female starts 35 dp below its place and male and non-binary 35 dp above. Each slides to
        // 0 with a back-out ease, and alpha is set to 0 first so no button flashes.
        femaleBtn.setTranslationY(ScreenUtils.convertDpToPixel(35, getApplicationContext()));
        femaleBtn.setAlpha(0f);
        ObjectAnimator femaleTransYAnim = ObjectAnimator.ofFloat(femaleBtn, "translationY", ScreenUtils.convertDpToPixel(35, getApplicationContext()), 0);
        femaleTransYAnim.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));

        ObjectAnimator maleAlphaAnim = ObjectAnimator.ofFloat(maleBtn, "alpha", 0f, 1f);
        maleBtn.setTranslationY(-ScreenUtils.convertDpToPixel(35, getApplicationContext()));
        maleBtn.setAlpha(0f);
        ObjectAnimator maleTransYAnim = ObjectAnimator.ofFloat(maleBtn, "translationY", -ScreenUtils.convertDpToPixel(35, getApplicationContext()), 0);
        maleTransYAnim.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));

        ObjectAnimator nonbinaryAlphaAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "alpha", 0f, 1f);
        nonBinaryBtn.setTranslationY(-ScreenUtils.convertDpToPixel(35, getApplicationContext()));
        nonBinaryBtn.setAlpha(0f);
        ObjectAnimator nonbinaryTransYAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "translationY", -ScreenUtils.convertDpToPixel(35, getApplicationContext()), 0);
        nonbinaryTransYAnim.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));

        enterButtonAnim.playTogether(enterButtonOutXScale, enterButtonOutYScale, enterButtonOutAlpha, dontHaveButtonOutXScale, dontHaveButtonOutYScale, dontHaveButtonOutAlpha);
        enterButtonAnim.setDuration(200);
        genderButtonInAnim.playTogether(femaleAlphaAnim, femaleTransYAnim, maleAlphaAnim, maleTransYAnim, nonbinaryAlphaAnim, nonbinaryTransYAnim);
        genderButtonInAnim.setStartDelay(150);

        enterButtonAnim.start();
        genderButtonInAnim.start();

        // Account creation starts as soon as the gender screen opens. The gender button handlers
        // later use accountCreated to decide between going on and creating it again.
        if (presenter != null)
            presenter.createAccount();

        // Visibility is turned on right away, but with alpha 0 set earlier the buttons only appear
        // through the fade.
        maleBtn.setVisibility(View.VISIBLE);
        femaleBtn.setVisibility(View.VISIBLE);
        nonBinaryBtn.setVisibility(View.VISIBLE);
        termsTV.setVisibility(View.VISIBLE);
        feedView.videoOverlay.setVisibility(View.VISIBLE);
        feedView.videoOverlay.setAlpha(1f);
        toolbar.setTitle(getString(R.string.create_your_genie_first));
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);

        // On this screen the toolbar's back arrow acts like the system back button; next does
        // nothing.
        toolbar.setListener(new CharacterBuilderToolbar.ActionListener() {
            @Override
            public void next() {

            }

            @Override
            public void previous() {
                onBackPressed();
            }
        });

        currentNavigationStep = NavigationStep.CHOOSE_GENDER;

    }

    /**
     * The reverse of introVideoToGenderChoose: the gender buttons and terms fade out, then the
     * video overlay fades from 1 to 0.
     */
    private void genderChooseToVideo() {
        feedView.videoOverlay.setAlpha(1f);
        ObjectAnimator feedVideoAlphaAnim = ObjectAnimator.ofFloat(feedView.videoOverlay, "alpha", 1f, 0f);

        ObjectAnimator femaleAlphaAnim = ObjectAnimator.ofFloat(femaleBtn, "alpha", 1f, 0f);
        ObjectAnimator maleAlphaAnim = ObjectAnimator.ofFloat(maleBtn, "alpha", 1f, 0f);
        ObjectAnimator nonbinaryAlphaAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "alpha", 1f, 0f);
        ObjectAnimator termsAlphaAnim = ObjectAnimator.ofFloat(termsTV, "alpha", 1f, 0f);

        femaleAlphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // Once the female button's fade ends, all four views become INVISIBLE and the overlay
            // fade starts. The overlay only starts after the buttons are gone.
            @Override
            public void onAnimationEnd(Animator animator) {
                femaleBtn.setVisibility(View.INVISIBLE);
                maleBtn.setVisibility(View.INVISIBLE);
                nonBinaryBtn.setVisibility(View.INVISIBLE);
                termsTV.setVisibility(View.INVISIBLE);
                feedVideoAlphaAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        AnimatorSet genderButtonOutAnim = new AnimatorSet();
        genderButtonOutAnim.playTogether(femaleAlphaAnim, maleAlphaAnim, nonbinaryAlphaAnim, termsAlphaAnim);
        genderButtonOutAnim.start();

        toolbar.setTitle("");
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_NONE);
        // The video item is refreshed and the step reset to ONBOARDING_VIDEO, so the
        // video-finished event can bring the invite-code buttons back.
        feedView.refreshCurrentItem();
        currentNavigationStep = NavigationStep.ONBOARDING_VIDEO;
    }

    void genderToBodyType() {
        // The back arrow leads to bodyTypeToGender through onBackPressed, which switches on the
        // CHOOSE_BODY step set below.
        toolbar.setTitle(getString(R.string.select_body_type));
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);
        toolbar.setListener(new CharacterBuilderToolbar.ActionListener() {
            @Override
            public void next() {

            }

            @Override
            public void previous() {
                onBackPressed();
            }
        });
        currentNavigationStep = NavigationStep.CHOOSE_BODY;

        AnimatorSet bodyTypeAnimSet = new AnimatorSet();

        //move the binary gender container down
        ObjectAnimator moveBinaryContainerDown = ObjectAnimator.ofFloat(binaryGenderContainer, "translationY", 0f, ScreenUtils.convertDpToPixel(25, getApplicationContext()));
        moveBinaryContainerDown.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));
        // Inside a set delayed by 150 ms, the container moves 25 dp down 100 ms after the
        // non-binary button starts fading (150 ms) and shrinking to 0.3.
        moveBinaryContainerDown.setStartDelay(100);

        //fade out non-binary button
        ObjectAnimator nonBinaryFadeOutAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "alpha", 1f, 0f);
        nonBinaryBtn.setAlpha(1f);
        nonBinaryFadeOutAnim.setDuration(150);

        //scale down XY of non-binary button
        ObjectAnimator nonBinaryXScaleOutAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "scaleX", 1f, 0.3f);
        ObjectAnimator nonBinaryYScaleOutAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "scaleY", 1f, 0.3f);

        nonBinaryFadeOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The button is removed from layout only after its fade ends, so the fade stays
                // visible.
                nonBinaryBtn.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        bodyTypeAnimSet.playTogether(nonBinaryFadeOutAnim, moveBinaryContainerDown, nonBinaryXScaleOutAnim, nonBinaryYScaleOutAnim);
        bodyTypeAnimSet.setStartDelay(150);
        bodyTypeAnimSet.start();
    }

    void bodyTypeToGender() {
        // Undoes genderToBodyType: the container goes back to translation 0 from wherever it is,
        // and the non-binary button grows from 0.3 to 1 after 100 ms.
        toolbar.setTitle(getResources().getString(R.string.create_yourself));
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);
        toolbar.setListener(new CharacterBuilderToolbar.ActionListener() {
            public void next() {

            }

            @Override
            public void previous() {
                onBackPressed();
            }
        });

        currentNavigationStep = NavigationStep.CHOOSE_GENDER;

        AnimatorSet bodyTypeAnimSet = new AnimatorSet();

        //move the binary gender container back to its original position
        ObjectAnimator moveBinaryContainerDown = ObjectAnimator.ofFloat(binaryGenderContainer, "translationY", 0f);

        //fade in non-binary button
        ObjectAnimator nonBinaryFadeInAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "alpha", 0f, 1f);
        nonBinaryBtn.setAlpha(1f);
        nonBinaryFadeInAnim.setStartDelay(100);

        //scale up XY of non-binary button
        nonBinaryBtn.setScaleX(0.3f);
        nonBinaryBtn.setScaleY(0.3f);
        ObjectAnimator nonBinaryXScaleOutAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "scaleX", 0.3f, 1f);
        ObjectAnimator nonBinaryYScaleOutAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "scaleY", 0.3f, 1f);

        nonBinaryFadeInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The button is made visible when its delayed fade begins, having been GONE after
                // genderToBodyType.
                nonBinaryBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        nonBinaryYScaleOutAnim.setStartDelay(100);
        nonBinaryXScaleOutAnim.setStartDelay(100);

        bodyTypeAnimSet.playTogether(moveBinaryContainerDown, nonBinaryFadeInAnim, nonBinaryXScaleOutAnim, nonBinaryYScaleOutAnim);
        bodyTypeAnimSet.start();
    }

    void characterCreatorToBodyType() {
        // Fades stage 5 out over 200 ms while the male and female buttons slide in 150 ms later,
        // as in introVideoToGenderChoose, and sets the step to CHOOSE_BODY.
        stage1.setVisibility(View.VISIBLE);
        toolbar.setTitle(getResources().getString(R.string.select_body_type));
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);
        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
        toolbar.setListener(new CharacterBuilderToolbar.ActionListener() {
            public void next() {

            }

            @Override
            public void previous() {
                onBackPressed();
            }
        });

        currentNavigationStep = NavigationStep.CHOOSE_BODY;

        AnimatorSet characterOutAnim = new AnimatorSet();
        ObjectAnimator stage5AlphaAnim = ObjectAnimator.ofFloat(stage5, "alpha", 1f, 0f);

        AnimatorSet genderButtonInAnim = new AnimatorSet();
        ObjectAnimator femaleAlphaAnim = ObjectAnimator.ofFloat(femaleBtn, "alpha", 0f, 1f);
        femaleBtn.setTranslationY(ScreenUtils.convertDpToPixel(35, getApplicationContext()));
        femaleBtn.setAlpha(0f);
        ObjectAnimator femaleTransYAnim = ObjectAnimator.ofFloat(femaleBtn, "translationY", ScreenUtils.convertDpToPixel(35, getApplicationContext()), 0);
        femaleTransYAnim.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));

        ObjectAnimator maleAlphaAnim = ObjectAnimator.ofFloat(maleBtn, "alpha", 0f, 1f);
        maleBtn.setTranslationY(-ScreenUtils.convertDpToPixel(35, getApplicationContext()));
        maleBtn.setAlpha(0f);
        ObjectAnimator maleTransYAnim = ObjectAnimator.ofFloat(maleBtn, "translationY", -ScreenUtils.convertDpToPixel(35, getApplicationContext()), 0);
        maleTransYAnim.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));

        characterOutAnim.playTogether(stage5AlphaAnim);
        characterOutAnim.setDuration(200);
        genderButtonInAnim.playTogether(femaleAlphaAnim, femaleTransYAnim, maleAlphaAnim, maleTransYAnim);
        genderButtonInAnim.setStartDelay(150);

        characterOutAnim.start();
        genderButtonInAnim.start();

        maleBtn.setVisibility(View.VISIBLE);
        femaleBtn.setVisibility(View.VISIBLE);

        feedView.videoOverlay.setVisibility(View.VISIBLE);
        feedView.videoOverlay.setAlpha(1f);

        // The white overlay covers the web view again, and the builder is reset so a new character
        // loads the next time stage 5 opens.
        webviewWhiteOverlay.setVisibility(View.VISIBLE);
        characterBuilderView.reset();
    }

    void characterCreatorToChooseGender() {
        // Target of back from the character creator. The gender screen is rebuilt with all three
        // buttons sliding and fading in.
        stage1.setVisibility(View.VISIBLE);

        toolbar.setTitle(getResources().getString(R.string.choose_your_gender));
        toolbar.setPrevious(CharacterBuilderToolbar.NAV_ARROW);
        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
        toolbar.setListener(new CharacterBuilderToolbar.ActionListener() {
            public void next() {

            }

            @Override
            public void previous() {
                onBackPressed();
            }
        });

        currentNavigationStep = NavigationStep.CHOOSE_GENDER;

        AnimatorSet characterOutAnim = new AnimatorSet();
        ObjectAnimator stage5AlphaAnim = ObjectAnimator.ofFloat(stage5, "alpha", 1f, 0f);

        AnimatorSet genderButtonInAnim = new AnimatorSet();
        ObjectAnimator femaleAlphaAnim = ObjectAnimator.ofFloat(femaleBtn, "alpha", 0f, 1f);
        femaleBtn.setTranslationY(ScreenUtils.convertDpToPixel(35, getApplicationContext()));
        femaleBtn.setAlpha(0f);
        ObjectAnimator femaleTransYAnim = ObjectAnimator.ofFloat(femaleBtn, "translationY", ScreenUtils.convertDpToPixel(35, getApplicationContext()), 0);
        femaleTransYAnim.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));

        ObjectAnimator maleAlphaAnim = ObjectAnimator.ofFloat(maleBtn, "alpha", 0f, 1f);
        maleBtn.setTranslationY(-ScreenUtils.convertDpToPixel(35, getApplicationContext()));
        maleBtn.setAlpha(0f);
        ObjectAnimator maleTransYAnim = ObjectAnimator.ofFloat(maleBtn, "translationY", -ScreenUtils.convertDpToPixel(35, getApplicationContext()), 0);
        maleTransYAnim.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));

        ObjectAnimator nonBinaryFadeIn = ObjectAnimator.ofFloat(nonBinaryBtn, "alpha", 0f, 1f);
        nonBinaryBtn.setTranslationY(-ScreenUtils.convertDpToPixel(35, getApplicationContext()));
        nonBinaryBtn.setAlpha(0f);

        // Scale and container translation are put back to their normal values, since an earlier
        // body-type step may have left the button at 0.3 and the container moved down.
        nonBinaryBtn.setScaleX(1f);
        nonBinaryBtn.setScaleY(1f);

        binaryGenderContainer.setTranslationY(0);

        // The non-binary button slides 25 dp, while the other two slide 35 dp.
        ObjectAnimator nonBinaryTransYAnim = ObjectAnimator.ofFloat(nonBinaryBtn, "translationY", -ScreenUtils.convertDpToPixel(25, getApplicationContext()), 0);
        nonBinaryTransYAnim.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));

        genderButtonInAnim.playTogether(femaleAlphaAnim, femaleTransYAnim, maleAlphaAnim, maleTransYAnim, nonBinaryFadeIn, nonBinaryTransYAnim);
        genderButtonInAnim.setStartDelay(150);

        genderButtonInAnim.start();
        characterOutAnim.playTogether(stage5AlphaAnim);
        characterOutAnim.start();

        maleBtn.setVisibility(View.VISIBLE);
        femaleBtn.setVisibility(View.VISIBLE);
        nonBinaryBtn.setVisibility(View.VISIBLE);

        feedView.videoOverlay.setVisibility(View.VISIBLE);
        feedView.videoOverlay.setAlpha(1f);

        // As in characterCreatorToBodyType, the web view is covered and the builder reset on the
        // way back.
        webviewWhiteOverlay.setVisibility(View.VISIBLE);
        characterBuilderView.reset();
    }

    private void addStage1Listeners() {
        // Stage 1 has no toolbar actions of its own, so the listener is cleared.
        toolbar.setListener(null);
    }

    private void addStage5Listeners() {
        toolbar.setListener(new CharacterBuilderToolbar.ActionListener() {
            @Override
            public void next() {
                // In edit mode done saves the character straight away and goes to the waitlist.
                // Otherwise it opens the save popup, which also saves through
                // onboardingPopupListener.
                if (isEditMode) {
                    characterBuilderView.saveCharacter(new GeniesWebView.AvatarLoadListener() {
                        @Override
                        public void onAvatarLoaded(final Bitmap avatar) {
                            if (presenter != null)
                                presenter.setUserAvatar(avatar);

                            // runOnUiThread makes sure the popup and waitlist changes run on the
                            // main thread, whichever thread delivers the saved avatar.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeOnboardingPopupShowWaitlist();

                                }
                            });
                        }
                    });
                }
                else {
                    showSaveOutfitDialog();
                }
            }

            @Override
            public void previous() {
                onBackPressed();
            }
        });
    }

    /**
     * isEditMode switches stage 5's done button, the analytics screen name and the character error
     * handling to their edit branches.
     */
    public static final String EDIT_MODE = "edit_mode";
    boolean isEditMode = false;

    /**
     * One shared listener added to each guarded TransitionSet. Both end and cancel release the
     * lock, so a cancelled transition does not block back presses for good.
     */
    Transition.TransitionListener currentTransitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(@NonNull Transition transition) {

        }

        @Override
        public void onTransitionEnd(@NonNull Transition transition) {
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

    /**
     * Stores the set and adds the shared listener. It must be called before
     * TransitionManager.beginDelayedTransition so the end callback is attached in time.
     */
    private void setCurrentTransition(TransitionSet transitionSet) {
        currentTransition = transitionSet;
        currentTransition.addListener(currentTransitionListener);
    }

    @Override
    public void loadGenderInCharacterBuilderView(String gender) {
        // Any exception from loading is printed and swallowed, so a failed load leaves the
        // activity on its current screen.
        try {
            characterBuilderView.loadForGender(gender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    MaterialDialog characterLoadingDialog;

    /**
     * True between showCharacterLoadingDialog and hideCharacterLoadingDialog. onConnectionEvent
     * uses it to decide whether going offline needs handling.
     */
    private boolean characterLoadingShown = false;

    @Override
    public void showCharacterLoadingDialog() {
        characterLoadingShown = true;
        loadingOverlay.show();
    }

    @Override
    public void hideCharacterLoadingDialog() {
        characterLoadingShown = false;
        loadingOverlay.hide();
    }

    /**
     * Mirage
     */

    public static final int STORAGE_PERMISSION_FROM_STAGE_3 = 782;
    /**
     * Request codes 782, 783 and 784 tell onRequestPermissionsResult which storage request came
     * back.
     */
    public static final int STORAGE_PERMISSION_FROM_DOWNLOAD_STAGE = 783;
    public static final int STORAGE_PERMISSION_FROM_WAITLIST_DOWNLOAD = 784;

    @Override
    public void showWaitList(IUserManager.WailistStatus wailistStatus) {
        // The waitlist view gets the listener that handles its code request. The step change makes
        // back presses go to the view first.
        mirageWaitlistView.show(this, mirageWaitlistListener);

        currentNavigationStep = NavigationStep.WAITLIST;
    }

    @Override
    public void showNextButton() {
        // The toolbar change is wrapped in a 300 ms fade transition, so the next label appears
        // gradually.
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(AnimationUtils.getFadeTransition(toolbar, 0, 300, null));
        TransitionManager.beginDelayedTransition(root, transitionSet);
        toolbar.setNextLabel(getResources().getString(R.string.next));
        toolbar.setNext(CharacterBuilderToolbar.NAV_LABEL);
    }

    @Override
    public void hideNextButton() {
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(AnimationUtils.getFadeTransition(toolbar, 0, 300, null));
        TransitionManager.beginDelayedTransition(root, transitionSet);
        toolbar.setNext(CharacterBuilderToolbar.NAV_NONE);
    }

    private void showSaveOutfitDialog() {
        // The popup reports back through onboardingPopupListener: outfit accepted saves the
        // avatar, finish shows the waitlist.
        onboardingPopup.show(this, onboardingPopupListener);
    }

    OnboardingPopup.OnboardingPopupListener onboardingPopupListener = new OnboardingPopup.OnboardingPopupListener() {
        @Override
        public void onOutfitAccepted() {
            // The saved bitmap goes to the presenter. Moving to the waitlist happens separately,
            // when the popup calls onFinish.
            characterBuilderView.saveCharacter(new GeniesWebView.AvatarLoadListener() {
                @Override
                public void onAvatarLoaded(final Bitmap avatar) {
                    if (presenter != null)
                        presenter.setUserAvatar(avatar);
                }
            });
        }

        @Override
        public void onLoggedIn(boolean isProfileCreated) {
        }

        @Override
        public void onFinish() {
            closeOnboardingPopupShowWaitlist();
        }
    };

    /**
     * Save-photo handler for a WaitlistView: it needs storage permission, then gets a bitmap from
     * the character builder and passes it to the presenter.
     */
    WaitlistView.WaitlistListener waitlistListener = new WaitlistView.WaitlistListener() {
        @Override
        public void onSavePhoto() {
            if (hasStoragePermission()) {
                if (characterBuilderView != null) {
                    characterBuilderView.saveCharacterWaitlistPhoto(new GeniesWebView.WaitlistPhotoLoadListener() {
                        @Override
                        public void onWaitlistPhotoLoaded(final Bitmap avatar) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null bitmap means no photo was produced, so the
                                    // save-failed prompt is shown without calling the presenter.
                                    if (avatar == null) {
                                        mirageWaitlistView.hideLoading();
                                        feedPromptView.automaticallyClose = true;
                                        feedPromptView.show(getString(R.string.saving_failed), FeedPromptView.PromptSize.FULL, null);
                                    }
                                    else if (presenter != null) {
                                        presenter.saveWaitlistPhoto(avatar, new WelcomeContract.Presenter.SaveWaitlistPhotoListener() {
                                            @Override
                                            public void onPhotoSaved() {
                                                mirageWaitlistView.hideLoading();
                                                mirageWaitlistView.markGenieSaved();
                                            }

                                            @Override
                                            public void onError() {
                                                mirageWaitlistView.hideLoading();
                                                feedPromptView.automaticallyClose = true;
                                                feedPromptView.show(getString(R.string.saving_failed), FeedPromptView.PromptSize.FULL, null);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }
            }
            else {
                // Without permission the request is sent with code 784 and the spinner is stopped.
                // processStoragePermissionFromWaitlistSaveResult only acts on a denial; on a grant
                // it does nothing.
                if (ContextCompat.checkSelfPermission(MirageWelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MirageWelcomeActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, STORAGE_PERMISSION_FROM_WAITLIST_DOWNLOAD);
                    mirageWaitlistView.hideLoading();
                }
            }
        }
    };

    MirageWaitlistView.WaitlistListener mirageWaitlistListener = new MirageWaitlistView.WaitlistListener() {
        @Override
        public void onRequestCode() {
            // The request-code action opens a fixed profile URL through openInstagram.
            openInstagram("https://www.instagram.com/example_account/");
        }

        @Override
        public void onInviteCodeEntered(String inviteCode) {

        }
    };

    public boolean hasContactsPermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The request is only sent when permission is missing. When it is already granted, no
     * onRequestPermissionsResult call follows for this code.
     */
    public void requestContactsPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, requestCode);
        }
    }

    public boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Request code 781, used by the gender buttons and by the retry in the APK expansion
     * explanation.
     */
    public static final int STORAGE_PERMISSION_REQUEST_FOR_LOADING_APK_EXPANSION = 781;

    public void requestStoragePermissionFromGenderButton() {
            // Missing permission stops here: the flow resumes in
            // processStoragePermissionForAPKExpansionResult with the same two steps, account check
            // and download.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, STORAGE_PERMISSION_REQUEST_FOR_LOADING_APK_EXPANSION);
            }
            else {
                if (presenter != null) {
                    // An existing account goes straight to stage 5; otherwise the account is
                    // created, and the presenter continues the flow from its callbacks.
                    if (presenter.accountCreated())
                        stage1_TO_stage5();
                    else presenter.createAccount();
                }

                if (!presenter.apkExpansionAvailable())
                    startDownload();

            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Dispatch by request code: 781 to 784 are the storage cases; any other code, including
        // the contacts codes 777 to 780, is handled as a contacts result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (requestCode == STORAGE_PERMISSION_REQUEST_FOR_LOADING_APK_EXPANSION) {
            processStoragePermissionForAPKExpansionResult(grantResults);
        }
        else if (requestCode == STORAGE_PERMISSION_FROM_STAGE_3) {
            processStoragePermissionFromStage3Result(grantResults);
        }
        else if (requestCode == STORAGE_PERMISSION_FROM_DOWNLOAD_STAGE) {
            processStoragePermissionFromDownloadStageResult(grantResults);
        }
        else if (requestCode == STORAGE_PERMISSION_FROM_WAITLIST_DOWNLOAD) {
            processStoragePermissionFromWaitlistSaveResult(grantResults);
        }
        else {
            processContactsPermissionResult(requestCode, grantResults);
        }
    }

    void processStoragePermissionFromStage3Result(@NonNull int[] grantResults) {
        // An empty grantResults array counts as a denial. The permission dialog can return no
        // results when the request is interrupted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            stage1_TO_stage5();
        }
        else {
            final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.EDIT_CHARACTER_BUILDER_STORAGE_PERMISSIONS, new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                @Override
                public void onToggleOn() {
                    // showRationale is read right after the denial. If it is false, Android will
                    // not show its dialog again, so the app settings page is opened instead.
                    if (showRationale) {
                        if (!hasStoragePermission()) {
                            if (ContextCompat.checkSelfPermission(MirageWelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MirageWelcomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_FROM_STAGE_3);
                                // The explanation view stays open while the new request is out. It
                                // is only hidden when permission is already granted.
                                return;
                            }
                        }
                        permissionDeniedExplanationView.hide();
                    }
                    else {
                        openAppPermissionPage();
                    }
                }

                @Override
                public void onNotNow() {
                    // Declining here ends the activity after the presenter and character builder
                    // are released.
                    destroyCharacterbuilder();
                    finish();
                }
            });
        }
    }

    void processStoragePermissionFromDownloadStageResult(@NonNull int[] grantResults) {
        // Granted goes on to stage 5. Denied shows the build-character explanation, whose toggle
        // asks again with code 783 or opens settings.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadStage_TO_Stage5();
        }
        else {
            permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.BUILD_CHARACTER_STORAGE_PERMISSIONS, new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                @Override
                public void onToggleOn() {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MirageWelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (!hasStoragePermission()) {
                            if (ContextCompat.checkSelfPermission(MirageWelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MirageWelcomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_FROM_DOWNLOAD_STAGE);
                            }
                        }
                    }
                    else {
                        openAppPermissionPage();
                    }
                    // The explanation is hidden in both branches, so a second denial opens it
                    // again through this method.
                    permissionDeniedExplanationView.hide();
                }

                @Override
                public void onNotNow() {
                    permissionDeniedExplanationView.hide();
                }
            });
        }
    }

    void processStoragePermissionFromWaitlistSaveResult(@NonNull int[] grantResults) {
        // Only denial is handled. A grant returns without doing anything, and the user starts the
        // save again from the waitlist.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.WAITLIST_SAVE_PHOTO_STORAGE_PERMISSIONS, new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                @Override
                public void onToggleOn() {
                    if (showRationale) {
                        if (!hasStoragePermission()) {
                            if (ContextCompat.checkSelfPermission(MirageWelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MirageWelcomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_FROM_WAITLIST_DOWNLOAD);
                            }
                        }
                    }
                    else {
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

    void processStoragePermissionForAPKExpansionResult(@NonNull int[] grantResults) {
        // Same continuation as the gender buttons once permission is granted: download if needed,
        // then stage 5 or account creation.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (!presenter.apkExpansionAvailable())
                startDownload();

            if (presenter != null) {
                if (presenter.accountCreated())
                    stage1_TO_stage5();
                else presenter.createAccount();
            }


        }
        else {
            permissionDeniedExplanationView.show(GeniePermissionDeniedExplanationView.ExplanationType.BUILD_CHARACTER_STORAGE_PERMISSIONS, new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                @Override
                public void onToggleOn() {
                    // Unlike the stage 3 handler, rationale is checked when the toggle is tapped,
                    // not at the time of denial.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MirageWelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (!hasStoragePermission()) {
                            if (ContextCompat.checkSelfPermission(MirageWelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MirageWelcomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_FOR_LOADING_APK_EXPANSION);

                            }
                        }
                    }
                    else {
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
     * Contacts request codes. Each decides which follow-up dialog a denial leads to in
     * processContactsPermissionResult.
     */
    public static final int CONTACTS_GIVE_FRIENDS = 780;
    private static final int CONTACTS_READ_MORE_NOT_NOW_CONTINUE_ALONE_TURN_ON = 777;
    private static final int CONTACTS_READ_MORE_TOGGLE_ON = 778;
    private static final int CONTACTS_READ_MORE_GO_TO_FEED_EITHER_WAY = 779;

    void processContactsPermissionResult(int requestCode, @NonNull int[] grantResults) {
        // A grant under any contacts code syncs contacts and moves to the waitlist.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (presenter != null)
                presenter.syncContacts();
            closeOnboardingPopupShowWaitlist();
        }
        else {
            final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);

            // Denial chains end in the waitlist. Every retry from these dialogs asks with 779, and
            // a denial under 779 or 777 goes straight to closeOnboardingPopupShowWaitlist, so the
            // user cannot loop.
            switch (requestCode) {
                case CONTACTS_GIVE_FRIENDS:
                    showAreYouSureDialog(new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
                        @Override
                        public void onToggleOn() {
                            if (!showRationale)
                                openAppPermissionPage();
                            else {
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
                                    if (!showRationale)
                                        openAppPermissionPage();
                                    else {
                                        requestContactsPermission(CONTACTS_READ_MORE_GO_TO_FEED_EITHER_WAY);
                                    }
                                }
                            });
                        }
                    });
                    break;
                case CONTACTS_READ_MORE_TOGGLE_ON:
                    showContinueAloneDialog(new ContinueAloneListener() {
                        @Override
                        public void onContinue() {
                            closeOnboardingPopupShowWaitlist();
                        }

                        @Override
                        public void onTurnOn() {
                            if (!showRationale)
                                openAppPermissionPage();
                            else {
                                requestContactsPermission(CONTACTS_READ_MORE_GO_TO_FEED_EITHER_WAY);
                            }
                        }
                    });
                    break;
                // 777 comes from the continue-alone dialog's turn-on in showReadMoreFromPopup. The
                // user already declined once, so a denial just continues.
                case CONTACTS_READ_MORE_NOT_NOW_CONTINUE_ALONE_TURN_ON:
                    closeOnboardingPopupShowWaitlist();
                    break;
                case CONTACTS_READ_MORE_GO_TO_FEED_EITHER_WAY:
                    closeOnboardingPopupShowWaitlist();
                    break;
            }
        }
    }

    void showContinueAloneDialog(final ContinueAloneListener continueAloneListener) {
        // The dialog cannot be cancelled, so the user must pick turn on or continue alone, and one
        // of the two callbacks always runs.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.continue_all_alone)
                .setMessage(R.string.youll_miss_friends)
                .setCancelable(false)
                .create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.turn_on), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                continueAloneListener.onTurnOn();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.continue_alone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                continueAloneListener.onContinue();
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

    @Override
    public void closeOnboardingPopupShowWaitlist() {
        // Hides both overlays before showing the waitlist, so it is not covered.
        // currentNavigationStep is not changed here; showWaitList sets WAITLIST.
        if (onboardingPopup != null)
            onboardingPopup.hide();
        permissionDeniedExplanationView.hide();

        mirageWaitlistView.setVisibility(View.VISIBLE);
        mirageWaitlistView.refreshWaitlistState();
    }

    @Override
    public void goNext() {
        // Simulates a tap on the toolbar's next button, so whichever toolbar listener is installed
        // (stage 5's done action, for example) runs.
        toolbar.nextButton.callOnClick();
    }

    @Override
    public void showWaitlistVideo(String videoUrl) {
        // The container is made 2.16 times the screen height and pinned to the top. Example: a
        // 1920 px screen gives 4147.2, cast to 4147 px.
        float videoHeight = screenDimensions.getHeight() * 2.16f;
        RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)videoHeight);
        videoContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        videoContainer.setLayoutParams(videoContainerParams);

        videoContainer.setVisibility(View.VISIBLE);
        waitlistVideoView.setVisibility(View.VISIBLE);
        waitlistVideoView.setupVideo(videoUrl, new WaitlistVideoView.OnVideoShownListener() {
            @Override
            public void onVideoShown() {
                // Once the video is shown, stage 5 is removed from layout behind it.
                stage5.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void showWaitlistLoading() {
        mirageWaitlistView.showLoading();
    }

    @Override
    public void hideWaitlistLoading() {
        mirageWaitlistView.hideLoading();
    }

    @Override
    public void loadMirageWebLandingPage() {
        // Loads the fixed landing page into geniesWebView when the presenter asks for it after
        // checkMirageWebLandingPageStatus.
        geniesWebView.loadUrl("https://landing.example");
    }

    @Override
    public void showUpdatePage() {
        Intent toForceUpdate = new Intent(this.getApplicationContext(), GeniesWorldAvailableActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the current task, so the update screen becomes
        // its only activity and back cannot return to onboarding.
        toForceUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(toForceUpdate);
    }

    /**
     * Callbacks for showContinueAloneDialog: onTurnOn for the positive button, onContinue for the
     * negative one.
     */
    public interface ContinueAloneListener {
        void onContinue();
        void onTurnOn();
    }

    public void showReadMoreFromPopup() {
        // Toggle on asks with 778, whose denial offers continue alone. Not now offers continue
        // alone at once, whose turn-on asks with 777.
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

    void openAppPermissionPage() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name opens this app's settings page, where
        // permissions denied for good can be granted by hand.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * The stub is created in startDownload and disconnected in onDestroy. The remote service proxy
     * is set when the downloader service connects.
     */
    private IStub mDownloaderClientStub;
    private IDownloaderService mRemoteService;

    @Override
    public void onServiceConnected(Messenger m) {
        // Wraps the service's Messenger in a proxy, then gives the service this client's messenger
        // so state and progress updates come back to this activity.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // A finished download loads the character if the builder has none, whatever the current
        // stage.
        if (newState == IDownloaderClient.STATE_COMPLETED) {
            if (!characterBuilderView.isWebViewCharacterLoaded())
                presenter.loadCharacterBuilderForGender(presenter.getStoredGender());
        }
        Log.e(TAG, "download state: " + String.valueOf(newState) + " " + String.valueOf(currentStage));
        // Only on the download screen does completion also move on to the character builder.
        if (newState == IDownloaderClient.STATE_COMPLETED && currentStage == STAGE_DOWNLOAD) {
            downloadStage_TO_Stage5();
        }

    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Overall progress as a whole percent using long integer division. Example: 250 of 1000
        // gives 25000 / 1000 = 25.
        long percentage = (progress.mOverallProgress * 100) / progress.mOverallTotal;
        downloadPB.setProgress((int) percentage);
    }

    /**
     * Runs on the main thread because it may animate views. Outside the video step the event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnboardingVideoFinished(FeedView.OnboardingVideoFinished event) {
        if (currentNavigationStep == NavigationStep.ONBOARDING_VIDEO) {
            showEnterCodeButtons();
        }
        Log.e("VIDEO", "FINISHED");
    }

    private void startDownload() {
        if (!presenter.apkExpansionAvailable()) {
            // The PendingIntent reopens this activity with DOWNLOAD_MODE set to "true".
            // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
            // request code 0.
            Intent notifierIntent = new Intent(this, MirageWelcomeActivity.class);
            notifierIntent.putExtra(DOWNLOAD_MODE, "true");
            notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifierIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent,
                        APKExpansionDownloaderService.class);
                // A stub is created only if a download is needed and none exists yet, so repeated
                // calls do not connect a second client. Connecting leads to onServiceConnected.
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED && mDownloaderClientStub == null) {
                    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, APKExpansionDownloaderService.class);
                    if (mDownloaderClientStub != null)
                        mDownloaderClientStub.connect(this);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails the error is printed and the download is simply not
                // started.
                e.printStackTrace();
            }


        }

    }

    void destroyOnboardingViews() {
        // After this feedView is null, so methods that use it (showLoading, hideLoading, the video
        // transitions) must not run afterwards.
        if (feedView != null) {
            feedView.destroy();
            feedView = null;
        }
        stage1.removeAllViews();
        System.gc();
    }

    void destroyCharacterbuilder() {
        // Releases the presenter and the character builder before the activity finishes on the
        // error and decline paths.
        if (presenter != null)
            presenter.destroy();
        if (characterBuilderView != null)
            characterBuilderView.destroy();
    }

    @Override
    public void hideFeedError() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showFailedToLoad() {

    }

    @Override
    public void showNoStories() {

    }

    /**
     * Analytics
     */
    void sendPickGenderScreenAnalyticsInfo() {
        GAHelper.trackScreen(WELCOME_PICK_GENDER_SCREEN);
    }

    void sendBrainScreenAnalyticsInfo() {
        GAHelper.trackScreen(WELCOME_BRAIN_SCREEN);
    }

    void sendCharacterComposerScreenAnalyticsInfo() {
        // Edit mode reports the builder under its own screen name, separate from first-time
        // creation.
        if (isEditMode)
            GAHelper.trackScreen(WELCOME_CHARACTER_BUILDER_SCREEN_EDIT);
        else
            GAHelper.trackScreen(WELCOME_CHARACTER_BUILDER_SCREEN);
    }

    void sendDownloadScreenAnalyticsInfo() {
        GAHelper.trackScreen(WELCOME_DOWNLOAD_SCREEN);
    }



    void sendAnalyticsEvent(String event) {
        GAHelper.sendAnalyticsEvent(event);
    }

    /**
     * Miscellaneous
     */

    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // The activity is started only if some app can handle the URL, so an unhandled URL is
        // ignored instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void openInstagram(String url) {
        Uri uri = Uri.parse(url);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Tying the intent to one app package opens the link in that app. If it is missing,
        // ActivityNotFoundException is thrown and caught below.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            // The fallback drops the package, so any app that can view the URL, such as a browser,
            // opens it.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        }
    }

    /**
     * Navigation
     */
    public enum NavigationStep {
        /**
         * Screens of the flow, used by onBackPressed to choose the back action and by
         * onOnboardingVideoFinished to check the video step.
         */
        ONBOARDING_SLIDE, ONBOARDING_VIDEO, CHOOSE_GENDER, CHOOSE_BODY, CHARACTER_CREATOR, LOGIN_POPUP, WAITLIST
    }

    /**
     * Starts at the intro slides. showMirageIntro, showFeedPages and the transition methods update
     * it as the user moves.
     */
    NavigationStep currentNavigationStep = NavigationStep.ONBOARDING_SLIDE;

}
