/*
 * Sends the handshake and client requests through HandshakeService and turns each Retrofit
 * callback into a call on the caller's callback. handshake sends the timezone offset and the
 * stored token, saves an inactive flag and keeps the returned animator URL in memory for
 * getAnimatorUrl. getClientInfo stores the client settings through the storage helper before it
 * notifies its listener. The two waitlist senders patch the local user's client record, and they
 * do nothing when no local user is known.
 */
package la.blend.android.domain.interactors.application.handshake;

import android.text.TextUtils;

import la.blend.android.domain.api.GeniesAPICallback;
import la.blend.android.domain.api.NotLoggedInApiCallback;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.interactors.InteractorCallback;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.api.payloads.HandshakePayload;
import la.blend.android.models.api.responses.ClientInfoResponse;
import la.blend.android.models.api.responses.HandshakeResponse;
import la.blend.android.utils.Util;

import okhttp3.ResponseBody;

public class HandshakeInteractor implements IHandshakeInteractor {
  HandshakeService handshakeService;
  IAppUserStorageHelper appUserStorageHelper;
  IUserManager userManager;
  /**
   * Held in memory only and set by a handshake response that carries a non-empty URL; null until
   * then.
   */
  String animatorUrl;
  private String TAG = HandshakeInteractor.class.getSimpleName();

  public HandshakeInteractor(IUserManager userManager, IAppUserStorageHelper appUserStorageHelper, HandshakeService handshakeService) {
    this.handshakeService = handshakeService;
    this.appUserStorageHelper = appUserStorageHelper;
    this.userManager = userManager;
  }

  @Override
  public void handshake(final InteractorCallback<Boolean> interactorCallback) {
    // The stored token and the current timezone offset make up the payload, and enqueue runs the
    // call asynchronously.
    String token = appUserStorageHelper.getStoredFirebaseToken();
    String timezoneOffset = Util.getCurrentTimezoneOffset();
    handshakeService.handshake(new HandshakePayload(timezoneOffset, token)).enqueue(new NotLoggedInApiCallback<HandshakeResponse>() {
      @Override
      public void onResponse(HandshakeResponse response) {
        // Only a true inactive flag is written, so an active response never clears a flag stored
        // earlier.
        if (response != null && response.isInactive()) {
          appUserStorageHelper.setInactive(true);
        }

        if (response != null && !TextUtils.isEmpty(response.getAnimatorUrl())) {
          animatorUrl = response.getAnimatorUrl();
        }

        if (interactorCallback != null) {
          interactorCallback.onSuccess(true);
        }
      }

      @Override
      public void onError(String error) {
        if (interactorCallback != null) {
          interactorCallback.onError();
        }
      }

      // A network failure is reported as success, so callers go on as after a normal handshake;
      // only an error from the API reaches onError.
      @Override
      public void onNetworkFail() {
        if (interactorCallback != null) {
          interactorCallback.onSuccess(true);
        }
      }
    });
  }

  @Override
  public void getClientInfo(final ClientInfoListener clientInfoListener) {
    handshakeService.getClientInfo().enqueue(new GeniesAPICallback<ClientInfoResponse>() {
      @Override
      public void onResponse(ClientInfoResponse response) {

        // The client settings are saved before the listener is told, so a listener that reads the
        // storage helper sees the new values. The listener itself receives only the avatar URL,
        // the waitlist status and the waitlist video.
        appUserStorageHelper.setClientInfo(response.getFeedAvatarURL(), response.isComposerDisabled(), response.getWaitingListStatus(), response.getWaitlistVideo(), response.getWelcomeVideo(), response.getGenieBodyImageUrl());
        appUserStorageHelper.setWaitlistNotified(response.wasWaitlistNotified());

        if (clientInfoListener != null) {
          clientInfoListener.onClientInfo(response.getFeedAvatarURL(), response.getWaitingListStatus(), response.getWaitlistVideo());
        }
      }

      @Override
      public void onError(String error) {
        if (clientInfoListener != null) {
          clientInfoListener.onError();
        }
      }

      // A network failure and an API error both reach the listener as onError.
      @Override
      public void onNetworkFail() {
        if (clientInfoListener != null) {
          clientInfoListener.onError();
        }
      }
    });
  }

  @Override
  public String getAnimatorUrl() {
    return animatorUrl;
  }

  @Override
  public void sendWaitlistUserInfo(String ig_handle, String school, String graduation_year, final HandshakeInteractorCallback interactorCallback) {
    // When there is no local user, nothing is sent and no callback is called. Otherwise the user
    // id becomes the client id in the PATCH path.
    if (userManager != null && userManager.getLocalUser() != null) {
      InstagramHandlePayload instagramHandlePayload = new InstagramHandlePayload(ig_handle, school, graduation_year);
      handshakeService.sendInstagramHandle(userManager.getLocalUser().getUserId(), instagramHandlePayload).enqueue(new GeniesAPICallback<ResponseBody>() {
        @Override
        public void onResponse(ResponseBody response) {
          if (interactorCallback != null) {
            interactorCallback.onSuccess();
          }
        }

        @Override
        public void onError(String error) {
          // A null or empty error is passed on as an empty string, so this callback always
          // receives non-null text.
          if (!TextUtils.isEmpty(error)) {
            if (interactorCallback != null) {
              interactorCallback.onError(error);
            }
          } else if (interactorCallback != null) {
            interactorCallback.onError("");
          }
        }

        @Override
        public void onNetworkFail() {
          if (interactorCallback != null) {
            interactorCallback.onNetworkError();
          }
        }
      });
    }
  }

  @Override
  public void sendRejectedComment(String comment, final HandshakeInteractorCallback interactorCallback) {
    // Uses the same local-user guard and PATCH path as sendWaitlistUserInfo, with only the comment
    // in the body.
    if (userManager != null && userManager.getLocalUser() != null) {
      WaitlistCommentPayload instagramHandlePayload = new WaitlistCommentPayload(comment);
      handshakeService.sendRejectedComment(userManager.getLocalUser().getUserId(), instagramHandlePayload).enqueue(new GeniesAPICallback<ResponseBody>() {
        @Override
        public void onResponse(ResponseBody response) {
          if (interactorCallback != null) {
            interactorCallback.onSuccess();
          }
        }

        @Override
        public void onError(String error) {
          // The error text is passed on as given, without the empty-string substitution used in
          // sendWaitlistUserInfo.
          if (interactorCallback != null) {
            interactorCallback.onError(error);
          }
        }

        @Override
        public void onNetworkFail() {
          if (interactorCallback != null) {
            interactorCallback.onNetworkError();
          }
        }
      });
    }
  }

  /**
   * Request body holding the three waitlist fields sent by sendWaitlistUserInfo.
   */
  public static class InstagramHandlePayload {
    String ig_handle;
    String school;
    String graduation_year;

    public InstagramHandlePayload(String ig_handle, String school, String graduation_year) {
      this.ig_handle = ig_handle;
      this.school = school;
      this.graduation_year = graduation_year;
    }
  }

  /**
   * Request body holding the single comment sent by sendRejectedComment.
   */
  public static class WaitlistCommentPayload {
    String comment;

    public WaitlistCommentPayload(String comment) {
      this.comment = comment;
    }
  }
}
