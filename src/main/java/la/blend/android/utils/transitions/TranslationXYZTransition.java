/*
 * Moves a view on all three translation axes between two scene states. One helper records
 * translationX and translationY for both start and end, and adds translationZ only on API 21 and
 * newer, where views have it. createAnimator reads the pairs back, resets the view to its start
 * position and returns a single ObjectAnimator toward the end values, using the transition's
 * interpolator. The same API 21 check guards every Z step (capturing, reading, setting and
 * animating), so older devices animate only X and Y.
 */
package la.blend.android.utils.transitions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;

@SuppressWarnings("unused")
public class TranslationXYZTransition extends Transition {
    private static final String PROPNAME_TRANSLATION_X = "la.blend.android:ScaleTransition:translationX";
    private static final String PROPNAME_TRANSLATION_Y = "la.blend.android:ScaleTransition:translationY";
    private static final String PROPNAME_TRANSLATION_Z = "la.blend.android:ScaleTransition:translationZ";

    /**
     * Both capture hooks call this, so the start and end maps hold matching keys with boxed float
     * values.
     */
    private void captureValues(@NonNull TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_TRANSLATION_X, transitionValues.view.getTranslationX());
        transitionValues.values.put(PROPNAME_TRANSLATION_Y, transitionValues.view.getTranslationY());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transitionValues.values.put(PROPNAME_TRANSLATION_Z, transitionValues.view.getTranslationZ());
        }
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

        // A null side means the view is in only one scene, and no animator is returned then.
        if (startValues == null || endValues == null) {
            return null;
        }
        Float startTranslationXValue = Float.parseFloat(startValues.values.get(PROPNAME_TRANSLATION_X).toString());
        Float endTranslationXValue = Float.parseFloat(endValues.values.get(PROPNAME_TRANSLATION_X).toString());

        Float startTranslationYValue = Float.parseFloat(startValues.values.get(PROPNAME_TRANSLATION_Y).toString());
        Float endTranslationYValue = Float.parseFloat(endValues.values.get(PROPNAME_TRANSLATION_Y).toString());

        // translationZ is only captured on API 21+
        Float startTranslationZValue = 0f;
        // Below API 21 both ends stay at zero because no Z value was stored, and the Z holder
        // built from them is then left out of the animator.
        Float endTranslationZValue = 0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This read sits under the same check as the capture, so the key is present. Outside
            // the check, get would return null and toString would throw.
            startTranslationZValue = Float.parseFloat(startValues.values.get(PROPNAME_TRANSLATION_Z).toString());
            endTranslationZValue = Float.parseFloat(endValues.values.get(PROPNAME_TRANSLATION_Z).toString());
        }

        // The view shows its end translation when this runs, so it is put back at the start, for
        // example translationY 0 after moving to 120. Each holder then animates from that current
        // value to its end value.
        startValues.view.setTranslationX(startTranslationXValue);
        startValues.view.setTranslationY(startTranslationYValue);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startValues.view.setTranslationZ(startTranslationZValue);
        }

        PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("translationX", endTranslationXValue);
        PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("translationY", endTranslationYValue);
        PropertyValuesHolder propertyValuesHolderZ = PropertyValuesHolder.ofFloat("translationZ", endTranslationZValue);

        ObjectAnimator objectAnimator;
        // The Z holder is passed only on API 21 and newer, since older views have no translationZ
        // property for the animator to set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(startValues.view, propertyValuesHolderX, propertyValuesHolderY, propertyValuesHolderZ);
        } else {
            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(startValues.view, propertyValuesHolderX, propertyValuesHolderY);
        }
        objectAnimator.setInterpolator(getInterpolator());

        return objectAnimator;
    }
}
