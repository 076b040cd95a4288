/*
 * Common fragment base offering toasts, component lookup from the host activity, one tracked
 * progress dialog, an error alert and show/hide of the root view. The loading dialog is the only
 * shared state: each show method first dismisses the dialog it replaces, and showErrorDialog
 * dismisses it too, so at most one tracked dialog is on screen.
 */
package la.blend.android.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import la.blend.android.R;
import la.blend.android.dagger.HasComponent;

public abstract class BaseFragment extends Fragment {
	/**
	 * The last dialog built; the reference is kept after dismissal, so hideLoadingDialog may
	 * dismiss an already closed dialog again.
	 */
	MaterialDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void showToastMessage(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("unchecked")
	protected <C> C getComponent(Class<C> componentType) {
		// The host activity must implement HasComponent for the same C, otherwise the cast throws
		// ClassCastException; Class.cast then checks the returned object.
		return componentType.cast(((HasComponent<C>) getActivity()).getComponent());
	}

	/**
	 * The tag is the class's simple name, so two instances of one fragment class share a tag.
	 */
	public String getFragmentTag() {
		return getClass().getSimpleName();
	}

	public void showLoadingDialog(String message) {
		hideLoadingDialog();
		loadingDialog = new MaterialDialog.Builder(getActivity())
				.autoDismiss(false)
				.progress(true, 0)
				.content(message)
				.build();
		loadingDialog.show();
	}

	public void showLoadingDialog() {
		showLoadingDialog(getActivity().getResources().getString(R.string.noContentLoading));
	}

	/**
	 * Unlike showLoadingDialog, cancelable(false) stops back presses and outside touches from
	 * closing it, so only hideLoadingDialog or a newer dialog removes it.
	 */
	public void showNotDissmisableLoadingDialog() {
		hideLoadingDialog();
		loadingDialog = new MaterialDialog.Builder(getActivity())
				.cancelable(false)
				.autoDismiss(false)
				.progress(true, 0)
				.content(getActivity().getResources().getString(R.string.noContentLoading))
				.build();
		loadingDialog.show();
	}

	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void showErrorDialog(String alertMessage) {
		try {
			hideLoadingDialog();
			// A detached fragment has no activity to build the dialog on, so nothing is shown; any
			// exception while showing is printed and swallowed.
			if (getActivity() != null) {
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
				alertDialog.setMessage(alertMessage);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideView() {
		View view = getView();

		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void showView() {
		View view = getView();

		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
