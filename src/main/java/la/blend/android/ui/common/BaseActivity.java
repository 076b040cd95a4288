/*
 * Base activity that, after the superclass onCreate, fetches the application-wide component from
 * the application singleton and passes it to onCreateComponent, so each subclass receives it
 * during creation.
 */
package la.blend.android.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import la.blend.android.GeniesApplication;
import la.blend.android.dagger.components.ApplicationComponent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends BaseFragmentActivity implements BaseToastView {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        ApplicationComponent c = GeniesApplication.getApplication().getAppComponent();
        onCreateComponent(c);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	public void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called once per onCreate with the application component; subclass code after super.onCreate
	 * can rely on whatever this hook sets up.
	 */
	protected abstract void onCreateComponent(ApplicationComponent applicationComponent);
}
