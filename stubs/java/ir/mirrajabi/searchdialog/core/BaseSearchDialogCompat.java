// Stand-in for ir.mirrajabi:search-dialog (not served): the dialog type handed to
// SearchResultListener, so the listener can dismiss it.
package ir.mirrajabi.searchdialog.core;

import android.app.Dialog;
import android.content.Context;

public class BaseSearchDialogCompat extends Dialog {

    public BaseSearchDialogCompat(Context context) {
        super(context);
    }
}
