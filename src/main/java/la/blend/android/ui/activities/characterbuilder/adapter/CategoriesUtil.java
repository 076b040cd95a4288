/*
 * Static helpers that set a TextView's text color for category labels: black when selected, the
 * transparentBlack50 color resource otherwise, and white or black depending on a dark-theme flag.
 */
package la.blend.android.ui.activities.characterbuilder.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import la.blend.android.R;

public class CategoriesUtil{

    public static void setSelectedStyle(TextView currentView){
        currentView.setTextColor(Color.BLACK);
    }

    public static void setNormalStyle(TextView currentView){
        currentView.setTextColor(ContextCompat.getColor(currentView.getContext(), R.color.transparentBlack50));
    }
    /**
     * Overwrites whatever color setSelectedStyle or setNormalStyle applied, so call order decides
     * the final color.
     */
    public static void setDarkThemeStyle(TextView currentView, boolean isDarkThemeSelected){
        if (isDarkThemeSelected) {
            currentView.setTextColor(Color.WHITE);
        } else {
            currentView.setTextColor(Color.BLACK);
        }
    }
}
