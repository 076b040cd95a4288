/*
 * Persists the signed-in user's identity, plus many per-user flags, counters and URLs, as separate
 * keys in the store owned by the given PreferenceHelper. Every accessor builds a fresh typed
 * wrapper for its key constant and reads or writes through it, so no value is held in this object
 * between calls. storeUser, deleteStoredUser, setClientInfo and saveGender call
 * BackupManager.dataChanged after writing to ask the platform for a backup pass; the other setters
 * write without it. getStoredUser rebuilds an AppUser from the identity keys only when both id and
 * token are non-empty.
 */
package la.blend.android.domain.cache.localpreference.user;

import android.app.backup.BackupManager;
import android.text.TextUtils;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.cache.localpreference.PreferenceHelper;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.models.appuser.IAppUser;

public class AppUserPreferenceHelper implements IAppUserStorageHelper {
    /**
     * These strings are the names already saved on devices; changing a value makes earlier data
     * under the old name unreachable, even if the constant's name stays the same.
     */
    public static final String KEY_USER_ID = "genies_app_user_id";
    public static final String KEY_USER_TOKEN = "genies_app_user_token";
    public static final String KEY_USER_DEVICE_ID = "genies_app_user_device_id";
    /**
     * The stored text differs from the constant name; the string is what matches existing data.
     */
    public static final String KEY_USER_BOARDING_FINISHED = "genies_app_user_character_finished";
    public static final String KEY_FIREBASE_TOKEN = "genies_app_firebase_token";
    public static final String KEY_USER_AVATAR = "genies_app_user_avatar";
    public static final String KEY_USER_COMPOSER_DISABLED = "genies_app_user_composer_disabled";
    public static final String KEY_FIRST_POST_DATE = "genies_app_first_post_date";
    public static final String KEY_USER_GENDER = "genies_app_user_gender";
    public static final String KEY_CONTACTS_HASH = "genies_app_contacts_hash";
    public static final String KEY_USER_PHONE_COUNTRY_CODE = "genies_app_user_country_code";
    public static final String KEY_USER_COMPLETED_FRIENDS_ONBOARDING = "genies_app_user_completed_friends_onboarding";
    public static final String KEY_USER_COMPLETED_SHARE_ONBOARDING = "genies_app_user_completed_share_onboarding";
    public static final String KEY_USER_COMPLETED_READ_ONBOARDING = "genies_app_user_completed_read_onboarding";
    public static final String KEY_USER_COMPLETED_EDIT_HEADLINE_ONBOARDING = "genies_app_user_completed_edit_headline_onboarding";
    public static final String KEY_USER_WAITLIST_STATUS = "genies_app_user_waitlist_status";
    public static final String KEY_USER_WAITLIST_VIDEO = "genies_app_user_waitlist_video";
    public static final String KEY_USER_WELCOME_VIDEO = "genies_app_user_welcome_video";
    public static final String KEY_USER_WELCOME_VIDEO_SEEN = "genies_app_user_welcome_video_seen";
    public static final String KEY_USER_WAITLIST_PHOTO = "genies_app_user_waitlist_photo";
    public static final String KEY_INSTAGRAM_SHARE_VIEW_COUNT = "instagram_share_view_count";
    public static final String KEY_SNAPCHAT_SHARE_VIEW_COUNT = "snapchat_share_view_count";
    public static final String KEY_LAST_FEED_CHECK_TIMESTAMP = "application_last_feed_check_timestamp";
    public static final String KEY_LAST_SEEN_FEED_POST = "last_seen_feed_post";
    public static final String KEY_USER_INACTIVE = "application_user_inactive";
    public static final String KEY_WAITLIST_INVITE_NUMBER = "application_waitlist_invite_number";
    public static final String KEY_INVITE_NUMBER = "application_invite_number";
    public static final String KEY_INVITE_POPUP_SEEN = "application_invite_popup_seen";
    public static final String KEY_WAS_WAITLIST_NOTIFIED = "waitlist_notified";

    /**
     * The store wrapper every accessor goes through; its lifetime is this object's.
     */
    PreferenceHelper preferenceHelper;
    BackupManager backupManager;

    public AppUserPreferenceHelper(PreferenceHelper preferenceHelper) {
        this.preferenceHelper = preferenceHelper;
        // Built from the application object rather than from the PreferenceHelper, so
        // GeniesApplication.getApplication() must already return a live instance when this class
        // is constructed.
        backupManager = new BackupManager(GeniesApplication.getApplication());
    }

    @Override
    public void storeUser(IAppUser user) {
        // A null user skips every write, yet dataChanged below still runs.
        if (user != null) {
            // Blank values never overwrite: if token "a" is stored and a user with token ""
            // arrives, "a" stays and getStoredUser still finds a complete user.
            if (!TextUtils.isEmpty(user.getUserId()))
                preferenceHelper.getStringPreference(KEY_USER_ID).set(user.getUserId());
            if (!TextUtils.isEmpty(user.getLoginToken()))
                preferenceHelper.getStringPreference(KEY_USER_TOKEN).set(user.getLoginToken());
            if (!TextUtils.isEmpty(user.getDeviceId()))
                preferenceHelper.getStringPreference(KEY_USER_DEVICE_ID).set(user.getDeviceId());

            // Unlike the string fields, the onboarding flag is written unconditionally, so a user
            // reporting false clears a stored true.
            preferenceHelper.getBooleanPreference(KEY_USER_BOARDING_FINISHED, false).set(user.onboardingFinished());
        }
        // Runs after the writes so a backup pass sees the new values.
        backupManager.dataChanged();
    }

    @Override
    public void deleteStoredUser() {
        // Only the four identity keys are removed; gender, the Firebase token, onboarding flags,
        // counters and client info stay in the store.
        preferenceHelper.getStringPreference(KEY_USER_ID).delete();
        preferenceHelper.getStringPreference(KEY_USER_TOKEN).delete();
        preferenceHelper.getStringPreference(KEY_USER_DEVICE_ID).delete();
        // The default passed here plays no part in removing the key.
        preferenceHelper.getBooleanPreference(KEY_USER_BOARDING_FINISHED, false).delete();
        backupManager.dataChanged();
    }

    @Override
    public void storeFirebaseToken(String token) {
        // A blank token is ignored and the previous one kept, so this method cannot clear the
        // token.
        if (!TextUtils.isEmpty(token))
            preferenceHelper.getStringPreference(KEY_FIREBASE_TOKEN).set(token);
    }

    @Override
    public String getStoredFirebaseToken() {
        return preferenceHelper.getStringPreference(KEY_FIREBASE_TOKEN).get();
    }

    @Override
    public void setClientInfo(String avatarUrl, boolean composerDisabled, String onboardingWaitlistStatus, String waitlistExitVideoUrl, String waitlistWelcomeVideoURL, String waitlistSaveGeniePhotoURL) {
        // Of the client-info values only composerDisabled is always written; each string argument
        // that is null or empty leaves its earlier stored value in place.
        if (!TextUtils.isEmpty(avatarUrl))
            preferenceHelper.getStringPreference(KEY_USER_AVATAR).set(avatarUrl);
        // Passing false here overwrites an earlier true, which getUserComposerDisabled then
        // reports.
        preferenceHelper.getBooleanPreference(KEY_USER_COMPOSER_DISABLED, false).set(composerDisabled);

        if (!TextUtils.isEmpty(onboardingWaitlistStatus))
            preferenceHelper.getStringPreference(KEY_USER_WAITLIST_STATUS).set(onboardingWaitlistStatus);
        if (!TextUtils.isEmpty(waitlistExitVideoUrl))
            preferenceHelper.getStringPreference(KEY_USER_WAITLIST_VIDEO).set(waitlistExitVideoUrl);
        if (!TextUtils.isEmpty(waitlistWelcomeVideoURL))
            preferenceHelper.getStringPreference(KEY_USER_WELCOME_VIDEO).set(waitlistWelcomeVideoURL);

        if (!TextUtils.isEmpty(waitlistSaveGeniePhotoURL))
            preferenceHelper.getStringPreference(KEY_USER_WAITLIST_PHOTO).set(waitlistSaveGeniePhotoURL);

        backupManager.dataChanged();
    }

    @Override
    public String getFirstPostDate() {
        return preferenceHelper.getStringPreference(KEY_FIRST_POST_DATE).get();
    }

    @Override
    public String getAvatarUrl() {
        return preferenceHelper.getStringPreference(KEY_USER_AVATAR).get();
    }

    @Override
    public void saveGender(String gender) {
        // Stored as given, with no blank check, so an empty or null gender replaces whatever was
        // saved before.
        preferenceHelper.getStringPreference(KEY_USER_GENDER).set(gender);
        backupManager.dataChanged();
    }

    @Override
    public String getGender() {
        return preferenceHelper.getStringPreference(KEY_USER_GENDER).get();
    }

    @Override
    public void setBoardingFinished(boolean finished) {
        // Same key that storeUser writes, but this path does not signal a backup.
        preferenceHelper.getBooleanPreference(KEY_USER_BOARDING_FINISHED, false).set(finished);
    }

    @Override
    public boolean getBoardingFinished() {
        return preferenceHelper.getBooleanPreference(KEY_USER_BOARDING_FINISHED, false).get();
    }

    @Override
    public void storeContactsHash(String hash) {
        // Stored verbatim; comparing it with a fresh hash is left to the caller.
        preferenceHelper.getStringPreference(KEY_CONTACTS_HASH).set(hash);
    }

    @Override
    public String getContactsHash() {
        return preferenceHelper.getStringPreference(KEY_CONTACTS_HASH).get();
    }

    @Override
    public void savePhoneUserCountryCode(String countryCode) {
        preferenceHelper.getStringPreference(KEY_USER_PHONE_COUNTRY_CODE).set(countryCode);
    }

    @Override
    public String getUserPhoneCountryCode() {
        return preferenceHelper.getStringPreference(KEY_USER_PHONE_COUNTRY_CODE).get();
    }

    @Override
    public boolean getUserCompletedFriendsOnboarding() {
        return preferenceHelper.getBooleanPreference(KEY_USER_COMPLETED_FRIENDS_ONBOARDING, false).get();
    }

    @Override
    public void markUserCompletedFriendsOnboarding() {
        // The mark methods only ever set true; no method here resets these flags, and
        // deleteStoredUser leaves them in place.
        preferenceHelper.getBooleanPreference(KEY_USER_COMPLETED_FRIENDS_ONBOARDING, false).set(true);
    }

    @Override
    public boolean getUserCompletedShareOnboarding() {
        return preferenceHelper.getBooleanPreference(KEY_USER_COMPLETED_SHARE_ONBOARDING, false).get();
    }

    @Override
    public void markUserCompletedShareOnboarding() {
        preferenceHelper.getBooleanPreference(KEY_USER_COMPLETED_SHARE_ONBOARDING, false).set(true);
    }

    @Override
    public boolean getUserCompletedReadOnboarding() {
        return preferenceHelper.getBooleanPreference(KEY_USER_COMPLETED_READ_ONBOARDING, false).get();
    }

    @Override
    public void markUserCompletedReadOnboarding() {
        preferenceHelper.getBooleanPreference(KEY_USER_COMPLETED_READ_ONBOARDING, false).set(true);
    }

    @Override
    public boolean getUserCompletedEditHeadlineOnboarding() {
        return preferenceHelper.getBooleanPreference(KEY_USER_COMPLETED_EDIT_HEADLINE_ONBOARDING, false).get();
    }

    @Override
    public void markUserCompletedEditHeadlineOnboarding() {
        preferenceHelper.getBooleanPreference(KEY_USER_COMPLETED_EDIT_HEADLINE_ONBOARDING, false).set(true);
    }

    @Override
    public boolean getUserComposerDisabled() {
        // Reads the flag written by setClientInfo, reporting false while it has never been
        // written.
        return preferenceHelper.getBooleanPreference(KEY_USER_COMPOSER_DISABLED,false).get();
    }

    @Override
    public String getWaitlistOnboardingStatus() {
        return preferenceHelper.getStringPreference(KEY_USER_WAITLIST_STATUS).get();
    }

    @Override
    public String getWaitlistVideoURL() {
        return preferenceHelper.getStringPreference(KEY_USER_WAITLIST_VIDEO).get();
    }

    @Override
    public String getWaitlistSaveGeniePhotoURL() {
        return preferenceHelper.getStringPreference(KEY_USER_WAITLIST_PHOTO).get();
    }

    @Override
    public String getWelcomeVideoURL() {
        return preferenceHelper.getStringPreference(KEY_USER_WELCOME_VIDEO).get();
    }

    @Override
    public boolean getWelcomeVideoSeen() {
        return preferenceHelper.getBooleanPreference(KEY_USER_WELCOME_VIDEO_SEEN, false).get();
    }

    @Override
    public void setWelcomeVideoSeen() {
        // One-way flag: no method here writes false to this key.
        preferenceHelper.getBooleanPreference(KEY_USER_WELCOME_VIDEO_SEEN, false).set(true);
    }

    @Override
    public int getSnapchatShareDialogViewCount() {
        // No increment is offered; a caller counting views reads this value, adds one and writes
        // it back through the setter.
        return preferenceHelper.getIntPreference(KEY_SNAPCHAT_SHARE_VIEW_COUNT).get();
    }

    @Override
    public void setSnapchatShareDialogViewCount(int count) {
        preferenceHelper.getIntPreference(KEY_SNAPCHAT_SHARE_VIEW_COUNT).set(count);
    }

    @Override
    public int getInstagramShareDialogViewCount() {
        return preferenceHelper.getIntPreference(KEY_INSTAGRAM_SHARE_VIEW_COUNT).get();
    }

    @Override
    public void setInstagramShareDialogViewCount(int count) {
        preferenceHelper.getIntPreference(KEY_INSTAGRAM_SHARE_VIEW_COUNT).set(count);
    }

    @Override
    public boolean wasWaitlistNotified() {
        return preferenceHelper.getBooleanPreference(KEY_WAS_WAITLIST_NOTIFIED, false).get();
    }

    @Override
    public void setWaitlistNotified(boolean wasWaitlistNotified) {
        // Unlike the mark methods, this setter can write false and so reset the flag.
        preferenceHelper.getBooleanPreference(KEY_WAS_WAITLIST_NOTIFIED, false).set(wasWaitlistNotified);
    }

    @Override
    public void setLastSeenPostId(String postId) {
        preferenceHelper.getStringPreference(KEY_LAST_SEEN_FEED_POST).set(postId);
    }

    @Override
    public String getLastSeenPostId() {
        return preferenceHelper.getStringPreference(KEY_LAST_SEEN_FEED_POST).get();
    }

    @Override
    public void setLastTimeFeedCheckTimestamp(long timestamp) {
        // The number is stored as given; its unit and clock are whatever the caller uses, and
        // lastTimeFeedCheckTimestamp returns it unchanged.
        preferenceHelper.getLongPreference(KEY_LAST_FEED_CHECK_TIMESTAMP).set(timestamp);
    }

    @Override
    public long lastTimeFeedCheckTimestamp() {
        return preferenceHelper.getLongPreference(KEY_LAST_FEED_CHECK_TIMESTAMP).get();
    }

    @Override
    public boolean getInvitePopupShown() {
        return preferenceHelper.getBooleanPreference(KEY_INVITE_POPUP_SEEN, false).get();
    }

    @Override
    public void setInvitePopupShown(boolean seen) {
        preferenceHelper.getBooleanPreference(KEY_INVITE_POPUP_SEEN, false).set(seen);
    }

    @Override
    public int getInviteNumber() {
        return preferenceHelper.getIntPreference(KEY_INVITE_NUMBER).get();
    }

    @Override
    public void setInviteNumber(int number) {
        preferenceHelper.getIntPreference(KEY_INVITE_NUMBER).set(number);
    }

    @Override
    public int getWaitlistInviteNumber() {
        return preferenceHelper.getIntPreference(KEY_WAITLIST_INVITE_NUMBER).get();
    }

    @Override
    public void setWaitlistInviteNumber(int number) {
        preferenceHelper.getIntPreference(KEY_WAITLIST_INVITE_NUMBER).set(number);
    }

    @Override
    public boolean getInactive() {
        return preferenceHelper.getBooleanPreference(KEY_USER_INACTIVE, false).get();
    }

    @Override
    public void setInactive(boolean inactive) {
        preferenceHelper.getBooleanPreference(KEY_USER_INACTIVE, false).set(inactive);
    }

    @Override
    public IAppUser getStoredUser() {
        // Identity is read from three separate keys, so a user stored partly by storeUser with
        // blank fields may mix old and new values.
        String id = preferenceHelper.getStringPreference(KEY_USER_ID).get();
        String token = preferenceHelper.getStringPreference(KEY_USER_TOKEN).get();
        preferenceHelper.getStringPreference(KEY_USER_DEVICE_ID).get();
        // Absent flag reads as false, matching the default used when writing.
        boolean boardingFinished = preferenceHelper.getBooleanPreference(KEY_USER_BOARDING_FINISHED, false).get();

        // Both id and token must be non-empty: id "42" with token "" yields null, even though the
        // onboarding flag may be stored.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            return new AppUser(id, token, boardingFinished);
        }
        // Null signals that no complete user is stored, so callers must check before use.
        return null;
    }

}
