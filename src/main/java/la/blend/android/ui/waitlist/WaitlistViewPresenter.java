/*
 * Forwards the submitted waitlist details or rejection appeal to the handshake interactor and
 * turns the three callback outcomes into view updates. Every outcome first hides loading; success
 * then shows the pending view, an error shows its message, and a network failure shows the
 * no-connection prompt. Callbacks that arrive while no view is set change nothing.
 */
package la.blend.android.ui.waitlist;

import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;

public class WaitlistViewPresenter implements WaitlistContract.Presenter {
  IHandshakeInteractor handshakeInteractor;
  WaitlistContract.View view;


  public WaitlistViewPresenter(final IHandshakeInteractor handshakeInteractor) {
    this.handshakeInteractor = handshakeInteractor;
  }

  @Override
  public void sendWaitlistuserInfo(final String instagram, final String school, final String gratuadion) {
    handshakeInteractor.sendWaitlistUserInfo(instagram, school, gratuadion, new IHandshakeInteractor.HandshakeInteractorCallback() {
      @Override
      public void onSuccess() {
        if (view != null) {
          view.hideLoading();
          view.showPendingView();
        }
      }

      @Override
      public void onError(final String message) {
        if (view != null) {
          view.hideLoading();
          view.showErrorLoading(message);
        }
      }

      @Override
      public void onNetworkError() {
        if (view != null) {
          view.hideLoading();
          view.showNetworkError();
        }
      }
    });
  }

  @Override
  public void sendRejectionComment(final String comment) {
    handshakeInteractor.sendRejectedComment(comment, new IHandshakeInteractor.HandshakeInteractorCallback() {
      @Override
      public void onSuccess() {
        if (view != null) {
          view.hideLoading();
          view.showPendingView();
        }
      }

      @Override
      public void onError(final String message) {
        if (view != null) {
          view.hideLoading();
          view.showErrorLoading(message);
        }
      }

      @Override
      public void onNetworkError() {
        if (view != null) {
          view.hideLoading();
          view.showNetworkError();
        }
      }
    });
  }

  @Override
  public void setView(final WaitlistContract.View view) {
    // Replaces any earlier view. WaitlistView.show calls this on every show, and the callbacks
    // read this field when they fire, not when the request is sent.
    this.view = view;
  }
}
