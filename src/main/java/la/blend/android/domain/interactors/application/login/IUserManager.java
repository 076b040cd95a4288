/*
 * Declares the account layer the app uses: restoring a signed-in session from local storage,
 * phone-number login and code verification, anonymous registration, and reading or setting
 * per-user flags such as onboarding steps and waitlist state. Network operations return nothing
 * and report back through the nested listener interfaces. Each listener separates success, a
 * server-side error message and a network failure. getLoggedInComponent depends on a locally
 * stored user, so a login or code verification must store one before logged-in features can be
 * built. WailistStatus names the waitlist states that implementations report.
 */
package la.blend.android.domain.interactors.application.login;

import android.graphics.Bitmap;

import la.blend.android.dagger.components.LoggedInComponent;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.models.appuser.IAppUser;

public interface IUserManager {
    /**
     * In both implementations shown, this builds the logged-in dependency graph from the stored
     * user and builds nothing when no user is stored.
     */
    void localLogin();

    /**
     * Implementations build the component lazily through localLogin, so this can return null when
     * no user is stored.
     */
    LoggedInComponent getLoggedInComponent();

    void logout();

    IAppUser getLocalUser();

    void storeLocalUser(IAppUser user);

    void sendCode(String phoneCode, String phone, SendCodeListener sendCodeListener);

    void attachPhoneToRegisteredUser(String phoneCode, String phone, LoginWithPhoneListener loginWithPhoneListener);

    String getStoredGender();

    void storeSelectedGender(String gender);

    void setUserAvatarBitmap(Bitmap avatarBitmap);

    Bitmap getUserAvatarBitmap();

    String getUserCountrycode();

    void saveUserCountryCode(String countryCode);

    boolean getUserCompletedFriendsOnboarding();

    void markUserCompletedFriendsOnboarding();

    boolean getUserCompletedShareOnboarding();

    void markUserCompletedShareOnboarding();

    boolean getUserCompletedReadOnboarding();

    void markUserCompletedReadOnboarding();

    boolean getUserCompletedEditHeadlineOnboarding();

    void markUserCompletedEditHeadlineOnboarding();

    boolean isUserComposerDisabled();

    void registerUser(RegisterNewUserListener listener);

    String getRegisteredToken();

    void setRegisteredToken(String token);

    void loginWithPhone(String phoneCode, String phone, LoginWithPhoneListener loginWithPhoneListener);

    void sendUserFullName(String fullName, SendUserFullNameListener sendUserFullNameListener);

    WailistStatus getWaitlistStatus();

    String getWaitlistVideoURL();

    String getWaitlistSaveGeniePhotoURL();

    String getWelcomeVideoURL();

    boolean hasUserSeenWelcomeVideo();

    void setWelcomeVideoSeen();

    boolean wasWaitlistNotified();

    void setWaitlistNotified(boolean waitlistNotified);

    String getClientId();

    boolean userAcceptedInApp();

    IAppUserStorageHelper getAppStorageHelper();


    /**
     * onSuccess carries the request id from the login or auth response, and UserManager calls it
     * only when that id is non-empty.
     */
    interface LoginWithPhoneListener {
        void onSuccess(String requestId);
        void onError(String errorMsg);
        void onNetworkError();
    }

    interface ServerLoginListener {
        void onSuccess();
        void onError(String errorMessage);
    }

    interface SendCodeListener {
        /**
         * withBoard receives the server's boarded flag in UserManager, while MockUserManager
         * always passes true.
         */
        void onSuccess(boolean withBoard);
        void onError(String error);
        void onNetworkError();
    }

    interface RegisterNewUserListener {
        void onSuccess(String token);
        void onError(String error);
        void onNetworkError();
    }

    interface SendUserFullNameListener {
        void onSuccess();
        void onError(String error);
        void onNetworkError();
    }

    /**
     * UserManager's stored-status parsing yields only NEW, PENDING, REJECTED or ACCEPTED, with NEW
     * as the fallback for anything else.
     */
    enum WailistStatus {
        NEW,
        PENDING,
        REJECTED,
        ACCEPTED,
        LOADING,
        MIRAGE_YOURE_IN,
        MIRAGE_MERCH,
        MIRAGE_INVITE_FRIEND,
        MIRAGE_REQUEST_CODE,
        MIRAGE_ENTER_CODE,
        MIRAGE_SELECT_COMMUNITY,
        NONE
    }



}
