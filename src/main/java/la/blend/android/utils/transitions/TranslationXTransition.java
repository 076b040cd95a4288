/*
 * Slides a view horizontally between its translationX before and after a scene change. Both
 * capture hooks store the value through one helper. createAnimator resets the view to its start
 * position and returns an animator from start to end that uses the transition's interpolator.
 */
package la.blend.android.utils.transitions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;

public class TranslationXTransition extends Transition {

    private static final String PROPNAME_TRANSLATIONX = "la.blend.android:TranslationYTransition:translationX";


    private void captureValues(@NonNull TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_TRANSLATIONX, transitionValues.view.getTranslationX());
    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues){
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues){
        captureValues(transitionValues);
    }

    @Override
    @Nullable
    public Animator createAnimator(@NonNull ViewGroup sceneRoot,
                                   @Nullable TransitionValues startValues,
                                   @Nullable TransitionValues endValues) {
        // Nothing is animated when the view exists in only one of the two scenes.
        if (startValues == null || endValues == null) {
            return null;
        }
        Float startViewValue = Float.parseFloat(startValues.values.get(PROPNAME_TRANSLATIONX).toString());
        Float endViewValue = Float.parseFloat(endValues.values.get(PROPNAME_TRANSLATIONX).toString());

        // The view already holds its end position at this point. Setting the start value keeps it
        // from flashing at the end before the animator's first frame.
        startValues.view.setTranslationX(startViewValue);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(startValues.view, "translationX", startViewValue, endViewValue);
        objectAnimator.setInterpolator(getInterpolator());

        return objectAnimator;
    }

    /**
     * Only delegates to the base class and returns its result.
     */
    @Override
    @NonNull
    public Transition setInterpolator(@Nullable TimeInterpolator interpolator) {
        return super.setInterpolator(interpolator);
    }
}
