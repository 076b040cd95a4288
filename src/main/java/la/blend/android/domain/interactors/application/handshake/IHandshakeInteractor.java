/*
 * Contract for the handshake, client-info and waitlist requests, together with the two callback
 * types they report through; HandshakeInteractor and MockHandshakeInteractor implement it.
 */
package la.blend.android.domain.interactors.application.handshake;

import la.blend.android.domain.interactors.InteractorCallback;

public interface IHandshakeInteractor {
  void handshake(InteractorCallback<Boolean> interactorCallback);

  void getClientInfo(final ClientInfoListener clientInfoListener);

  String getAnimatorUrl();

  void sendWaitlistUserInfo(String ig_handle, String school, String graduation_year, final HandshakeInteractorCallback interactorCallback);

  void sendRejectedComment(String comment, final HandshakeInteractorCallback interactorCallback);

  /**
   * Used by the two waitlist senders, which report network failures apart from API errors.
   */
  interface HandshakeInteractorCallback {
    void onSuccess();

    void onError(String error);

    void onNetworkError();
  }

  interface ClientInfoListener {
    void onClientInfo(String avatar_url, String waitingListStatus, String waitlistVideo);

    void onError();
  }
}
