/*
 * Animates a view's vertical translation between two scene states. Both capture hooks store
 * translationY through one helper. createAnimator resets the view to the start value and returns
 * an animator that moves it to the end value with an anticipate-overshoot motion.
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
import android.view.animation.AnticipateOvershootInterpolator;

public class TranslationYTransition extends Transition {

    private static final String PROPNAME_TRANSLATIONY = "la.blend.android:TranslationYTransition:translationY";


    private void captureValues(@NonNull TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_TRANSLATIONY, transitionValues.view.getTranslationY());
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
        // No animation is made when the view is absent from either scene.
        if (startValues == null || endValues == null) {
            return null;
        }
        Float startViewValue = Float.parseFloat(startValues.values.get(PROPNAME_TRANSLATIONY).toString());
        Float endViewValue = Float.parseFloat(endValues.values.get(PROPNAME_TRANSLATIONY).toString());

        // The view already sits at its end position, so moving it back avoids a jump before the
        // first frame.
        startValues.view.setTranslationY(startViewValue);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(startValues.view, "translationY", startViewValue, endViewValue);
        // A new AnticipateOvershootInterpolator is set here rather than getInterpolator(). The
        // motion briefly backs away, overshoots the end value and then settles, whatever
        // interpolator the transition holds.
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator());

        return objectAnimator;
    }

    /**
     * Delegates unchanged to the base class and returns its result.
     */
    @Override
    @NonNull
    public Transition setInterpolator(@Nullable TimeInterpolator interpolator) {
        return super.setInterpolator(interpolator);
    }
}
