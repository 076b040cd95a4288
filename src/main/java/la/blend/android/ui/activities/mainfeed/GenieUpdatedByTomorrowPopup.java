/*
 * Shows a popup whose content is a GenieUpdatedByTomorrowView that slides in from the bottom, with
 * no back button. show opens the popup frame on the activity first and then builds the content
 * view and hands it to showView. Tapping the view gives a button-press vibration and then hides
 * the popup.
 */
package la.blend.android.ui.activities.mainfeed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import la.blend.android.ui.activities.mainfeed.customfeedviews.GenieUpdatedByTomorrowView;
import la.blend.android.ui.customviews.GeniesPopupView;
import la.blend.android.utils.AnimationUtils;

public class GenieUpdatedByTomorrowPopup extends GeniesPopupView {
    public GenieUpdatedByTomorrowPopup(Context context) {
        super(context);
    }

    public GenieUpdatedByTomorrowPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenieUpdatedByTomorrowPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(Activity activity)
    {
        // The popup frame is opened before its content is created and added.
        super.show(activity, true);
        showUpdatedByTomorrowView();
    }

    private void showUpdatedByTomorrowView()
    {
        GenieUpdatedByTomorrowView view = new GenieUpdatedByTomorrowView(getContext());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                hide();
            }
        });

        // Settings are applied to the info object before it is passed to showView.
        GeniesPopupView.PopupViewInfo viewInfo = new PopupViewInfo(view, PopupSize.NORMAL);
        viewInfo
                .setPopupAnimation(PopupAnimation.SLIDE_IN_FROM_BOTTOM)
                .setShowBackButton(false);

        showView(viewInfo);
    }

}
