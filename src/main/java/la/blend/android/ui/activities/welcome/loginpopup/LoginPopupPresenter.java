/*
 * Passes the login popup's requests to IUserManager and turns its callbacks into calls on the
 * popup's listeners. A phone login or an onboarding phone attach stores the request id returned on
 * success. sendCode later sends the entered code with that id, so one of those calls must succeed
 * before sendCode can act. After a code is accepted, the client info and handshake are also
 * refreshed.
 */
package la.blend.android.ui.activities.welcome.loginpopup;

import android.os.Handler;
import android.text.TextUtils;

import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;

public class LoginPopupPresenter {
  IUserManager userManager;
  ContactsManager contactsManager;
  IHandshakeInteractor handshakeInteractor;
  Handler handler = new Handler();
  /**
   * Set by a successful loginWithPhone or sendOnboardingPhoneDetails and read by sendCode.
   */
  String requestId = null;
  String verifyCode = null;

  public interface SendPhoneDetailsListener {
    void onSucces();

    void onError(String errorMsg);

    void onNetworkError();
  }

  public interface SendUserFullNameListener {
    void onSucces();

    void onError(String errorMsg);

    void onNetworkError();
  }

  public interface SendCodeListener {
    void onSucces(boolean teamRegistered);

    void onError();

    void onNetworkError();
  }

  public LoginPopupPresenter(IUserManager userManager, ContactsManager contactsManager, IHandshakeInteractor handshakeInteractor) {
    this.userManager = userManager;
    this.contactsManager = contactsManager;
    this.handshakeInteractor = handshakeInteractor;
  }

  public String getPhoneCountryCode() {
    return contactsManager.getSimPhoneCountryCode();
  }

  /**
   * Starts a phone login; on success the returned request id is stored for sendCode before the
   * listener is told.
   */
  public void loginWithPhone(String countyCode, String phone, final SendPhoneDetailsListener listener) {
    userManager.loginWithPhone(countyCode, phone, new IUserManager.LoginWithPhoneListener() {
      @Override public void onSuccess(String requestId) {
        setRequestId(requestId);
        listener.onSucces();
      }

      @Override public void onError(String errorMsg) {
        if (listener != null) {
          listener.onError(errorMsg);
        }
      }

      @Override public void onNetworkError() {
        if (listener != null) {
          listener.onNetworkError();
        }
      }
    });
  }

  /**
   * Same flow as loginWithPhone, but attaches the phone to an already registered user; its request
   * id also feeds sendCode.
   */
  public void sendOnboardingPhoneDetails(String countyCode, String phone, final SendPhoneDetailsListener listener) {
    userManager.attachPhoneToRegisteredUser(countyCode, phone, new IUserManager.LoginWithPhoneListener() {
      @Override public void onSuccess(String requestId) {
        setRequestId(requestId);
        listener.onSucces();
      }

      @Override public void onError(String errorMsg) {
        if (listener != null) {
          listener.onError(errorMsg);
        }
      }

      @Override public void onNetworkError() {
        if (listener != null) {
          listener.onNetworkError();
        }
      }
    });
  }

  /**
   * Forwards the name to userManager and relays each of its three outcomes to the listener when
   * one is given.
   */
  public void sendUserFullName(String fullName, final SendUserFullNameListener listener) {
    userManager.sendUserFullName(fullName, new IUserManager.SendUserFullNameListener() {
      @Override public void onSuccess() {
        if (listener != null) {
          listener.onSucces();
        }
      }

      @Override public void onError(String errorMsg) {
        if (listener != null) {
          listener.onError(errorMsg);
        }
      }

      @Override public void onNetworkError() {
        if (listener != null) {
          listener.onNetworkError();
        }
      }
    });
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void sendCode(String code, final SendCodeListener listener) {
    // With no stored request id, the call returns without contacting userManager and no listener
    // method runs.
    if (!TextUtils.isEmpty(requestId)) {
      userManager.sendCode(code, requestId, new IUserManager.SendCodeListener() {
        @Override public void onSuccess(boolean teamRegistered) {
          if (listener != null) {
            // The listener is told first, and the refresh follows with null callbacks, so its
            // results are not seen here.
            listener.onSucces(teamRegistered);
          }
          // Update handshake and client info
          if (null != handshakeInteractor) {
            handshakeInteractor.getClientInfo(null);
            handshakeInteractor.handshake(null);
          }
        }

        // The response text is dropped because the listener's onError takes no arguments.
        @Override public void onError(String networkResponse) {
          if (listener != null) {
            listener.onError();
          }
        }

        @Override public void onNetworkError() {
          if (listener != null) {
            listener.onNetworkError();
          }
        }
      });
    }
  }

  /**
   * True when userManager holds a locally stored user.
   */
  public boolean hasLoggedInUser() {
    return userManager.getLocalUser() != null;
  }
}
