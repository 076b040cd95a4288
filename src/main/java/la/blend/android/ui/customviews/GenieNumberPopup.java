/*
 * A popup on top of GeniesPopupView that shows the ly_genie_number_popup layout with no back
 * button and closes when that layout is tapped. show stores an optional closed listener. The
 * overridden hide calls the base hide and then that listener, so the listener runs on each hide.
 */
package la.blend.android.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import la.blend.android.R;

public class GenieNumberPopup extends GeniesPopupView {

    public GenieNumberPopup(Context context) {
        super(context);
    }

    public GenieNumberPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenieNumberPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface GenieNumberPopupClosedListener {
        void onPopupClosed();
    }
    GenieNumberPopupClosedListener genieNumberPopupClosedListener;

    public void show(final Activity activity, boolean obstructContent, GenieNumberPopupClosedListener genieNumberPopupClosedListener) {

        // The base show receives the activity and obstructContent flag before the content is
        // passed to showView.
        super.show(activity, obstructContent);
        // Stored before any hide can run; a null listener simply skips the callback.
        this.genieNumberPopupClosedListener = genieNumberPopupClosedListener;

        // Inflated with a null parent, so the root's XML layout parameters are not applied at
        // inflation.
        final View popupLayout = activity.getLayoutInflater().inflate(R.layout.ly_genie_number_popup, null);
        showView(new GeniesPopupView.PopupViewInfo(popupLayout, GeniesPopupView.PopupSize.NORMAL).setShowBackButton(false));

        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // Clearing the click listener after the first tap keeps further taps from hiding
                // again and calling the closed listener twice.
                popupLayout.setOnClickListener(null);
            }
        });

    }

    @Override
    public void hide() {
        // The base popup hides first, so the listener is told only after the close has begun.
        super.hide();
        if (genieNumberPopupClosedListener != null) {
            genieNumberPopupClosedListener.onPopupClosed();
        }
    }

}
