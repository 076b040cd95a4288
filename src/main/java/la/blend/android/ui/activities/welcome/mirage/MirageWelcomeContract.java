/*
 * Pairs the presenter and view interfaces for the Mirage welcome flow. The presenter side covers
 * setup, gender and character building, account creation, waitlist checks and photo saving. The
 * view side exposes the screen changes the presenter triggers, such as loading the character
 * builder, toggling the next button and loading dialog, and showing the waitlist, update page or
 * web landing page.
 */
package la.blend.android.ui.activities.welcome.mirage;

import android.app.Activity;
import android.graphics.Bitmap;

import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.ui.activities.welcome.WelcomeContract;
import la.blend.android.ui.common.BaseActivityView;
import la.blend.android.ui.common.BasePresenter;
import la.blend.android.ui.common.BaseToastView;
import la.blend.android.ui.common.FeedActivityView;
import la.blend.android.ui.common.IFeedPresenter;

public interface MirageWelcomeContract {
    /**
     * The implementation also overrides destroy, loadContent, checkNewContent and loadNextPage,
     * which come from the extended interfaces rather than this list.
     */
    interface Presenter extends BasePresenter, IFeedPresenter {
        void init();

        void initEditMode();

        void checkMirageWebLandingPageStatus();

        boolean apkExpansionAvailable();

        void loadCharacterBuilderForGender(String gender);

        String getStoredGender();

        void storeGender(String gender);

        void setUserAvatar(Bitmap bestImageBitmap);

        void syncContacts();

        void createAccount();

        boolean accountCreated();

        boolean characterCreated();

        void markUserOnboardingFinish();

        void checkWaitlistStatus();

        /**
         * Results go through WelcomeContract's listener type. The shown implementation calls
         * onError on failure and onPhotoSaved on success.
         */
        void saveWaitlistPhoto(Bitmap croppedBitmap, WelcomeContract.Presenter.SaveWaitlistPhotoListener onSavePhotoListener);

        boolean requestShowNextButton();

        interface SaveWaitlistPhotoListener {
            void onError();
            void onPhotoSaved();
        }

        void requestWelcomeFeedPages();

        interface SendInvitationCodeListener {
            void onSuccess();
            void onError();
        }
    }

    /**
     * getActivity and the inherited getBaseContext give the presenter the context it needs to
     * build feed pages and adapters.
     */
    interface ActivityView extends BaseActivityView, BaseToastView, FeedActivityView {

        void loadGenderInCharacterBuilderView(String storedGender);

        void goNext();

        void showCharacterLoadingDialog();

        void hideCharacterLoadingDialog();

        void hideNextButton();

        void showNextButton();

        void closeOnboardingPopupShowWaitlist();

        void showWaitList(IUserManager.WailistStatus waitlistStatus);

        void hideWaitlistLoading();

        Activity getActivity();

        void showWaitlistLoading();

        void showWaitlistVideo(String waitlistVideoURL);

        void showUpdatePage();

        void loadMirageWebLandingPage();
    }
}
