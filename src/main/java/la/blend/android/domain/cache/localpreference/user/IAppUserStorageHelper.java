/*
 * Declares the storage contract for the app user's identity and per-user settings, flags, counters
 * and URLs, implemented here by AppUserPreferenceHelper over shared preferences. Getters return
 * what the matching setters last stored, and getStoredUser is the way to rebuild an IAppUser.
 */
package la.blend.android.domain.cache.localpreference.user;

import la.blend.android.models.appuser.IAppUser;

public interface IAppUserStorageHelper {
    /**
     * The preference-backed implementation accepts null and skips blank id, token and device id
     * instead of clearing them.
     */
    void storeUser(IAppUser user);
    /**
     * Removes only the identity data; other per-user values stay.
     */
    void deleteStoredUser();
    void storeFirebaseToken(String token);
    String getStoredFirebaseToken();
    /**
     * Blank string arguments keep their previously stored values, while composerDisabled is always
     * written.
     */
    void setClientInfo(String avatarUrl, boolean composerDisabled, String onboardingWaitlistStatus, String waitlistExitVideoUrl, String waitlistWelcomeVideoURL, String waitlistSaveGeniePhotoURL);
    String getFirstPostDate();
    String getAvatarUrl();
    void saveGender(String gender);
    String getGender();
    void setBoardingFinished(boolean finished);
    boolean getBoardingFinished();
    void storeContactsHash(String hash);
    String getContactsHash();
    void savePhoneUserCountryCode(String countryCode);
    String getUserPhoneCountryCode();
    boolean getUserCompletedFriendsOnboarding();
    /**
     * Each mark method sets its flag with no way back through this interface.
     */
    void markUserCompletedFriendsOnboarding();
    boolean getUserCompletedShareOnboarding();
    void markUserCompletedShareOnboarding();
    boolean getUserCompletedReadOnboarding();
    void markUserCompletedReadOnboarding();
    boolean getUserCompletedEditHeadlineOnboarding();
    void markUserCompletedEditHeadlineOnboarding();
    boolean getUserComposerDisabled();
    String getWaitlistOnboardingStatus();
    String getWaitlistVideoURL();
    String getWaitlistSaveGeniePhotoURL();
    String getWelcomeVideoURL();
    boolean getWelcomeVideoSeen();
    /**
     * Takes no argument because it can only mark the video as seen.
     */
    void setWelcomeVideoSeen();
    int getSnapchatShareDialogViewCount();
    void setSnapchatShareDialogViewCount(int count);
    int getInstagramShareDialogViewCount();
    void setInstagramShareDialogViewCount(int count);
    boolean wasWaitlistNotified();
    void setWaitlistNotified(boolean notified);
    void setLastSeenPostId(String postId);
    String getLastSeenPostId();
    void setLastTimeFeedCheckTimestamp(long timestamp);
    long lastTimeFeedCheckTimestamp();
    boolean getInvitePopupShown();
    void setInvitePopupShown(boolean shown);
    int getInviteNumber();
    void setInviteNumber(int inviteNumber);
    int getWaitlistInviteNumber();
    void setWaitlistInviteNumber(int waitlistInviteNumber);
    boolean getInactive();
    void setInactive(boolean inactive);
    /**
     * Returns null when id or token is missing, so callers must handle the signed-out case.
     */
    IAppUser getStoredUser();
}
