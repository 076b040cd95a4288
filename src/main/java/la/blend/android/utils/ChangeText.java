/*
 * Stores each TextView's text under one key at both ends of a transition, then createAnimator
 * compares the two texts and builds an alpha animator for the chosen behaviour. The view is given
 * the old text and a lowered alpha up front, and listeners swap in the new text and restore the
 * alpha.
 */
package la.blend.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Animates a change of a TextView's text by fading. The behaviour decides how: keep (swap at
 * once), out (fade the old text out, then show the new), in (show the new text and fade it in)
 * or out-in (fade the old text out, then the new one in).
 */
public class ChangeText extends Transition {

    public static final int CHANGE_BEHAVIOR_KEEP = 0;
    public static final int CHANGE_BEHAVIOR_OUT = 1;
    public static final int CHANGE_BEHAVIOR_IN = 2;
    public static final int CHANGE_BEHAVIOR_OUT_IN = 3;

    private static final String PROPNAME_TEXT = "la.blend.android:ChangeText:text";
    private static final String[] TRANSITION_PROPERTIES = {PROPNAME_TEXT};

    private int changeBehavior = CHANGE_BEHAVIOR_KEEP;

    public ChangeText() {
    }

    public ChangeText setChangeBehavior(int changeBehavior) {
        // Values outside 0 to 3 are ignored and the previous behaviour stays; this is returned for
        // chaining.
        if (changeBehavior >= CHANGE_BEHAVIOR_KEEP && changeBehavior <= CHANGE_BEHAVIOR_OUT_IN) {
            this.changeBehavior = changeBehavior;
        }
        return this;
    }

    public int getChangeBehavior() {
        return changeBehavior;
    }

    @Override
    public String[] getTransitionProperties() {
        return TRANSITION_PROPERTIES;
    }

    private void captureValues(TransitionValues transitionValues) {
        // A view that is not a TextView gets no entry, so createAnimator rejects it.
        if (transitionValues.view instanceof TextView) {
            TextView textView = (TextView) transitionValues.view;
            transitionValues.values.put(PROPNAME_TEXT, textView.getText());
        }
    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    @Nullable
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        // Nothing animates for a view that appears or disappears (one side null), or for one that
        // is not a TextView.
        if (startValues == null || endValues == null || !(endValues.view instanceof TextView)) {
            return null;
        }

        final TextView view = (TextView) endValues.view;
        final CharSequence startText = (CharSequence) startValues.values.get(PROPNAME_TEXT);
        final CharSequence endText = (CharSequence) endValues.values.get(PROPNAME_TEXT);
        // TextUtils.equals also treats two nulls as equal, so an unchanged or still-null text,
        // like the keep behaviour, gets no animator and the end state shows at once.
        if (TextUtils.equals(startText, endText) || changeBehavior == CHANGE_BEHAVIOR_KEEP) {
            return null;
        }

        // The alpha before the transition is both the fade-in target and the value restored at the
        // end, e.g. 0.5 fades 0.5 to 0, then 0 to 0.5.
        final float alpha = view.getAlpha();
        Animator animator;

        if (changeBehavior == CHANGE_BEHAVIOR_IN) {
            // Set at once so the new text stays hidden until the fade-in runs.
            view.setAlpha(0f);
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, alpha);
        } else {
            // The old text is shown again while it fades out.
            view.setText(startText);
            Animator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, alpha, 0f);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The text swaps only once the old text is fully transparent; with the out
                    // behaviour no fade-in follows, so the alpha comes back at once.
                    view.setText(endText);
                    if (changeBehavior == CHANGE_BEHAVIOR_OUT) {
                        view.setAlpha(alpha);
                    }
                }
            });

            if (changeBehavior == CHANGE_BEHAVIOR_OUT) {
                animator = fadeOut;
            } else {
                AnimatorSet set = new AnimatorSet();
                // The fade-in starts only after fadeOut has ended, so the swap in fadeOut's
                // listener happens at alpha 0.
                set.playSequentially(fadeOut, ObjectAnimator.ofFloat(view, View.ALPHA, 0f, alpha));
                animator = set;
            }
        }

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Whatever happened, the view ends with the new text at its own alpha.
                view.setText(endText);
                // This runs on cancel too, since an Android animator calls onAnimationEnd after a
                // cancel.
                view.setAlpha(alpha);
            }
        });
        return animator;
    }
}
