package la.blend.android.ui.activities.mainfeed.viewpager;

import android.view.View;

/**
 * Minimal holder that keeps a reference to the root view it wraps.
 */
public class ViewHolder {

    View itemView;

    public ViewHolder(View itemView){
        this.itemView = itemView;
    }
}
