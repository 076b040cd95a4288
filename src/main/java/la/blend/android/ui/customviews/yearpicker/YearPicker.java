/*
 * Builds a new NumberPicker each time show runs, bounded around the year read from the clock at
 * that moment, and shows it in an AlertDialog. The OK handler reads the picker's value at click
 * time. Cancel has no handler and only closes the dialog.
 */
package la.blend.android.ui.customviews.yearpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Dialog with a wheel of years, from ten years back to ten years ahead, starting on the current
 * year. OK reports the year shown; Cancel reports nothing.
 */
public class YearPicker {

    static final int YEARS_BACK = 10;
    static final int YEARS_AHEAD = 10;

    Context context;
    OnDateSetListener onDateSetListener;

    public YearPicker(Context context, OnDateSetListener onDateSetListener) {
        this.context = context;
        this.onDateSetListener = onDateSetListener;
    }

    public void show() {
        // Example: in year Y the range is Y-10 to Y+10, 21 values.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        final NumberPicker numberPicker = new NumberPicker(context);
        numberPicker.setMinValue(currentYear - YEARS_BACK);
        numberPicker.setMaxValue(currentYear + YEARS_AHEAD);
        numberPicker.setValue(currentYear);
        // Without wrapping, scrolling past either end stops instead of jumping to the other end.
        numberPicker.setWrapSelectorWheel(false);
        // Keeps focus off the picker's text field, so no keyboard opens and the year can change
        // only by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        new AlertDialog.Builder(context)
                .setView(numberPicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener makes OK just close the dialog.
                        if (onDateSetListener != null) {
                            onDateSetListener.onYearSet(numberPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface OnDateSetListener {
        void onYearSet(int year);
    }
}
