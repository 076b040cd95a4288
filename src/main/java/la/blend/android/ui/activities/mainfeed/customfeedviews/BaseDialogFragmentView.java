/*
 * Contract for a screen that can show and hide loading, report an error with or without a click
 * listener, give its Context, and finish or cancel.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.content.Context;
import android.content.DialogInterface;

public interface BaseDialogFragmentView {
    void showLoading();
    void hideLoading();
    void showError(String error, DialogInterface.OnClickListener listener);
    void showError(String error);
    Context getContext();
    void finish();
    void cancel();
}
