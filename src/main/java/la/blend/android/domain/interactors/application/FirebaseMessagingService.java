/*
 * Instance-ID service that, when Firebase issues a new registration token, saves it through the
 * storage helper and then reruns the app handshake.
 */
package la.blend.android.domain.interactors.application;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import javax.inject.Inject;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;

public class FirebaseMessagingService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseMessagingService";

    @Inject
    IAppUserStorageHelper storageHelper;

    @Inject
    IHandshakeInteractor handshakeInteractor;

    public FirebaseMessagingService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens in onCreate, which the service lifecycle runs before onTokenRefresh,
        // so both fields are set by then.
        GeniesApplication.getApplication().getAppComponent().inject(this);
    }

    @Override
    public void onTokenRefresh() {
        // getToken can return null while a token is still being generated; that value is stored as
        // it is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Saving the Refreshed Firebase Token
        storageHelper.storeFirebaseToken(refreshedToken);

        // Re-run the handshake after the token refresh
        if (handshakeInteractor != null) {
            // Runs only after the token has been stored, and is skipped if injection left the
            // interactor null.
            handshakeInteractor.handshake(null);
        }

    }
}
