/*
 * Runs a step-by-step onboarding dialog inside the popup. The steps are accepting an outfit,
 * entering a name and phone number (with an optional country picker), confirming a code, and a
 * final friends/contacts step. Each step builds a fresh child view, pushes it with showView and
 * records itself in currentOnboardingPopupView. Server callbacks and back handling check that
 * field to decide whether to step back. Requests go through the injected LoginPopupPresenter, and
 * milestones are reported to the OnboardingPopupListener. The handler used by the delayed steps is
 * created only in show(Activity, OnboardingPopupListener), so that entry point must run before the
 * country picker or the phone step's error path.
 */
package la.blend.android.ui.activities.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import javax.inject.Inject;

import la.blend.android.R;
import la.blend.android.domain.interactors.application.contacts.CountryListManager;
import la.blend.android.models.application.contacts.ContactsCountryModel;
import la.blend.android.ui.activities.welcome.loginpopup.ChooseCountryView;
import la.blend.android.ui.activities.welcome.loginpopup.CountriesAdapter;
import la.blend.android.ui.activities.welcome.loginpopup.EnterCodeView;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopupPresenter;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeActivity;
import la.blend.android.ui.activities.welcome.onboardingpopup.AcceptOutfitView;
import la.blend.android.ui.activities.welcome.onboardingpopup.EnterNameView;
import la.blend.android.ui.activities.welcome.onboardingpopup.EnterPhoneView;
import la.blend.android.ui.activities.welcome.onboardingpopup.GenieWantsFriendsView;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GeniesPopupView;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.KeyboardUtils;
import la.blend.android.utils.ScreenUtils;

public class OnboardingPopup extends GeniesPopupView {
    /**
     * The step currently on top; it stays NONE until the first step is pushed. Async callbacks
     * compare it to see whether the user is still on the screen that made the request.
     */
    OnboardingPopupView currentOnboardingPopupView = OnboardingPopupView.NONE;
    /**
     * Filled by OnboardingPopup_MembersInjector; it stays null until injection runs, and the
     * accept step dereferences it.
     */
    @Inject LoginPopupPresenter loginPopupPresenter;

    /**
     * Assigned in show(Activity, boolean) and used only by the final step to reach the hosting
     * welcome activity.
     */
    Activity activity;
    OnboardingPopupListener onboardingPopupListener;
    CountryListManager countryListManager;
    /**
     * Created anew on each show(Activity, OnboardingPopupListener) call; used for the 200 ms and
     * 300 ms delayed view changes.
     */
    private Handler handler;

    /**
     * Starts at -1, the same value as PERMISSION_DENIED, so it reads as denied until show stores
     * the READ_CONTACTS check result.
     */
    int contactsPermission = -1;

    public OnboardingPopup(Context context) {
        super(context);
    }

    public OnboardingPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnboardingPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    boolean visible = false;


    /**
     * Hides the base popup's shared next button and the popup itself until show is called. It also
     * builds the CountryListManager that each phone step reuses.
     */
    @Override
    protected void init() {
        super.init();
        nextBtn.setVisibility(GONE);
        setVisibility(GONE);

        countryListManager = new CountryListManager(getContext());
    }

    /**
     * Sets a 300 dp dialog height and stores the listener, then opens without animation.
     */
    public void show(Activity activity, OnboardingPopupListener onboardingPopupListener) {
        visible = true;
        handler = new Handler();
        setDialogHeight(ScreenUtils.convertDpToPixel(300, getContext()));
        this.onboardingPopupListener = onboardingPopupListener;
        show(activity, false);
    }



    @Override
    public void show(Activity activity, boolean animate) {
        super.show(activity, animate);
        // Clears any views left from an earlier run, so each show restarts at the outfit step.
        contentContainer.removeAllViews();
        showAcceptOutfitView();

        // The contacts permission is re-read on every show, so a grant made between shows is
        // picked up.
        contactsPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
        this.activity = activity;
    }

    private void showAcceptOutfitView() {
        AcceptOutfitView acceptOutfitView = new AcceptOutfitView(getContext());
        acceptOutfitView.setListener(new AcceptOutfitView.AcceptOutfitViewListener() {
            @Override
            public void onAccept() {
                AnimationUtils.vibrateForButtonPress();
                if (onboardingPopupListener != null) {
                    onboardingPopupListener.onOutfitAccepted();
                }

                // A user who is already logged in skips the name, phone and code steps, and the
                // flow ends through onFinish.
                if (!loginPopupPresenter.hasLoggedInUser()) {
                    showEnterNameView();
                } else {
                    if (onboardingPopupListener != null) {
                        onboardingPopupListener.onFinish();
                    }
                }
            }

            @Override
            public void onDeny() {
                AnimationUtils.vibrateForButtonPress();
                // Declining closes the popup without notifying the listener.
                hide();
            }
        });
        // This is the first step, so it has no back button.
        showView(new PopupViewInfo(acceptOutfitView, PopupSize.NORMAL)
            .setShowBackButton(false)
            .setPopupAnimation(PopupAnimation.FADE_IN));
        currentOnboardingPopupView = OnboardingPopupView.ACCEPT_OUTFIT;
    }


    /**
     * Pushes the phone entry step. Picking a country, or pressing next, stacks the picker or the
     * code view on top of it.
     */
    void showEnterPhoneView() {
        final EnterPhoneView enterPhoneView = new EnterPhoneView(getContext());
        EnterPhoneView.EnterPhoneViewListener enterPhoneViewListener = new EnterPhoneView.EnterPhoneViewListener() {
            @Override
            public void onShowCountryPicker() {
                // Disables the phone view's inputs while the picker covers it; both ways out of
                // the picker turn them back on.
                enableDisableViewGroup(enterPhoneView, false);
                AnimationUtils.vibrateForButtonPress();
                showCountryPicker(enterPhoneView);
            }

            @Override
            public void onNext() {
                AnimationUtils.vibrateForButtonPress();
                // The code view is pushed before the request is sent, so the state is ENTER_CODE
                // when the callbacks run. A callback that finds any other state means the user has
                // already left, and it does nothing.
                showEnterCodeView(enterPhoneView);

                String countryCode = enterPhoneView.getCountyCodeInput();
                String phoneNumber = enterPhoneView.getPhoneInput();
                // Keeps only digits and dots, so "(555) 123-45.6" is sent as "55512345.6".
                phoneNumber = phoneNumber.replaceAll("[^\\d.]", "");
                loginPopupPresenter.sendOnboardingPhoneDetails(countryCode, phoneNumber, new LoginPopupPresenter.SendPhoneDetailsListener() {

                    @Override
                    public void onSucces() {
                    }

                    @Override
                    public void onNetworkError() {
                        // only react if the user is still waiting on the code screen
                        if (currentOnboardingPopupView == OnboardingPopupView.ENTER_CODE) {
                            // Pops the code view back to the phone view and refocuses the phone
                            // field before showing the offline prompt.
                            removeCurrentView();
                            KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
                            currentOnboardingPopupView = OnboardingPopupView.ENTER_PHONE;

                            showNetworkError();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (currentOnboardingPopupView == OnboardingPopupView.ENTER_CODE) {
                            // the code screen is removed 200 ms later, unless the user has
                            // left it by then.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (currentOnboardingPopupView == OnboardingPopupView.ENTER_CODE) {
                                        removeCurrentView();
                                        KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
                                        currentOnboardingPopupView = OnboardingPopupView.ENTER_PHONE;
                                    }
                                }
                            }, 200);
                            // A null or empty server message falls back to the generic
                            // code-sending prompt.
                            if(TextUtils.isEmpty(message)) {
                                showSendingCodeError();
                            } else {
                                showError(message);
                            }
                        }
                    }
                });
            }
        };
        // Passes the shared CountryListManager, so every phone view uses the same country data.
        enterPhoneView.initWith(loginPopupPresenter, countryListManager, enterPhoneViewListener);

        showView(new PopupViewInfo(enterPhoneView, PopupSize.NORMAL)
            .setNextButton(false)
            .setPopupAnimation(PopupAnimation.FADE_IN));
        currentOnboardingPopupView = OnboardingPopupView.ENTER_PHONE;

        // Opens the keyboard on the phone field 700 ms after the view is pushed, using a new
        // Handler instead of the field.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
            }
        }, 700);

    }

    /**
     * Pushes the name step. A non-empty name is sent to the server, and the phone step is shown at
     * once without waiting for the reply.
     */
    void showEnterNameView() {
        final EnterNameView enterNameView = new EnterNameView(getContext());
        enterNameView.initWith(new EnterNameView.OnNameEnteredListener() {
            @Override
            public void onNameEntered(String fullName) {
                // An empty name shows a prompt and leaves the user on the name step.
                if(TextUtils.isEmpty(fullName)) {
                    showError("Please provide full name");
                } else {
                    loginPopupPresenter.sendUserFullName(fullName, new LoginPopupPresenter.SendUserFullNameListener() {
                        @Override
                        public void onSucces() {

                        }

                        @Override
                        public void onNetworkError() {
                            // By the time this runs, the phone step has replaced the name step, so
                            // ENTER_PHONE means the user has not moved on. The phone view is
                            // popped to return to the name field.
                            if (currentOnboardingPopupView == OnboardingPopupView.ENTER_PHONE) {
                                removeCurrentView();
                                KeyboardUtils.showKeyboard(getContext(), enterNameView.getFullNameET());
                                currentOnboardingPopupView = OnboardingPopupView.ENTER_NAME;

                                showNetworkError();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            if (currentOnboardingPopupView == OnboardingPopupView.ENTER_PHONE) {
                                // Here the state goes back to ENTER_NAME immediately, and the
                                // phone view is removed 200 ms later without re-checking the
                                // state.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        removeCurrentView();
                                        KeyboardUtils.showKeyboard(getContext(), enterNameView.getFullNameET());
                                    }
                                }, 200);
                                currentOnboardingPopupView = OnboardingPopupView.ENTER_NAME;
                                if(TextUtils.isEmpty(message)) {
                                    showSendingNameError();
                                } else {
                                    showError(message);
                                }
                            }
                        }
                    });

                    // Shown right after the request is started, which is why the callbacks above
                    // test for ENTER_PHONE.
                    showEnterPhoneView();
                }
            }
        });

        showView(new PopupViewInfo(enterNameView, PopupSize.NORMAL)
            .setNextButton(false)
            .setPopupAnimation(PopupAnimation.FADE_IN));
        currentOnboardingPopupView = OnboardingPopupView.ENTER_NAME;

        // Opens the keyboard on the name field 700 ms after the view is pushed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), enterNameView.getFullNameET());
            }
        }, 700);
    }

    /**
     * Hides the keyboard, then waits 300 ms before pushing a full-screen country list over the
     * phone view. Choosing a country or pressing back both return to ENTER_PHONE and reopen the
     * keyboard after 1000 ms.
     */
    void showCountryPicker(final EnterPhoneView enterPhoneView) {
        final ChooseCountryView chooseCountryView = new ChooseCountryView(getContext());

        KeyboardUtils.hideKeyboard(getContext(), getRootView());
        handler.postDelayed(new Runnable() {
            public void run() {
                showView(new PopupViewInfo(chooseCountryView, PopupSize.FULL_SCREEN)
                    .setShowBackButton(true)
                    .setTitle(getContext().getString(R.string.countries))
                    .setPopupAnimation(PopupAnimation.FADE_IN));
                // Set inside the delayed runnable, so for the first 300 ms the state still reads
                // ENTER_PHONE.
                currentOnboardingPopupView = OnboardingPopupView.PICK_COUNTRIES;

                chooseCountryView.populate(new CountriesAdapter.CountryChosenListener() {
                    @Override
                    public void onCountryChosen(ContactsCountryModel country) {
                        // Copies the chosen country's phone code into the phone view before
                        // popping the picker.
                        enterPhoneView.setPhoneCountryCode(country.getCountryPhoneCode());
                        removeCurrentView();
                        enableDisableViewGroup(enterPhoneView, true);
                        currentOnboardingPopupView = OnboardingPopupView.ENTER_PHONE;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
                            }
                        }, 1000);
                    }
                });
            }
        }, 300);

        // Replaces the base popup's single back button listener. onBackPressed triggers this same
        // listener while the picker is showing.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                removeCurrentView();
                enableDisableViewGroup(enterPhoneView, true);
                currentOnboardingPopupView = OnboardingPopupView.ENTER_PHONE;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
                    }
                }, 1000);
            }
        });
    }

    /**
     * Pushes the code entry step over the phone view and sends each entered code to the presenter.
     */
    void showEnterCodeView(final EnterPhoneView enterPhoneView) {
        final EnterCodeView enterCodeView = new EnterCodeView(getContext());
        enterCodeView.setOnCodeEnteredListener(new EnterCodeView.OnCodeEnteredListener() {
            @Override
            public void onCodeEntered(String code) {
                // The loading indicator stays until one of the three callbacks hides it.
                enterCodeView.showLoading();
                loginPopupPresenter.sendCode(code, new LoginPopupPresenter.SendCodeListener() {
                    @Override
                    public void onSucces(boolean isProfileCreated) {
                        // On success the keyboard is closed and the listener hears whether a
                        // profile already exists. The flow then moves to the friends step without
                        // popping the code view.
                        enterCodeView.hideLoading();
                        KeyboardUtils.hideKeyboard(getContext(), enterCodeView.firstDigitET);
                        if (onboardingPopupListener != null) {
                            onboardingPopupListener.onLoggedIn(isProfileCreated);
                        }
                        showGenieWantsFriendsView();
                    }

                    @Override
                    public void onNetworkError() {
                        enterCodeView.showCodeNotReceived();
                        enterCodeView.hideLoading();
                        showNetworkError();
                    }

                    @Override
                    public void onError() {
                        // An invalid code clears the entered digits so the user can type again,
                        // while the code view stays in place.
                        enterCodeView.showCodeNotReceived();
                        enterCodeView.hideLoading();
                        enterCodeView.clearCode();
                        showInvalidCodeError();
                    }
                });
            }

            @Override
            public void onTryAgain() {
                // Try again pops back to the phone view with its number still filled in.
                removeCurrentView();
                KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
                currentOnboardingPopupView = OnboardingPopupView.ENTER_PHONE;
            }
        });

        showView(new PopupViewInfo(enterCodeView, PopupSize.NORMAL)
            .setShowBackButton(true)
            .setPopupAnimation(PopupAnimation.FADE_IN));
            currentOnboardingPopupView = OnboardingPopupView.ENTER_CODE;

        // Focuses the first digit so typing can start straight away.
        enterCodeView.firstDigitET.requestFocus();

        // Overwrites any back listener left by the country picker, so back from the code view
        // returns to the phone view.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                removeCurrentView();
                KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
                currentOnboardingPopupView = OnboardingPopupView.ENTER_PHONE;
            }
        });
    }

    /**
     * Last step, and it has no back button. Turning the toggle on hides the content and hands off
     * to the hosting activity, which shows the waitlist if contacts access is granted and asks for
     * it otherwise.
     */
    void showGenieWantsFriendsView() {
        GenieWantsFriendsView genieWantsFriendsView = new GenieWantsFriendsView(getContext());
        genieWantsFriendsView.setGenieWantsFriendsViewListener(new GenieWantsFriendsView.GenieWantsFriendsViewListener() {
            @Override
            public void onToggleOn() {
                AnimationUtils.vibrateForButtonPress();
                hideContentView();

                // both welcome activity types get the same handling and the same request code.
                if(activity != null && activity instanceof WelcomeActivity) {
                    WelcomeActivity welcomeActivity = (WelcomeActivity) activity;
                    if (welcomeActivity.hasContactsPermission()) {
                        welcomeActivity.closeOnboardingPopupShowWaitlist();
                    } else {
                        welcomeActivity.requestContactsPermission(WelcomeActivity.CONTACTS_GIVE_FRIENDS);
                    }
                }

                // An activity that matches neither welcome type does nothing after the content is
                // hidden.
                if(activity != null && activity instanceof MirageWelcomeActivity) {
                    MirageWelcomeActivity welcomeActivity = (MirageWelcomeActivity ) activity;
                    if (welcomeActivity.hasContactsPermission()) {
                        welcomeActivity.closeOnboardingPopupShowWaitlist();
                    } else {
                        welcomeActivity.requestContactsPermission(MirageWelcomeActivity.CONTACTS_GIVE_FRIENDS);
                    }
                }

            }

            @Override
            public void onReadMore() {
                AnimationUtils.vibrateForButtonPress();
                // Read more is handled only for WelcomeActivity.
                if(activity != null && activity instanceof WelcomeActivity) {
                    ((WelcomeActivity) activity).showReadMoreFromPopup();
                }
            }
        });

        showView(new PopupViewInfo(genieWantsFriendsView, PopupSize.NORMAL)
            .setShowBackButton(false)
            .setPopupAnimation(PopupAnimation.FADE_IN));
        currentOnboardingPopupView = OnboardingPopupView.GENIE_WANTS_FRIENDS;
    }

    /**
     * Each error prompt uses the same full-size prompt with the same background; they differ only
     * in the string resource shown.
     */
    protected void showNetworkError() {
        promptView.show(getContext().getResources().getString(R.string.feed_error_no_internet_connection), FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    protected void showInvalidCodeError() {
        promptView.show(getContext().getResources().getString(R.string.incorrect_code), FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    protected void showSendingCodeError() {
        promptView.show(getContext().getResources().getString(R.string.code_sending_error), FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    protected void showSendingNameError() {
        promptView.show(getContext().getResources().getString(R.string.name_sending_error), FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    /**
     * Shows a server-supplied message as is.
     */
    private void showError(String s) {
        promptView.show(s, FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    /**
     * Returns true, and runs the current back button listener, only on the picker and code steps.
     * Each of those steps installs its own back listener, so the click returns to the phone view.
     * On any other step it returns false so the caller handles back itself.
     */
    public boolean onBackPressed() {
        if (currentOnboardingPopupView == OnboardingPopupView.PICK_COUNTRIES) {
            backBtn.callOnClick();
            return true;
        } else if (currentOnboardingPopupView == OnboardingPopupView.ENTER_CODE) {
            backBtn.callOnClick();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each value names a pushed step, except NONE, which is only the starting value.
     */
    enum OnboardingPopupView {
        ACCEPT_OUTFIT,
        ENTER_PHONE,
        PICK_COUNTRIES,
        ENTER_CODE,
        ENTER_NAME,
        GENIE_WANTS_FRIENDS,
        NONE
    }

    /**
     * onOutfitAccepted fires on every accept, before the name-or-finish decision. onFinish fires
     * only for a user who is already logged in, and onLoggedIn fires after a code is accepted.
     */
    public interface OnboardingPopupListener {
        public void onOutfitAccepted();
        public void onLoggedIn(boolean isProfileCreated);
        public void onFinish();
    }
}
