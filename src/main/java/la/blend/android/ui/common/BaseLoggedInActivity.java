/*
 * Base for screens that need a signed-in session: onCreate takes the logged-in component from the
 * application and, when none exists, opens WelcomeActivity and finishes instead of initialising
 * the subclass.
 */
package la.blend.android.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import la.blend.android.GeniesApplication;
import la.blend.android.dagger.components.LoggedInComponent;
import la.blend.android.models.appuser.IAppUser;
import la.blend.android.ui.activities.welcome.WelcomeActivity;

public abstract class BaseLoggedInActivity extends BaseFragmentActivity implements BaseToastView {
	private static final String TAG = BaseLoggedInActivity.class.getSimpleName();
	LoggedInComponent loggedInComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreateStart");

		loggedInComponent = GeniesApplication.getApplication().getLoggedInComponent();
		Intent splashIntent = new Intent(this, WelcomeActivity.class);

		// On this path onCreateComponent is not called, so subclass code after super.onCreate must
		// not assume its injected fields are set.
		if (loggedInComponent == null) {
			startActivity(splashIntent);
			finish();
		} else {
			// The user is dereferenced directly, so a present component must hold a non-null user.
			IAppUser user = loggedInComponent.getLoggedInUser();
			Log.e("user", "onboardingFinished: " + user.onboardingFinished());
			onCreateComponent(loggedInComponent);
		}

		Log.e(TAG, "onCreateFinish");
	}

	public void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected abstract void onCreateComponent(LoggedInComponent loggedInComponent);
}
