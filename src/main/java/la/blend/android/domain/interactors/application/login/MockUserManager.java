package la.blend.android.domain.interactors.application.login;

import android.graphics.Bitmap;
import android.util.Log;

import la.blend.android.dagger.components.LoggedInComponent;
import la.blend.android.dagger.modules.LoggedInAPIModule;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.models.appuser.IAppUser;

public class MockUserManager implements IUserManager {
    /**
     * Used only by localLogin to build the component from the cached or stored user.
     */
    LoggedInComponent.Builder loggedInComponentBuilder;
    IAppUser user;
    IAppUserStorageHelper userStorageHelper;
    LoggedInComponent loggedInComponent;
    /**
     * Held but never called by any method here.
     */
    LoginService loginService;

    public MockUserManager(IAppUserStorageHelper storageHelper, LoginService loginService,
                           LoggedInComponent.Builder loggedInComponentBuilder) {
        this.userStorageHelper = storageHelper;
        this.loggedInComponentBuilder = loggedInComponentBuilder;
        this.loginService = loginService;
    }

    @Override
    public void localLogin() {
        IAppUser user = getLocalUser();
        if(user != null) {
            loggedInComponent = loggedInComponentBuilder.loggedInModule(new LoggedInAPIModule(user)).build();
        }
        // Logs the stored Firebase token at error level on every call, including when no user is
        // stored and no component is built.
        Log.e("firebaseToken", userStorageHelper.getStoredFirebaseToken());
    }

    @Override
    public void logout() {
        userStorageHelper.deleteStoredUser();
        // Clearing the cache after deleting storage means the next getLocalUser rereads storage
        // and finds nothing.
        user = null;
        loggedInComponent = null;
    }

    @Override
    public IAppUser getLocalUser() {
        // Loads from storage only while nothing is cached, so a user stored later is picked up
        // only after logout clears the field.
        if(user == null) {
            user = userStorageHelper.getStoredUser();
        }

        return user;
    }

    @Override
    public void storeLocalUser(IAppUser user) {
        // Writes only to storage and leaves an already cached user field in place.
        userStorageHelper.storeUser(user);
    }

    @Override
    public void attachPhoneToRegisteredUser(String phoneCode, String phone, LoginWithPhoneListener loginWithPhoneListener) {
        // Reports success with an empty request id, so callers receive "" rather than a
        // server-issued id.
        loginWithPhoneListener.onSuccess("");
    }

    @Override
    public void sendCode(String phoneCode, String phone, SendCodeListener sendCodeListener) {
        // Reports a boarded user synchronously and skips verification. No user is stored here, so
        // a later localLogin still depends on whatever storage already held.
        sendCodeListener.onSuccess(true);
    }

    @Override
    public LoggedInComponent getLoggedInComponent() {
        // Lazily attempts a local login; the result stays null when no user is stored.
        if(loggedInComponent == null) {
            localLogin();
        }
        return loggedInComponent;
    }

    @Override
    public IAppUserStorageHelper getAppStorageHelper() {
        // Returns null even though a storage helper was injected, so callers get no helper from
        // this implementation.
        return null;
    }

    @Override
    public String getWaitlistSaveGeniePhotoURL() {
        return null;
    }

    @Override
    public String getWelcomeVideoURL() {
        return null;
    }

    @Override
    public boolean hasUserSeenWelcomeVideo() {
        return false;
    }

    @Override
    public void setWelcomeVideoSeen() {

    }

    @Override
    public boolean wasWaitlistNotified() {
        return false;
    }

    @Override
    public void setWaitlistNotified(boolean waitlistNotified) {

    }

    @Override
    public String getClientId() {
        return null;
    }

    @Override
    public boolean userAcceptedInApp() {
        return false;
    }


    @Override
    public String getStoredGender() {
        return null;
    }

    @Override
    public void storeSelectedGender(String gender) {

    }

    @Override
    public void setUserAvatarBitmap(Bitmap avatarBitmap) {

    }

    @Override
    public Bitmap getUserAvatarBitmap() {
        return null;
    }

    @Override
    public String getUserCountrycode() {
        return null;
    }

    @Override
    public void saveUserCountryCode(String countryCode) {

    }

    @Override
    public boolean getUserCompletedFriendsOnboarding() {
        return false;
    }

    @Override
    public void markUserCompletedFriendsOnboarding() {

    }

    @Override
    public boolean getUserCompletedShareOnboarding() {
        return false;
    }

    @Override
    public void markUserCompletedShareOnboarding() {

    }

    @Override
    public boolean getUserCompletedReadOnboarding() {
        return false;
    }

    @Override
    public void markUserCompletedReadOnboarding() {

    }

    @Override
    public boolean getUserCompletedEditHeadlineOnboarding() {
        return false;
    }

    @Override
    public void markUserCompletedEditHeadlineOnboarding() {

    }

    @Override
    public boolean isUserComposerDisabled() {
        return false;
    }

    /**
     * Never invokes the listener, so a caller waiting for a callback receives none; loginWithPhone
     * and sendUserFullName below behave the same way.
     */
    @Override
    public void registerUser(RegisterNewUserListener listener) {

    }

    @Override
    public String getRegisteredToken() {
        return null;
    }

    @Override
    public void setRegisteredToken(String token) {

    }

    @Override
    public void loginWithPhone(String phoneCode, String phone, LoginWithPhoneListener loginWithPhoneListener) {

    }

    @Override
    public void sendUserFullName(String fullname, SendUserFullNameListener sendUserFullNameListener) {

    }

    /**
     * Returns null instead of a WailistStatus, so a caller that switches on the result gets a
     * NullPointerException from Java's enum switch.
     */
    @Override
    public WailistStatus getWaitlistStatus() {
        return null;
    }

    @Override
    public String getWaitlistVideoURL() {
        return null;
    }
}
