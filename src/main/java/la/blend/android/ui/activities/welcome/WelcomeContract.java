/*
 * Declares the pair of interfaces through which the welcome screen's presenter and its activity
 * view talk to each other. Presenter covers onboarding work such as gender storage, account
 * creation, avatar, brain-topic subscriptions, contact sync and waitlist checks. It also extends
 * the shared presenter and feed-presenter contracts. ActivityView exposes the screen actions the
 * presenter can drive, such as loading indicators, navigation, popups and the waitlist display.
 */
package la.blend.android.ui.activities.welcome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.characterbuilder.IBrainTopic;
import la.blend.android.ui.common.BaseActivityView;
import la.blend.android.ui.common.BasePresenter;
import la.blend.android.ui.common.BaseToastView;
import la.blend.android.ui.common.FeedActivityView;
import la.blend.android.ui.common.IFeedPresenter;

public interface WelcomeContract {
    interface Presenter extends BasePresenter, IFeedPresenter {
        void init();

        void requestExistingSubscribedTopics();

        String getStoredGender();

        void storeGender(String gender);

        void loadCharacterBuilderForGender(String gender);

        void createAccount();

        /**
         * Reports whether an account already exists, as a synchronous yes or no.
         */
        boolean accountCreated();

        void setUserAvatar(Bitmap bitmap);

        void showBrainTopics();

        void subscribeBrainTopics();

        void subscribeBrainTopic(IBrainTopic brainTopic);

        void unsubscribeBrainTopic(IBrainTopic brainTopic);

        void requestWelcomeFeedPages();

        void initEditMode();

        void syncContacts();

        boolean apkExpansionAvailable();

        void markUserOnboardingFinish();

        /**
         * Returns a decision rather than acting on the view directly, which leaves it to the
         * caller whether the next button is shown.
         */
        boolean requestShowNextButton();

        void checkWaitlistStatus();

        /**
         * The result is reported through the listener: onPhotoSaved on success, onError on
         * failure.
         */
        void saveWaitlistPhoto(Bitmap bitmap, SaveWaitlistPhotoListener listener);

        interface SaveWaitlistPhotoListener {
            void onPhotoSaved();

            void onError();
        }
    }

    interface ActivityView extends BaseActivityView, BaseToastView, FeedActivityView {
        void showBrainLoading();

        void hideBrainLoading();

        void goNext();

        Activity getActivity();

        void loadGenderInCharacterBuilderView(String gender);

        void showCharacterLoadingDialog();

        void hideCharacterLoadingDialog();

        void closeOnboardingPopupShowWaitlist();

        void closeLoginPopupGoToFeed();

        /**
         * The presenter supplies a ready-made adapter, and the view only attaches it to its list.
         */
        void showBrainTopics(RecyclerView.Adapter adapter);

        void hideNextButton();

        void showNextButton();

        /**
         * Receives the waitlist status as the user manager's enum.
         */
        void showWaitList(IUserManager.WailistStatus status);

        void showWaitlistVideo(String videoUrl);
    }
}
