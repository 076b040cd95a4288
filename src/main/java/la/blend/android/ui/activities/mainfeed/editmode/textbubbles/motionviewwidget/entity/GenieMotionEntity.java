package la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity;

import android.support.annotation.NonNull;

import la.blend.android.models.motionview.Layer;

/**
 * Base of the text entities (headline and speech bubble) that MotionView reports to its callback.
 */
public abstract class GenieMotionEntity extends MotionEntity {

    public GenieMotionEntity(@NonNull Layer layer, int canvasWidth, int canvasHeight) {
        super(layer, canvasWidth, canvasHeight);
    }
}
