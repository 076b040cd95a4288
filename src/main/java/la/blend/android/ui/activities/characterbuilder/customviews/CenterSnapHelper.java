/*
 * Adds two horizontal measurements to LinearSnapHelper, both taken against the center of a
 * RecyclerView. findCenterViewIndex finds which attached child sits closest to that center, and
 * getDistanceToCenter gives how far a given child's center is from it. Both compute the center the
 * same way, so their results agree.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterSnapHelper extends LinearSnapHelper {
    /**
     * Returns an index among the currently attached children, not an adapter position. On a tie
     * the lower index wins, because only a strictly smaller distance replaces the best so far.
     */
    public int findCenterViewIndex(RecyclerView.LayoutManager layoutManager) {
        final OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final int center;
        // With clipToPadding, the center is the middle of the padded area: a start padding of 16
        // and a usable width of 1000 give 516. Without it, half the end coordinate is used.
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;
        int closest = RecyclerView.NO_POSITION;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            /** if child center is closer than previous closest, set it as closest  **/
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closest = i;
            }
        }
        return closest;
    }

    /**
     * The result is signed: a child centered at 500 against a container center of 516 yields -16,
     * so a negative value means the child lies toward the start.
     */
    public int getDistanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        int childCenter = helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2);
        int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }
}
