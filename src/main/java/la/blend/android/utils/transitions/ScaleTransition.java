/*
 * Animates a view's scaleX and scaleY between its state before and after a scene change, for the
 * support Transition framework. One helper records both scales for the start and the end states.
 * createAnimator puts the view back at its start scale. It then returns one ObjectAnimator that
 * drives both axes toward the end scale, using the transition's interpolator.
 */
package la.blend.android.utils.transitions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;

@SuppressWarnings("unused")
public class ScaleTransition extends Transition {
    private static final String PROPNAME_SCALE_X = "la.blend.android:ScaleTransition:scaleX";
    private static final String PROPNAME_SCALE_Y = "la.blend.android:ScaleTransition:scaleY";

    /**
     * Both capture hooks call this, so the start and end maps always hold the same two keys, each
     * with a boxed float.
     */
    private void captureValues(@NonNull TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_SCALE_X, transitionValues.view.getScaleX());
        transitionValues.values.put(PROPNAME_SCALE_Y, transitionValues.view.getScaleY());
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    @Nullable
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        // A missing side means the view only appears in or only leaves the scene, so no scale
        // animation is made for it.
        if (startValues == null || endValues == null) {
            return null;
        }

        // The stored values are Floats, so toString followed by parseFloat gives back the same
        // number.
        Float startScaleXValue = Float.parseFloat(startValues.values.get(PROPNAME_SCALE_X).toString());
        Float endScaleXValue = Float.parseFloat(endValues.values.get(PROPNAME_SCALE_X).toString());

        Float startScaleYValue = Float.parseFloat(startValues.values.get(PROPNAME_SCALE_Y).toString());
        Float endScaleYValue = Float.parseFloat(endValues.values.get(PROPNAME_SCALE_Y).toString());

        // The view already shows its end state when this runs. Resetting it here, for example from
        // 2.0 back to 1.0, keeps the first frame from jumping.
        startValues.view.setScaleX(startScaleXValue);
        startValues.view.setScaleY(startScaleYValue);

        // Only the end value is given, so the animator reads the start from the view when it
        // begins, which is the scale set just above.
        PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", endScaleXValue);
        PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", endScaleYValue);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(startValues.view, propertyValuesHolderX, propertyValuesHolderY);
        objectAnimator.setInterpolator(getInterpolator());

        return objectAnimator;
    }
}
