/*
 * Fragment-hosting activity base that wraps its context with Calligraphy and offers helpers to
 * add, replace and remove BaseFragment instances in a container. Back-stack entries are named by
 * each fragment's getFragmentTag.
 */
package la.blend.android.ui.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import la.blend.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseFragmentActivity extends FragmentActivity implements BaseToastView {
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Adds with the slide animations played.
	 */
	public void addFragment(int containerViewId, BaseFragment fragment, boolean addToBackStack) {
		addFragment(containerViewId, fragment, addToBackStack, true);
	}

	public void addFragment(int containerViewId, BaseFragment fragment, boolean addToBackStack, boolean playAnimation) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		if (playAnimation) {
			// Order is enter and exit, then the pop-enter and pop-exit used when this entry is
			// popped from the back stack.
			transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}

		transaction.add(containerViewId, fragment);

		if (addToBackStack) {
			transaction.addToBackStack(fragment.getFragmentTag());
		}

		// Allowing state loss lets this run after the activity saved its state without throwing,
		// at the cost that the change may be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	public void replaceFragment(int containerViewId, BaseFragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(containerViewId, fragment, fragment.getFragmentTag());
		transaction.addToBackStack(fragment.getFragmentTag());
		// Plain commit throws IllegalStateException if called after the state is saved, unlike
		// addFragment.
		transaction.commit();
	}

	public void removeFragment(BaseFragment fragment) {
		try {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(fragment);
			transaction.commit();
		} catch (Exception e) {
			//Just ignore exceptions here
			e.printStackTrace();
		}
	}

	/**
	 * Commits are applied asynchronously; this runs queued transactions now, for example so a
	 * fragment just added can be found immediately.
	 */
	public void executePendingTransactions() {
		getSupportFragmentManager().executePendingTransactions();
	}

	public void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
