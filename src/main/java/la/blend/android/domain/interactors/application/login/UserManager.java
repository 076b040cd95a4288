/*
 * Production IUserManager that ties phone login, code verification and anonymous registration to
 * local session state. Network calls are enqueued on LoginService or MirageWaitlistService. Their
 * callbacks turn responses into listener calls; a verified code also stores an AppUser and runs
 * localLogin, so a LoggedInComponent exists for the logged-in part of the app. The current user is
 * cached in a field loaded lazily from the storage helper, while the registration token, client id
 * and avatar bitmap live only in memory. The constructor registers with the default EventBus, and
 * its auth, API and world-available events restart the app into a dedicated screen.
 */
package la.blend.android.domain.interactors.application.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import la.blend.android.GeniesApplication;
import la.blend.android.dagger.components.LoggedInComponent;
import la.blend.android.dagger.modules.LoggedInAPIModule;
import la.blend.android.domain.api.GeniesAPICallback;
import la.blend.android.domain.api.MirageAPICallback;
import la.blend.android.domain.api.NotLoggedInApiCallback;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.interactors.application.events.OnInvalidAuthEvent;
import la.blend.android.domain.interactors.application.mirage.MirageWaitlistService;
import la.blend.android.models.api.payloads.AuthPOSTPayload;
import la.blend.android.models.api.payloads.SendUserFullnamePayload;
import la.blend.android.models.api.payloads.VerifyCodePayload;
import la.blend.android.models.api.responses.AuthResponse;
import la.blend.android.models.api.responses.RegisterResponse;
import la.blend.android.models.api.responses.VerifyCodeResponse;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.models.appuser.IAppUser;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import la.blend.android.domain.interactors.application.events.OnGeniesWorldAvailableEvent;
import la.blend.android.domain.interactors.application.events.OnInvalidAPIEvent;
import la.blend.android.ui.activities.forceupdate.ForceUpdateActivity;
import la.blend.android.ui.activities.forceupdate.GeniesWorldAvailableActivity;

public class UserManager implements IUserManager {
    private static final String TAG = "UserManager";

    /**
     * Null until localLogin finds a user and reset to null by logout; getLoggedInComponent retries
     * building it on demand.
     */
    LoggedInComponent loggedInComponent;
    LoggedInComponent.Builder loggedInComponentBuilder;
    IAppUserStorageHelper userStorageHelper;
    /**
     * Cache of the stored user: once non-null it is returned without rereading storage until
     * logout clears it.
     */
    IAppUser user;
    LoginService loginService;
    Bitmap avatarBitmap;
    /**
     * Set from the register response or by setRegisteredToken and never written to the storage
     * helper, so it lasts only as long as this instance.
     */
    String registeredToken;
    /**
     * Filled only by registerUser and read by getClientId as the fallback when no local user
     * exists.
     */
    String registeredClientId;
    MirageWaitlistService mirageWaitlistService;
    /**
     * Used only to tag the analytics tracker in localLogin, where null is tolerated; the event
     * handlers reach the app through GeniesApplication.getApplication() instead.
     */
    GeniesApplication geniesApplication;

    public UserManager(GeniesApplication geniesApplication, IAppUserStorageHelper storageHelper, LoginService loginService,
                       MirageWaitlistService mirageWaitlistService, LoggedInComponent.Builder loggedInComponentBuilder) {
        this.userStorageHelper = storageHelper;
        this.loggedInComponentBuilder = loggedInComponentBuilder;
        this.loginService = loginService;
        this.mirageWaitlistService = mirageWaitlistService;

        // Registration lets the three @Subscribe handlers at the end receive events posted on the
        // default bus, so every constructed instance reacts to them.
        EventBus.getDefault().register(this);

        this.geniesApplication = geniesApplication;

    }

    @Override
    public void localLogin() {
        IAppUser user = getLocalUser();
        if(user != null) {
            loggedInComponent = loggedInComponentBuilder.loggedInModule(new LoggedInAPIModule(user)).build();

            if (geniesApplication != null) {
                // Tags the default analytics tracker with the user id under the "&uid" key, so
                // later hits are attributed to this user.
                geniesApplication.getDefaultTracker().set("&uid", user.getUserId());
            }
        }
    }

    @Override
    public void logout() {
        // Storage is cleared first and then both caches, so a later getLoggedInComponent finds no
        // user and returns null.
        userStorageHelper.deleteStoredUser();
        user = null;
        loggedInComponent = null;
    }

    @Override
    public IAppUser getLocalUser() {
        if(user == null) {
            user = userStorageHelper.getStoredUser();
        }

        return user;
    }

    @Override
    public void storeLocalUser(IAppUser user) {
        // Writes only to storage; an already cached user field is not replaced, so getLocalUser
        // keeps returning the cached user until logout.
        userStorageHelper.storeUser(user);
    }

    @Override
    public void attachPhoneToRegisteredUser(String phoneCode, String phone, LoginWithPhoneListener loginWithPhoneListener) {
        // The caller supplies the country code and the local number separately; for example, "+33"
        // and "612345678" become "+33612345678" in the payload.
        String fullPhone = phoneCode + phone;

        loginService.sendPhoneDetailsForRegisteredUser(new AuthPOSTPayload(fullPhone)).enqueue(new GeniesAPICallback<AuthResponse>() {
            @Override
            public void onResponse(AuthResponse response) {
                // A null response or an empty request id is routed through onError(""), giving the
                // listener a single failure path. The country code is saved only on success.
                if (response != null && !TextUtils.isEmpty(response.getRequestId())) {
                    saveUserCountryCode(phoneCode);
                    loginWithPhoneListener.onSuccess(response.getRequestId());
                } else {
                    onError("");
                }
            }

            @Override
            public void onError(String error) {
                loginWithPhoneListener.onError(error);
            }

            @Override
            public void onNetworkFail() {
                loginWithPhoneListener.onNetworkError();
            }
        });
    }

    @Override
    public void sendCode(String phoneCode, String phone, SendCodeListener sendCodeListener) {
        // Passes both arguments unchanged to VerifyCodePayload. This request uses
        // NotLoggedInApiCallback, while the other LoginService calls use GeniesAPICallback.
        loginService.verifyCode(new VerifyCodePayload(phoneCode, phone)).enqueue(new NotLoggedInApiCallback<VerifyCodeResponse>() {
            @Override
            public void onResponse(VerifyCodeResponse response) {
                if (!TextUtils.isEmpty(response.getToken())) {
                    AppUser user = new AppUser(response.getUserId(), response.getToken(), true);
                    // The user must be stored before localLogin, which reads it back through
                    // getLocalUser; if a user is already cached, that cached user is used instead
                    // of the new one.
                    userStorageHelper.storeUser(user);
                    localLogin();

                    // The listener runs after the component is built, so it can use
                    // getLoggedInComponent at once. The response's getBoarded value is passed
                    // through as withBoard.
                    sendCodeListener.onSuccess(response.getBoarded());
                } else {
                    onError("");
                }
            }

            @Override
            public void onError(String error) {
                sendCodeListener.onError(error);
            }

            @Override
            public void onNetworkFail() {
                sendCodeListener.onNetworkError();
            }
        });
    }

    @Override
    public LoggedInComponent getLoggedInComponent() {
        // Lazily attempts a local login, and the result stays null when no user is stored, so
        // callers must check for null.
        if(loggedInComponent == null) {
            localLogin();
        }

        return loggedInComponent;
    }

    @Override
    public String getStoredGender() {
        return userStorageHelper.getGender();
    }

    @Override
    public void storeSelectedGender(String gender) {
        userStorageHelper.saveGender(gender);
    }

    @Override
    public void setUserAvatarBitmap(Bitmap avatarBitmap) {
        // Held only in memory, so the bitmap is gone once this instance is.
        this.avatarBitmap = avatarBitmap;
    }

    @Override
    public Bitmap getUserAvatarBitmap() {
        return avatarBitmap;
    }

    @Override
    public void saveUserCountryCode(String countryCode) {
        userStorageHelper.savePhoneUserCountryCode(countryCode);
    }

    @Override
    public String getUserCountrycode() {
        return userStorageHelper.getUserPhoneCountryCode();
    }

    @Override
    public boolean getUserCompletedFriendsOnboarding() {
        return userStorageHelper.getUserCompletedFriendsOnboarding();
    }

    @Override
    public void markUserCompletedFriendsOnboarding() {
        userStorageHelper.markUserCompletedFriendsOnboarding();
    }

    @Override
    public boolean getUserCompletedShareOnboarding() {
        return userStorageHelper.getUserCompletedShareOnboarding();
    }

    @Override
    public void markUserCompletedShareOnboarding() {
        userStorageHelper.markUserCompletedShareOnboarding();
    }

    @Override
    public boolean getUserCompletedReadOnboarding() {
        return userStorageHelper.getUserCompletedReadOnboarding();
    }

    @Override
    public void markUserCompletedReadOnboarding() {
        userStorageHelper.markUserCompletedReadOnboarding();
    }

    @Override
    public boolean getUserCompletedEditHeadlineOnboarding() {
        return userStorageHelper.getUserCompletedEditHeadlineOnboarding();
    }

    @Override
    public void markUserCompletedEditHeadlineOnboarding() {
        userStorageHelper.markUserCompletedEditHeadlineOnboarding();
    }

    @Override
    public boolean isUserComposerDisabled() {
        return userStorageHelper.getUserComposerDisabled();
    }

    @Override
    public void registerUser(RegisterNewUserListener listener) {
        // Registers with an empty JSON object as the body, so no phone number or name is sent.
        loginService.register(new JsonObject()).enqueue(new GeniesAPICallback<RegisterResponse>() {
            @Override
            public void onResponse(RegisterResponse response) {
                if (response != null && !TextUtils.isEmpty(response.getToken())) {
                    // Token and client id are kept only in fields, which lets getClientId fall
                    // back to registeredClientId before any user is stored.
                    setRegisteredToken(response.getToken());
                    registeredClientId = response.getClientId();
                    // The listener may be null here, unlike in the phone methods, which call
                    // theirs without a check.
                    if(listener != null) {
                        listener.onSuccess(response.getToken());
                    }
                } else {
                    // Passes a null message to the listener, whereas the phone methods pass an
                    // empty string.
                    onError(null);
                }
            }

            @Override
            public void onError(String error) {
                if(listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onNetworkFail() {
                if(listener != null) {
                    listener.onNetworkError();
                }
            }
        });
    }

    @Override
    public String getRegisteredToken() {
        return registeredToken;
    }

    @Override
    public void setRegisteredToken(String registeredToken) {
        this.registeredToken = registeredToken;
    }

    @Override
    public void loginWithPhone(String phoneCode, String phoneNumberString, LoginWithPhoneListener loginWithPhoneListener) {
        String fullPhone = phoneCode + phoneNumberString;

        // Same flow as attachPhoneToRegisteredUser, but posts to the "login" endpoint instead of
        // "auth".
        loginService.login(new AuthPOSTPayload(fullPhone)).enqueue(new GeniesAPICallback<AuthResponse>() {
            @Override
            public void onResponse(AuthResponse response) {
                if (response != null && !TextUtils.isEmpty(response.getRequestId())) {
                    saveUserCountryCode(phoneCode);
                    loginWithPhoneListener.onSuccess(response.getRequestId());
                } else {
                    onError("");
                }
            }

            @Override
            public void onError(String error) {
                loginWithPhoneListener.onError(error);
            }

            @Override
            public void onNetworkFail() {
                loginWithPhoneListener.onNetworkError();
            }
        });
    }

    @Override
    public void sendUserFullName(String fullname, SendUserFullNameListener sendUserFullNameListener) {
        // Goes through MirageWaitlistService rather than LoginService. The HTTP status code that
        // MirageAPICallback passes to onError is dropped, and only the message reaches the
        // listener.
        mirageWaitlistService.sendUserFullName(new SendUserFullnamePayload(fullname)).enqueue(new MirageAPICallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) {
                // The response body is ignored; any response the callback treats as successful
                // counts.
                if(sendUserFullNameListener != null) {
                    sendUserFullNameListener.onSuccess();
                }
            }

            @Override
            public void onError(String errorMessage, int responseCode) {
                if(sendUserFullNameListener != null) {
                    sendUserFullNameListener.onError(errorMessage);
                }
            }

            @Override
            public void onNetworkFail() {
                if(sendUserFullNameListener != null) {
                    sendUserFullNameListener.onNetworkError();
                }
            }
        });
    }

    @Override
    public IUserManager.WailistStatus getWaitlistStatus() {
        String waitlistOnboardingStatus = userStorageHelper.getWaitlistOnboardingStatus();
        // The stored string is matched case-insensitively: for example, "Accepted" is lowered to
        // "accepted" and maps to ACCEPTED, while null, empty text or any other value such as
        // "waiting" falls through to NEW.
        if(!TextUtils.isEmpty(waitlistOnboardingStatus)) {
            waitlistOnboardingStatus = waitlistOnboardingStatus.toLowerCase();
            switch (waitlistOnboardingStatus) {
                case "new":
                    return IUserManager.WailistStatus.NEW;
                case "pending":
                    return IUserManager.WailistStatus.PENDING;
                case "rejected":
                    return IUserManager.WailistStatus.REJECTED;
                case "accepted":
                    return IUserManager.WailistStatus.ACCEPTED;
                default:
                    break;
            }
        }

        return IUserManager.WailistStatus.NEW;
    }

    @Override
    public String getWaitlistVideoURL() {
        return userStorageHelper.getWaitlistVideoURL();
    }

    @Override
    public String getWaitlistSaveGeniePhotoURL() {
        return userStorageHelper.getWaitlistSaveGeniePhotoURL();
    }

    @Override
    public String getWelcomeVideoURL() {
        return userStorageHelper.getWelcomeVideoURL();
    }

    @Override
    public boolean hasUserSeenWelcomeVideo() {
        return userStorageHelper.getWelcomeVideoSeen();
    }

    @Override
    public void setWelcomeVideoSeen() {
        userStorageHelper.setWelcomeVideoSeen();
    }

    @Override
    public boolean wasWaitlistNotified() {
        return userStorageHelper.wasWaitlistNotified();
    }

    @Override
    public void setWaitlistNotified(boolean waitlistNotified) {
        userStorageHelper.setWaitlistNotified(waitlistNotified);
    }

    @Override
    public String getClientId() {
        // Prefers the stored user's id. Before login it falls back to the client id from
        // registerUser, which is null if no registration has completed in this instance.
        if (getLocalUser() != null) {
            return getLocalUser().getUserId();
        } else {
            return registeredClientId;
        }
    }

    @Override
    public boolean userAcceptedInApp() {
        // Both the stored status and the local notified flag must hold, so ACCEPTED without a
        // prior setWaitlistNotified(true) still returns false.
        return getWaitlistStatus() == IUserManager.WailistStatus.ACCEPTED && wasWaitlistNotified();
    }

    @Override
    public IAppUserStorageHelper getAppStorageHelper() {
        return userStorageHelper;
    }

    @Subscribe
    public void onInvalidAuthEvent(OnInvalidAuthEvent event) {
        // Logout runs before navigation, so the welcome screen starts with no stored user and no
        // component.
        logout();
        Intent intent = new Intent(GeniesApplication.getApplication(), MirageWelcomeActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops the existing back stack, so the user cannot return to the earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GeniesApplication.getApplication().startActivity(intent);
    }

    @Subscribe
    public void onInvalidAPIEvent(OnInvalidAPIEvent event) {
        // Unlike the auth handler, this keeps the session; only the task is replaced by the
        // force-update screen.
        Intent intent = new Intent(GeniesApplication.getApplication(), ForceUpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GeniesApplication.getApplication().startActivity(intent);
    }

    @Subscribe
    public void onGeniesWorldAvailableEvent(OnGeniesWorldAvailableEvent event) {
        // The session is kept here as well, and the current task is replaced by the
        // world-available screen.
        Intent intent = new Intent(GeniesApplication.getApplication(), GeniesWorldAvailableActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GeniesApplication.getApplication().startActivity(intent);
    }

}
