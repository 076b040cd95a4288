/*
 * No-op IHandshakeInteractor: each method returns without making a request and never calls the
 * given callback or listener, and getAnimatorUrl returns null. Callers that wait for a callback
 * never get one.
 */
package la.blend.android.domain.interactors.application.handshake;

import la.blend.android.domain.interactors.InteractorCallback;

public class MockHandshakeInteractor implements IHandshakeInteractor {
  @Override
  public void handshake(final InteractorCallback<Boolean> interactorCallback) {
  }

  @Override
  public void getClientInfo(final ClientInfoListener clientInfoListener) {

  }

  @Override
  public String getAnimatorUrl() {
    return null;
  }

  @Override
  public void sendWaitlistUserInfo(String ig_handle, String school, String graduation_year, final HandshakeInteractorCallback interactorCallback) {
  }

  @Override
  public void sendRejectedComment(String comment, final HandshakeInteractorCallback interactorCallback) {
  }
}
