/*
 * Drives a phone-number login inside a popup by swapping three child views: phone entry, a country
 * list and code entry. It swaps them through the inherited showView and removeCurrentView, and
 * tracks the one on top in currentLoginPopupView. Each view rebinds backBtn, and onBackPressed
 * goes through that same button, so the state field and the current click listener must change
 * together. User input goes to the injected LoginPopupPresenter, whose callbacks either move the
 * popup between views or show an error prompt. A successful code check fades the popup out and
 * then reports to the LoginPopupListener.
 */
package la.blend.android.ui.activities.welcome.loginpopup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Inject;

import la.blend.android.R;
import la.blend.android.domain.interactors.application.contacts.CountryListManager;
import la.blend.android.models.application.contacts.ContactsCountryModel;
import la.blend.android.ui.activities.welcome.onboardingpopup.EnterPhoneView;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GeniesPopupView;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.KeyboardUtils;
import la.blend.android.utils.PhoneFormattingTextWatcher;
import la.blend.android.utils.ScreenUtils;

public class LoginPopup extends GeniesPopupView {

  @Inject
  LoginPopupPresenter loginPopupPresenter;
  /**
   * Set through setLoginPopupListener and may stay null, in which case closeWithFinish reports to
   * no one.
   */
  LoginPopupListener loginPopupListener;
  PhoneNumberUtil phoneNumberUtil;
  CountryListManager countryListManager;

  boolean visible = false;
  /**
   * Shared handler for delayed steps; the country picker's back action cancels its own pending
   * runnable on it.
   */
  Handler handler = new Handler();
  /**
   * Names the child view on top; async callbacks compare against it so that results arriving after
   * the user has left the code view are ignored.
   */
  CurrentLoginPopupView currentLoginPopupView = CurrentLoginPopupView.NONE;

  String countryISOCode = "US";
  PhoneFormattingTextWatcher phoneFormattingTextWatcher = null;

  enum CurrentLoginPopupView {
    NONE, PHONE, COUNTRIES, CODE
  }

  public LoginPopup(Context context) {
    super(context);
  }

  public LoginPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LoginPopup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The popup starts hidden with no next button, and the dialog height is 300 dp converted to
   * pixels for the screen's density.
   */
  @Override protected void init() {
    super.init();
    nextBtn.setVisibility(GONE);
    setVisibility(GONE);
    phoneNumberUtil = PhoneNumberUtil.createInstance(getContext());
    countryListManager = new CountryListManager(getContext());
    setDialogHeight(ScreenUtils.convertDpToPixel(300, getContext()));
  }

  @Override public void show(Activity activityContext, boolean shouldAnimate) {
    super.show(activityContext, shouldAnimate);
    showEnterPhoneView();
    visible = true;
  }

  @Override public void hide(AnimatorSet hideAnimator) {
    super.hide(hideAnimator);
    visible = false;
  }

  /**
   * Fades the whole popup from opaque to transparent; closeWithFinish passes it to hide.
   */
  AnimatorSet getHideAnimatorSet() {
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
    AnimatorSet hideAnimator = new AnimatorSet();
    hideAnimator.playTogether(objectAnimator);
    return hideAnimator;
  }

  /**
   * Builds the phone-entry view and wires its two actions: opening the country picker, and
   * submitting the number, which shows the code view at once and then starts the login request.
   */
  void showEnterPhoneView() {
    EnterPhoneView enterPhoneView = new EnterPhoneView(getContext());
    EnterPhoneView.EnterPhoneViewListener onBoardingViewListener = new EnterPhoneView.EnterPhoneViewListener() {
      @Override public void onShowCountryPicker() {
        // Disables the phone view so it takes no input while the picker is up;
        // removeCurrentViewGoToEnterPhone enables it again.
        enableDisableViewGroup(enterPhoneView, false);
        showCountryPicker(enterPhoneView);
      }

      @Override public void onNext() {
        AnimationUtils.vibrateForButtonPress();
        // The code view goes up before the request is sent and sets the state to CODE, so the
        // error callbacks below see CODE unless the user has already gone back.
        showEnterCodeView(enterPhoneView);
        String countyCode = enterPhoneView.getCountyCodeInput();
        String phoneNumber = enterPhoneView.getPhoneInput();
        // Keeps only digits and dots, so "(555) 123-4567" becomes "5551234567".
        phoneNumber = phoneNumber.replaceAll("[^\\d.]", "");
        loginPopupPresenter.loginWithPhone(countyCode, phoneNumber,
            new LoginPopupPresenter.SendPhoneDetailsListener() {
              @Override public void onSucces() {
              }

              @Override public void onError(String errorMsg) {
                // An error is acted on only if the code view is still on top.
                if (currentLoginPopupView == CurrentLoginPopupView.CODE) {
                  // The prompt shows at once, while the return to the phone view waits 200 ms and
                  // checks the state again, so it does not remove a view the user has already
                  // left.
                  handler.postDelayed(new Runnable() {
                    @Override public void run() {
                      if (currentLoginPopupView == CurrentLoginPopupView.CODE) {
                        removeCurrentViewGoToEnterPhone(enterPhoneView);
                      }
                    }
                  }, 200);
                  if (TextUtils.isEmpty(errorMsg)) {
                    showSendingCodeError();
                  } else {
                    showError(errorMsg);
                  }
                }
              }

              @Override public void onNetworkError() {
                if (currentLoginPopupView == CurrentLoginPopupView.CODE) {
                  removeCurrentViewGoToEnterPhone(enterPhoneView);
                  showNetworkError();
                }
              }
            });
      }
    };
    enterPhoneView.initWith(loginPopupPresenter, countryListManager, onBoardingViewListener);

    PopupViewInfo popupViewInfo =
        new PopupViewInfo(enterPhoneView, PopupSize.NORMAL).setShowBackButton(true)
            .setNextButton(false)
            .setPopupAnimation(PopupAnimation.FADE_IN);
    showView(popupViewInfo);
    currentLoginPopupView = CurrentLoginPopupView.PHONE;
    // On the phone view, back closes the whole popup.
    backBtn.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        AnimationUtils.vibrateForButtonPress();
        hide();
      }
    });

    // Opens the keyboard on the phone field 700 ms after the view is shown.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
      }
    }, 700);
  }

  /**
   * Hides the keyboard, then after 300 ms shows a full-screen country list; picking a country
   * writes its phone code into the phone view, returns to that view and opens the keyboard 1000 ms
   * later.
   */
  void showCountryPicker(final EnterPhoneView enterPhoneView) {
    final ChooseCountryView chooseCountryView = new ChooseCountryView(getContext());

    KeyboardUtils.hideKeyboard(getContext(), getRootView());
    final Runnable showPickerRunnable = new Runnable() {
      @Override public void run() {
        PopupViewInfo popupViewInfo = new PopupViewInfo(chooseCountryView, PopupSize.FULL_SCREEN);
        popupViewInfo.setShowBackButton(true)
            .setTitle(getContext().getString(R.string.countries))
            .setPopupAnimation(PopupAnimation.FADE_IN);
        showView(popupViewInfo);
        currentLoginPopupView = CurrentLoginPopupView.COUNTRIES;
        chooseCountryView.populate(new CountriesAdapter.CountryChosenListener() {
          @Override public void onCountryChosen(ContactsCountryModel contactsCountryModel) {
            enterPhoneView.setPhoneCountryCode(contactsCountryModel.getCountryPhoneCode());
            removeCurrentViewGoToEnterPhone(enterPhoneView);
            new Handler().postDelayed(new Runnable() {
              @Override public void run() {
                KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
              }
            }, 1000);
          }
        });
      }
    };
    handler.postDelayed(showPickerRunnable, 300);

    // If back comes while the picker is still pending (state not yet COUNTRIES), the delayed
    // runnable is cancelled and run now. The picker is then on top when
    // removeCurrentViewGoToEnterPhone removes it, and no late runnable shows it again.
    backBtn.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        AnimationUtils.vibrateForButtonPress();
        if (currentLoginPopupView != CurrentLoginPopupView.COUNTRIES) {
          handler.removeCallbacks(showPickerRunnable);
          showPickerRunnable.run();
        }
        removeCurrentViewGoToEnterPhone(enterPhoneView);
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
          }
        }, 1000);
      }
    });
  }

  /**
   * Shows the code-entry view; an entered code goes to the presenter, and back or try-again
   * returns to the phone view.
   */
  void showEnterCodeView(final EnterPhoneView enterPhoneView) {
    final EnterCodeView enterCodeView = new EnterCodeView(getContext());
    enterCodeView.setOnCodeEnteredListener(new EnterCodeView.OnCodeEnteredListener() {
      @Override public void onCodeEntered(String code) {
        // The loading indicator stays until one of the three presenter callbacks hides it.
        enterCodeView.showLoading();
        loginPopupPresenter.sendCode(code, new LoginPopupPresenter.SendCodeListener() {
          // On success the keyboard is hidden and the popup closes, passing teamRegistered on to
          // the listener.
          @Override public void onSucces(boolean teamRegistered) {
            enterCodeView.hideLoading();
            KeyboardUtils.hideKeyboard(getContext(), enterCodeView.firstDigitET);
            closeWithFinish(teamRegistered);
          }

          @Override public void onNetworkError() {
            enterCodeView.showCodeNotReceived();
            enterCodeView.hideLoading();
            showNetworkError();
          }

          // A rejected code clears the digits for retyping, while a network error keeps them.
          @Override public void onError() {
            enterCodeView.showCodeNotReceived();
            enterCodeView.hideLoading();
            enterCodeView.clearCode();
            showInvalidCodeError();
          }
        });
      }

      @Override public void onTryAgain() {
        removeCurrentViewGoToEnterPhone(enterPhoneView);
      }
    });

    PopupViewInfo popupViewInfo =
        new PopupViewInfo(enterCodeView, PopupSize.NORMAL).setShowBackButton(true)
            .setPopupAnimation(PopupAnimation.FADE_IN);
    showView(popupViewInfo);

    currentLoginPopupView = CurrentLoginPopupView.CODE;
    enterCodeView.firstDigitET.requestFocus();

    backBtn.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        AnimationUtils.vibrateForButtonPress();
        removeCurrentViewGoToEnterPhone(enterPhoneView);
      }
    });
  }

  /**
   * Common return path from the picker and the code view: it removes the top view, re-enables the
   * phone view disabled for the picker, sets the state to PHONE and makes back close the popup
   * again.
   */
  void removeCurrentViewGoToEnterPhone(EnterPhoneView enterPhoneView) {
    removeCurrentView();
    KeyboardUtils.showKeyboard(getContext(), enterPhoneView.getPhoneET());
    enableDisableViewGroup(enterPhoneView, true);
    currentLoginPopupView = CurrentLoginPopupView.PHONE;
    backBtn.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        AnimationUtils.vibrateForButtonPress();
        hide();
      }
    });
  }

  /**
   * The listener is told 700 ms after the fade starts, and only if one is set.
   */
  void closeWithFinish(final boolean teamRegistered) {
    AnimatorSet hideAnimator = getHideAnimatorSet();
    hide(hideAnimator);
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (loginPopupListener != null) {
          loginPopupListener.onFinish(teamRegistered);
        }
      }
    }, 700);
  }

  public interface LoginPopupListener {
    void onFinish(boolean teamRegistered);
  }

  public void setLoginPopupListener(LoginPopupListener loginPopupListener) {
    this.loginPopupListener = loginPopupListener;
  }

  protected void showNetworkError() {
    promptView.show(getContext().getResources().getString(R.string.feed_error_no_internet_connection),
        FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
  }

  protected void showSendingCodeError() {
    promptView.show(getContext().getResources().getString(R.string.code_sending_error),
    		FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
  }

  protected void showInvalidCodeError() {
    promptView.show(getContext().getResources().getString(R.string.incorrect_code),
    		FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
  }

  protected void showError(String errorMsg) {
    promptView.show(errorMsg, FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   * Mirrors backBtn for each state: PHONE closes the popup, while COUNTRIES and CODE run the click
   * listener that view installed; NONE does nothing.
   */
  public void onBackPressed() {
    if (currentLoginPopupView == CurrentLoginPopupView.PHONE) {
      hide();
    } else if (currentLoginPopupView == CurrentLoginPopupView.COUNTRIES) {
      backBtn.callOnClick();
    } else if (currentLoginPopupView == CurrentLoginPopupView.CODE) {
      backBtn.callOnClick();
    }
  }
}
