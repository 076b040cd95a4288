package la.blend.android.ui.waitlist;

/**
 * Contract between the waitlist screen and its presenter; the presenter reaches the screen only
 * through View after setView.
 */
public interface WaitlistContract {

  interface Presenter {
    /**
     * Pressed when send info button pressed
     */
    void sendWaitlistuserInfo(String instagram, String school, String gratuadion);

    /**
     * Pressed when send comment button pressed
     */
    void sendRejectionComment(String comment);

    void setView(View view);
  }

  /**
   * Every presenter outcome calls hideLoading before one of the show methods.
   */
  interface View {
    void showLoading();

    void hideLoading();

    void showPendingView();

    void showRejectedView();

    void showErrorLoading(final String message);

    void showNetworkError();
  }
}
