/*
 * Builds Android view animations in two forms: ObjectAnimator-based property animations grouped in
 * AnimatorSets, and support-library Transitions grouped into TransitionSets that swap sets of
 * visible views. Most single-property factories create one ObjectAnimator or Transition and pass
 * it through a private helper that applies start delay, duration, interpolator and, for
 * transitions, the target view. The composite builders reuse those factories and stagger their
 * children by start delay inside sets played together. Some builders start their set at once and
 * return it so the caller can add listeners or cancel it; others return an unstarted set that the
 * caller must start. One Vibrator, fetched from the application object when the class is first
 * loaded, is shared by the two haptic helpers.
 */
package la.blend.android.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.transition.Fade;
import android.support.transition.Transition;
import android.support.transition.TransitionSet;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;

import java.util.ArrayList;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.eventbus.UserClick_BrainTopicSelected_Event;
import la.blend.android.models.feed.IHeadlineInfo;
import la.blend.android.ui.activities.characterbuilder.customviews.CharacterBuilderToolbar;
import la.blend.android.ui.activities.mainfeed.FeedView;
import la.blend.android.utils.transitions.ScaleTransition;
import la.blend.android.utils.transitions.TranslationXTransition;
import la.blend.android.utils.transitions.TranslationYTransition;

public class AnimationUtils {
    private static String TAG = AnimationUtils.class.getSimpleName();

    /**
     * Resolved once during static initialisation, so the application object must already exist
     * before anything touches this class. The haptic helpers null-check it because the system may
     * not provide a vibrator service.
     */
    static Vibrator vibrator = (Vibrator) GeniesApplication.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

    /**
     * Every child must be an ObjectAnimator whose target is a View, because each child is cast
     * before it is checked. The first non-null child decides the result. An empty set returns
     * null.
     */
    public static View getAnimatorSetTarget(AnimatorSet animator) {
        ArrayList<Animator> animators = animator.getChildAnimations();
        for (int i = 0; i < animators.size(); i++) {
            ObjectAnimator objectAnimator = (ObjectAnimator) animators.get(i);
            if (objectAnimator != null) {
                return (View) objectAnimator.getTarget();
            }
        }

        return null;
    }

    /**
     * Cancels the whole set, rather than pausing it, as soon as any child reports that it has
     * started. A set with no started child is left untouched.
     */
    public static void pauseAnimatorSet(AnimatorSet animator) {
        ArrayList<Animator> animators = animator.getChildAnimations();
        for (int i = 0; i < animators.size(); i++) {
            if (animators.get(i).isStarted()) {
                animator.cancel();
            }
        }
    }

    /**
     * Animates both axes from the view's current scale to scalePercentage, for example from 1.0 to
     * 1.2. The interpolator set on the AnimatorSet is passed down to both children; with bouncy
     * false they keep their default easing. The set is started before it is returned, so a
     * listener added by the caller afterwards may miss the start callback, which is why one can be
     * passed in here.
     */
    public static AnimatorSet scaleView(View targetView, float scalePercentage, int duration, int delay, boolean bouncy, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "scaleX", scalePercentage).setDuration(duration);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(targetView, "scaleY", scalePercentage).setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();

        if (bouncy) {
            animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        }

        animatorSet.setStartDelay(delay);

        if (listener != null) {
            animatorSet.addListener(listener);
        }

        animatorSet.playTogether(animator, animator2);
        animatorSet.start();

        return animatorSet;
    }

    /**
     * The start scale is written to the view immediately, so the view already shows it while the
     * start delay runs instead of keeping its old scale until the animation begins. Apart from
     * that, this behaves like the single-value overload.
     */
    public static AnimatorSet scaleView(View targetView, float startScalePercentage, float endScalePercentage, int duration, int delay, boolean bouncy, Animator.AnimatorListener listener) {
        targetView.setScaleX(startScalePercentage);
        targetView.setScaleY(startScalePercentage);

        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "scaleX", startScalePercentage, endScalePercentage).setDuration(duration);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(targetView, "scaleY", startScalePercentage, endScalePercentage).setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();

        if (bouncy) {
            animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        }

        animatorSet.setStartDelay(delay);

        if (listener != null) {
            animatorSet.addListener(listener);
        }

        animatorSet.playTogether(animator, animator2);
        animatorSet.start();

        return animatorSet;
    }


    /**
     * The four transition getters share one shape: build the transition type, then let
     * applyTransitionProperties attach the timing and restrict the transition to targetView alone.
     */
    public static Transition getFadeTransition(View targetView, int delay, int duration, Interpolator interpolator) {
        Fade transition = new Fade();
        applyTransitionProperties(transition, targetView, delay, duration, interpolator);

        return transition;
    }

    public static Transition getScaleTransition(View targetView, int delay, int duration, Interpolator interpolator) {
        ScaleTransition transition = new ScaleTransition();
        applyTransitionProperties(transition, targetView, delay, duration, interpolator);

        return transition;
    }

    public static Transition getTranslationXTransition(View targetView, int delay, int duration, Interpolator interpolator) {
        TranslationXTransition transition = new TranslationXTransition();
        applyTransitionProperties(transition, targetView, delay, duration, interpolator);

        return transition;
    }

    public static Transition getTranslationYTransition(View targetView, int delay, int duration, Interpolator interpolator) {
        TranslationYTransition transition = new TranslationYTransition();
        applyTransitionProperties(transition, targetView, delay, duration, interpolator);

        return transition;
    }

    /**
     * The change behaviour is chosen before the shared properties are applied. The same factory is
     * used for toolbar title swaps in the stage builders below.
     */
    public static Transition getChangeTextTransition(View targetView, int delay, int duration, Interpolator interpolator) {
        ChangeText transition = new ChangeText();
        transition.setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN);
        applyTransitionProperties(transition, targetView, delay, duration, interpolator);

        return transition;
    }

    /**
     * Because addTarget is used, the transition only affects targetView, even when it runs on a
     * larger scene. A null interpolator, which most callers pass, leaves the transition's
     * animators on their own default timing.
     */
    private static void applyTransitionProperties(Transition transition, View targetView,
                                                  int delay, int duration, Interpolator interpolator) {
        transition.setStartDelay(delay);
        transition.setDuration(duration);
        transition.setInterpolator(interpolator);
        transition.addTarget(targetView);
    }


    /**
     * Each get…Animator factory passes only an end value, so the animator takes its start value
     * from the view's current property when it runs. The returned animator is not started. Here
     * the value is the end rotation in degrees, for example -10 tilts the view ten degrees
     * anticlockwise.
     */
    public static Animator getRotateAnimator(View targetView, float percentage, int delay, int duration, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "rotation", percentage);
        applyAnimatorProperties(animator, delay, duration, interpolator);
        return animator;
    }

    public static Animator getScaleAnimator(View targetView, float percentage, int delay, int duration, Interpolator interpolator) {
        // One ObjectAnimator drives scaleX and scaleY through two PropertyValuesHolders, so both
        // axes always share the same delay, duration and easing.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat("scaleX", percentage),
                PropertyValuesHolder.ofFloat("scaleY", percentage));
        applyAnimatorProperties(animator, delay, duration, interpolator);
        return animator;
    }

    public static Animator getScaleXAnimator(View targetView, float percentage, int delay, int duration, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "scaleX", percentage);
        applyAnimatorProperties(animator, delay, duration, interpolator);
        return animator;
    }

    public static Animator getScaleYAnimator(View targetView, float percentage, int delay, int duration, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView,"scaleY", percentage);
        applyAnimatorProperties(animator, delay, duration, interpolator);
        return animator;
    }

    public static Animator getTranslationXAnimator(View targetView, float percentage, int delay, int duration, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationX", percentage);
        applyAnimatorProperties(animator, delay, duration, interpolator);
        return animator;
    }

    public static Animator getTranslationYAnimator(View targetView, float percentage, int delay, int duration, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", percentage);
        applyAnimatorProperties(animator, delay, duration, interpolator);
        return animator;
    }

    /**
     * The "x" and "y" properties are the view's position in its parent (left plus translation),
     * while the translation factories above only move it relative to its laid-out position.
     */
    public static Animator getMoveXAnimator(View targetView, float percentage, int delay, int duration, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "x", percentage);
        applyAnimatorProperties(animator, delay, duration, interpolator);
        return animator;
    }

    public static Animator getMoveYAnimator(View targetView, float percentage, int delay, int duration, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "y", percentage);
        applyAnimatorProperties(animator, delay, duration, interpolator);
        return animator;
    }

    /**
     * endAlpha is the final opacity in the 0..1 range; the animation starts from whatever alpha
     * the view has when it runs.
     */
    public static Animator getFadeAnimator(View targetView, float endAlpha, int delay, int duration, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", endAlpha);
        applyAnimatorProperties(animator, delay, duration, interpolator);
        return animator;
    }

    /**
     * Passing a null interpolator to a ValueAnimator gives linear timing, which the tilt animators
     * in the bubble and topic animations rely on.
     */
    private static void applyAnimatorProperties(Animator animator, int delay, int duration, Interpolator interpolator) {
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
    }

    //used to button animation

    public static AnimatorSet animateButtonPressedAnimation(View target) {
        // Shrinks the view to 65% over 200 ms and starts at once. Since no start value is given, a
        // press that arrives during the release animation continues from the current scale instead
        // of jumping. The set is returned so the caller can cancel it before the release animation
        // runs.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "scaleX", 0.65f).setDuration(200L);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", 0.65f).setDuration(200L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setStartDelay(0);
        animatorSet.playTogether(animator, animator2);
        animatorSet.start();

        return animatorSet;
    }

    public static AnimatorSet animatedButtonReleasedAnimation(View target, int delay) {
        // Restores the scale to 1 over 300 ms. OvershootInterpolator with tension 3 carries the
        // scale past 1 before it settles, which is stronger than the default tension of 2.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "scaleX", 1f).setDuration(300L);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", 1f).setDuration(300L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new OvershootInterpolator(3));
        animatorSet.setStartDelay(delay);
        animatorSet.playTogether(animator, animator2);
        animatorSet.start();

        return animatorSet;
    }

    public static AnimatorSet logoShowAnimationSet(View target, Animator.AnimatorListener listener) {
        // Forcing scale 0 first keeps the view invisible between this call and the first frame,
        // because the explicit 0 to 1 animators only apply their start value once they run.
        target.setScaleX(0);
        target.setScaleY(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f).setDuration(250L);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f).setDuration(250L);
        AnimatorSet animatorSet = new AnimatorSet();
        // Tension 4 makes the logo swell noticeably past full size during the 250 ms pop before
        // settling at 1.
        animatorSet.setInterpolator(new OvershootInterpolator(4));
        animatorSet.setStartDelay(0);

        if (listener != null) {
            animatorSet.addListener(listener);
        }

        animatorSet.playTogether(animator, animator2);
        animatorSet.start();

        return animatorSet;
    }

    /**
     * Every child is played together, so only their start delays order the timeline. With delay d,
     * the pop runs d to d+600, the tilt to -10 runs d to d+50, the oscillation d+50 to d+550 and
     * the return to 0 from d+550 to d+600. The tilt therefore finishes in step with the pop.
     */
    public static AnimatorSet bubbleShowAnimationSet(View target, Animator.AnimatorListener listener, int delay) {
        target.setScaleX(0);
        target.setScaleY(0);

        int defaultDelay = 0;

        //pop out animation
        Animator scaleAnimator = getScaleAnimator(target, 1f, defaultDelay + delay, 600, new OvershootInterpolator(7));

        //tilt animation
        Animator rotateAnimation = getRotateAnimator(target, -10, defaultDelay + delay, 50, null);

        // From here defaultDelay holds the moment the first tilt ends. For example, delay 100
        // gives 150, the oscillation start, and 650 for the final reset.
        defaultDelay += delay + 50;
        int repeatsDelay = defaultDelay;

        //tilt oscillation animation
        ObjectAnimator rotateDynamicAnimation = ObjectAnimator.ofFloat(target, "rotation", -10, 10);
        rotateDynamicAnimation.setStartDelay(repeatsDelay);
        rotateDynamicAnimation.setDuration(100);
        // Repeat count 4 in REVERSE mode plays five 100 ms runs (-10 to 10, back, and so on),
        // lasting 500 ms in total and ending at +10 degrees. The reset animator then brings the
        // view back to 0.
        rotateDynamicAnimation.setRepeatCount(4);
        rotateDynamicAnimation.setRepeatMode(ValueAnimator.REVERSE);

        //tilt set back to zero animation
        Animator rotate2Animation = getRotateAnimator(target, 0, defaultDelay + 500, 50, null);

        AnimatorSet animatorSet = new AnimatorSet();

        if (listener != null) {
            animatorSet.addListener(listener);
        }

        animatorSet.playTogether(scaleAnimator, rotateAnimation, rotateDynamicAnimation, rotate2Animation);
        animatorSet.start();

        return animatorSet;
    }

    /**
     * Convenience overload with no extra delay; the pop starts at time 0.
     */
    public static AnimatorSet bubbleShowAnimationSet(View target, Animator.AnimatorListener listener) {
        return bubbleShowAnimationSet(target, listener, 0);
    }

    public static AnimatorSet bubbleHideAnimationSet(View target, Animator.AnimatorListener listener) {
        // scaleY is overwritten with the current scaleX, so both axes shrink from one shared
        // value. A view at scaleX 1.2 and scaleY 1.0 shrinks from 1.2 on both axes to 0 over 250
        // ms.
        float startScale = target.getScaleX();
        target.setScaleX(startScale);
        target.setScaleY(startScale);
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "scaleX", startScale, 0f).setDuration(250L);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", startScale, 0f).setDuration(250L);
        AnimatorSet animatorSet = new AnimatorSet();
        // AnticipateInterpolator with tension 4 first pulls the scale back up slightly before it
        // collapses to 0.
        animatorSet.setInterpolator(new AnticipateInterpolator(4));
        animatorSet.setStartDelay(0);

        if (listener != null) {
            animatorSet.addListener(listener);
        }

        animatorSet.playTogether(animator, animator2);
        animatorSet.start();

        return animatorSet;
    }

    /**
     * The returned set has sequential ordering and a 3000 ms start delay, and is not started here.
     */
    public static TransitionSet makeMyGenieButtonTransitions(boolean animateToShow, Button idleButton, Button highlightButton, Button hideableButton) {
        TransitionSet transition = new TransitionSet();

        transition.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);

        transition.setStartDelay(3000);

        new Fade().addTarget(hideableButton);

        return transition;
    }

    /**
     * Sequential ordering makes the second Fade wait for the first to finish: the single view
     * fades over 200 ms, then the four grouped views fade with the default duration, all after the
     * set's own 200 ms delay. Fade follows the visibility changes the caller makes, so it handles
     * both showing and hiding targets.
     */
    public static TransitionSet makeMyGenieButtonToGenderTransitions(View fadeOut, View genderMale, View genderFemale, TextView textview, View zodiac) {
        TransitionSet transition = new TransitionSet();

        transition.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);

        transition.setStartDelay(200);

        Fade fadeGenieButton = new Fade();
        fadeGenieButton.setDuration(200);

        fadeGenieButton.addTarget(fadeOut);

        Fade fadeToShow = new Fade();
        fadeToShow.addTarget(genderMale).addTarget(genderFemale).addTarget(textview).addTarget(zodiac);

        transition.addTransition(fadeGenieButton);
        transition.addTransition(fadeToShow);

        return transition;
    }

    /**
     * Ordering is TOGETHER, and almost every child runs from 0 to 300 ms. The letters image
     * instead waits (int)(300 * 1.3) = 390 ms and runs to 690 ms, so it changes only after the
     * others have finished. zodiacImage may be null and is then skipped; every other view is
     * required.
     */
    public static TransitionSet stage1_TO_stage3(final View zodiacImage, final FeedView feed, View maleButton, View femaleButton, CharacterBuilderToolbar cdToolbar, final View personalizedCharacterMeetImage, View myletterImageView, View fadeOut3, View fadeOutToolbar) {
        final TransitionSet transition = new TransitionSet();
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);

        Fade fadeToolbar = new Fade();
        // Every view the toolbar reports as animatable is added as a target of one shared Fade, so
        // they change together over 300 ms.
        for (View view : cdToolbar.getAnimatableViews()) {
            fadeToolbar.addTarget(view);
        }
        fadeToolbar.setStartDelay(0);
        fadeToolbar.setDuration(300);

        transition.addTransition(fadeToolbar);

        transition.addTransition(getChangeTextTransition(cdToolbar.titleTextView, 0, 300, null));

        transition.addTransition(getTranslationXTransition(personalizedCharacterMeetImage, 0, 300, new AccelerateInterpolator()));

        if(zodiacImage != null) {
            transition.addTransition(getFadeTransition(zodiacImage, 0, 300, null));
        }

        transition.addTransition(getFadeTransition(feed.videoOverlay, 0, 300, null));

        transition.addTransition(getFadeTransition(maleButton, 0, 300, null));
        transition.addTransition(getFadeTransition(femaleButton, 0, 300, null));

        transition.addTransition(getFadeTransition(fadeOut3, 0, 300, null));
        transition.addTransition(getFadeTransition(fadeOutToolbar, 0, 300, null));

        transition.addTransition(getChangeTextTransition(cdToolbar.titleTextView, 0, 300, null));

        transition.addTransition(getFadeTransition(myletterImageView, (int) (300 * 1.3), 300, new AccelerateInterpolator()));

        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // Alpha is zeroed before the overlay is made visible, so it is laid out again
                // without a frame in which it shows fully opaque, ready for a later fade-in.
                feed.videoOverlay.setAlpha(0);
                feed.videoOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });

        return transition;
    }

    /**
     * Mirrors the forward builder: the same 300 ms fades run together, and fadeOutToolbar is the
     * one delayed to 390 ms. The overlay gets the same invisible-but-laid-out treatment when the
     * transition ends.
     */
    public static TransitionSet stage3_TO_stage1(final FeedView feed, View maleButton, View femaleButton, CharacterBuilderToolbar cdToolbar, View fadeOutToolbar, final View myLetters, View fadeOut3, View fadeOutToolbar2) {
        final TransitionSet transition = new TransitionSet();
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);

        Fade fadeToolbar = new Fade();
        for (View view : cdToolbar.getAnimatableViews()) {
            fadeToolbar.addTarget(view);
        }
        fadeToolbar.setStartDelay(0);
        fadeToolbar.setDuration(300);

        transition.addTransition(fadeToolbar);

        transition.addTransition(getChangeTextTransition(cdToolbar.titleTextView, 0, 300, null));

        transition.addTransition(getFadeTransition(myLetters, 0, 300, new AccelerateInterpolator()));

        transition.addTransition(getFadeTransition(feed.videoOverlay, 0, 300, null));

        transition.addTransition(getFadeTransition(maleButton, 0, 300, null));
        transition.addTransition(getFadeTransition(femaleButton, 0, 300, null));

        transition.addTransition(getFadeTransition(fadeOut3, 0, 300, null));
        transition.addTransition(getFadeTransition(fadeOutToolbar2, 0, 300, null));

        transition.addTransition(getChangeTextTransition(cdToolbar.titleTextView, 0, 300, null));

        transition.addTransition(getFadeTransition(fadeOutToolbar, (int) (300 * 1.3), 300, new AccelerateInterpolator()));

        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // Same ordering as the forward transition: zero alpha first, then VISIBLE, so the
                // overlay never flashes on screen.
                feed.videoOverlay.setAlpha(0);
                feed.videoOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {
            }
        });

        return transition;
    }

    /**
     * All three parts (the toolbar fade, the title change and the letters fade) run from 0 to 300
     * ms in parallel.
     */
    public static TransitionSet to_stage_3(CharacterBuilderToolbar cdToolbar, View myLetters) {
        TransitionSet transition = new TransitionSet();
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);

        Fade fadeToolbar = new Fade();
        for (View view : cdToolbar.getAnimatableViews()) {
            fadeToolbar.addTarget(view);
        }
        fadeToolbar.setStartDelay(0);
        fadeToolbar.setDuration(300);

        transition.addTransition(fadeToolbar);

        transition.addTransition(getChangeTextTransition(cdToolbar.titleTextView, 0, 300, null));

        transition.addTransition(getFadeTransition(myLetters, 0, 300, new AccelerateInterpolator()));

        return transition;
    }

    /**
     * Staggered by start delay within a TOGETHER set: letters and zodiac fade from 0 to 300 ms,
     * the title changes from 300 to 600 ms, and the toolbar fades from 600 to 900 ms. The whole
     * transition lasts 900 ms.
     */
    public static TransitionSet stage5_TO_stage3(CharacterBuilderToolbar cdToolbar, View myLetters, View zodiacImage) {
        TransitionSet transition = new TransitionSet();
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);

        transition.addTransition(getFadeTransition(myLetters, 0, 300, null));
        transition.addTransition(getFadeTransition(zodiacImage, 0, 300, null));

        transition.addTransition(getChangeTextTransition(cdToolbar.titleTextView, 300, 300, null));

        Fade fadeToolbar = new Fade();
        for (View view : cdToolbar.getAnimatableViews()) {
            fadeToolbar.addTarget(view);
        }
        fadeToolbar.setStartDelay(600);
        fadeToolbar.setDuration(300);

        transition.addTransition(fadeToolbar);

        return transition;
    }

    /**
     * The letters view gets both a horizontal translation and a fade over 0 to 300 ms, alongside
     * the toolbar and title. The zodiac fade waits until 300 ms and ends at 600 ms.
     */
    public static TransitionSet stage3_TO_stage5(View zodiacImage, CharacterBuilderToolbar cdToolbar, View myLetters) {
        TransitionSet transition = new TransitionSet();
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);

        transition.addTransition(getFadeTransition(zodiacImage, 300, 300, null));
        transition.addTransition(getTranslationXTransition(myLetters, 0, 300, new AccelerateInterpolator()));
        transition.addTransition(getFadeTransition(myLetters, 0, 300, new AccelerateInterpolator()));

        Fade fadeToolbar = new Fade();
        for (View view : cdToolbar.getAnimatableViews()) {
            fadeToolbar.addTarget(view);
        }
        fadeToolbar.setStartDelay(0);
        fadeToolbar.setDuration(300);

        transition.addTransition(fadeToolbar);

        transition.addTransition(getChangeTextTransition(cdToolbar.titleTextView, 0, 300, null));

        return transition;
    }
    /**
     * Zodiac fade, toolbar fade and title change all run together from 0 to 300 ms.
     */
    public static TransitionSet downloadStage_TO_Stage5(View zodiacImage, CharacterBuilderToolbar cdToolbar) {
        TransitionSet transition = new TransitionSet();
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);

        transition.addTransition(getFadeTransition(zodiacImage, 0, 300, null));

        Fade fadeToolbar = new Fade();
        for (View view : cdToolbar.getAnimatableViews()) {
            fadeToolbar.addTarget(view);
        }
        fadeToolbar.setStartDelay(0);
        fadeToolbar.setDuration(300);

        transition.addTransition(fadeToolbar);

        transition.addTransition(getChangeTextTransition(cdToolbar.titleTextView, 0, 300, null));

        return transition;
    }

    /**
     * Same composition and timing as the download-to-stage-5 builder: three parallel 300 ms
     * changes.
     */
    public static TransitionSet stage3_TO_DOWNLOAD_STAGE(View zodiacImage, CharacterBuilderToolbar cdToolbar) {
        TransitionSet transition = new TransitionSet();
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);

        transition.addTransition(getFadeTransition(zodiacImage, 0, 300, null));

        Fade fadeToolbar = new Fade();
        for (View view : cdToolbar.getAnimatableViews()) {
            fadeToolbar.addTarget(view);
        }
        fadeToolbar.setStartDelay(0);
        fadeToolbar.setDuration(300);

        transition.addTransition(fadeToolbar);

        transition.addTransition(getChangeTextTransition(cdToolbar.titleTextView, 0, 300, null));

        return transition;
    }

    /**
     * Three keyframes make a single animator dip to 70% and return to 100%. The quintic ease-out
     * is applied across the whole path, and with no duration set the ValueAnimator default of 300
     * ms applies. The set is started but not returned, so the caller cannot cancel it.
     */
    public static void runButtonPushAnimation(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 0.7f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 0.7f, 1.0f);

        animatorSet.setInterpolator(new EasingInterpolator(Ease.QUINT_OUT));
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    public static AnimatorSet brainTopicSelectedAnimation(View birdView, ScreenUtils.ScreenDimensions screenDimensions, RecyclerView radialList) {
        // The target x centres the view horizontally using integer division, for example a 1080 px
        // screen and a 200 px view give 540 - 100 = 440. The layout params width and height must
        // be explicit pixel sizes, since MATCH_PARENT and WRAP_CONTENT are negative constants that
        // would skew this maths.
        ObjectAnimator moveXa = (ObjectAnimator) getMoveXAnimator(birdView, screenDimensions.getWidth()/2 - birdView.getLayoutParams().width/2, 0, 300, new OvershootInterpolator());
        // The target y puts the view's centre on the vertical centre of the radial list, using the
        // list's current y and height.
        ObjectAnimator moveYa = (ObjectAnimator) getMoveYAnimator(birdView, (int) (radialList.getY() + radialList.getHeight()/2 - birdView.getLayoutParams().height/2), 0, 300, new OvershootInterpolator());
        // The casts hold because the factories build ObjectAnimators, and the casts let the result
        // be stored with the more specific type.
        ObjectAnimator scalexa = (ObjectAnimator )getScaleXAnimator(birdView, 2.5f, 0, 300, new AnticipateOvershootInterpolator());
        ObjectAnimator scaleya =(ObjectAnimator) getScaleYAnimator(birdView, 2.5f, 0, 300, new AnticipateOvershootInterpolator());
        // Timeline in ms: move and grow to 2.5x run 0 to 300, tilt to -15 runs 240 to 390, and the
        // oscillation starts at 390. Because the offsets are spelled out as sums, changing one
        // duration means updating every later offset by hand.
        Animator rotateLefta = getRotateAnimator(birdView, -15, 240, 150, null);
        ObjectAnimator rotateDynamicAnimation = ObjectAnimator.ofFloat(birdView, "rotation", -15, 15);
        rotateDynamicAnimation.setStartDelay(240 + 150);
        rotateDynamicAnimation.setDuration(100 *3);
        // One reverse repeat gives two 300 ms runs, -15 to 15 and back, so the oscillation ends at
        // 390 + 600 = 990 ms at -15 degrees.
        rotateDynamicAnimation.setRepeatCount(1);
        rotateDynamicAnimation.setRepeatMode(ValueAnimator.REVERSE);
        // The reset to 0 runs 990 to 1140 ms. The shrink to zero then runs 1140 to 1440 ms, so the
        // full animation takes 1440 ms once the caller starts it.
        Animator resetRotationAnimation = getRotateAnimator(birdView, 0, 240 + 150 + 100*3*2, 150, null);
        ObjectAnimator hideX1 = (ObjectAnimator) getScaleXAnimator(birdView, 0.0f, 240 + 150 + 100*3*2 + 150, 300, new DecelerateInterpolator());
        ObjectAnimator hideX2 = (ObjectAnimator) getScaleYAnimator(birdView,  0.0f, 240 + 150 + 100*3*2 + 150, 300, new DecelerateInterpolator());

        AnimatorSet transition = new AnimatorSet();
        transition.playTogether(moveXa, moveYa, scalexa, scaleya, rotateLefta, rotateDynamicAnimation, resetRotationAnimation, hideX1, hideX2);
        return transition;
    }

    public static AnimatorSet brainTopicDeselectedAnimation(UserClick_BrainTopicSelected_Event event, RelativeLayout contentLayout, View fakeView) {
        int[] locationOnScreen = new int[2];
        // Both positions are window coordinates, so their difference places the item inside
        // contentLayout. For example, an item at (300, 900) and a layout at (0, 200) give (300,
        // 700). This matches the fakeView's "x" and "y" only when fakeView is laid out with the
        // same origin as contentLayout.
        event.getItemView().getLocationInWindow(locationOnScreen);
        int[] locationOnWindow = new int[2];
        contentLayout.getLocationInWindow(locationOnWindow);
        int xPos = locationOnScreen[0] - locationOnWindow[0];
        int yPos = locationOnScreen[1] - locationOnWindow[1];

        int duration = getBrainTopicDeselectedAnimationDuration();
        // x arrives in duration/3 (100 ms with the current 300) while y and the scale back to 1
        // take the full duration. The returned set is not started.
        ObjectAnimator moveXb  = (ObjectAnimator) getMoveXAnimator(fakeView, xPos, 0, duration/3, new OvershootInterpolator());
        ObjectAnimator moveYb  = (ObjectAnimator) getMoveYAnimator(fakeView, yPos, 0, duration, new OvershootInterpolator());
        ObjectAnimator scalexb = (ObjectAnimator) getScaleXAnimator(fakeView, 1.0f, 0, duration, new AnticipateOvershootInterpolator());
        ObjectAnimator scaleyb = (ObjectAnimator) getScaleYAnimator(fakeView, 1.0f, 0, duration, new AnticipateOvershootInterpolator());

        AnimatorSet transition = new AnimatorSet();
        transition.playTogether(moveXb, moveYb, scalexb, scaleyb);

        return transition;
    }


    //Helpers for headline animation
    public static AnimatorSet getHeadlineAnimation(final View target, final IHeadlineInfo.Type type, long startDelay) {
        // Maps each headline type to its builder. SLIDE_RIGHT enters from the left edge and moves
        // rightward, while SLIDE_LEFT enters from the right. A null type throws when the switch
        // reads it. Every returned set is unstarted.
        switch (type){
            case FADE: return getHeadlineFadeAnimation(target, startDelay);
            case POP: return getHeadlinePopAnimation(target, startDelay);
            case FALL: return getHeadlineFallAnimation(target, startDelay);
            case SLIDE_RIGHT: return getHeadlineSlideAnimation(target, startDelay);
            case SLIDE_LEFT: return getHeadlineSlideLeftAnimation(target, startDelay);
            default:{
                //no idea what animation this is, so let's do fade as a fallback
                return getHeadlineFadeAnimation(target, startDelay);
            }
        }
    }

    /**
     * Starts one screen width to the right and eases elastically back to its laid-out position
     * over 1200 ms after startDelay. The caller keeps the view at alpha 0 until then; the listener
     * restores full opacity when the animator reports its start.
     */
    private static AnimatorSet getHeadlineSlideLeftAnimation(final View target, long startDelay) {
        AnimatorSet transition = new AnimatorSet();
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(target ,"translationX", ScreenUtils.getScreenDimensions(target.getContext()).getWidth(), 0);
        slideIn.setInterpolator(new EasingInterpolator(Ease.ELASTIC_OUT));
        slideIn.setStartDelay(startDelay);
        slideIn.setDuration(1200);
        slideIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //animation is starting -> the target now can reset its alpha
                target.setAlpha(1);
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override  public void onAnimationEnd(Animator animation) { }
            @Override  public void onAnimationRepeat(Animator animation) { }
        });

        transition.play(slideIn);
        return transition;
    }

    /**
     * No listener is needed here because the animator writes alpha itself, from 0 to 1 over 1000
     * ms after startDelay.
     */
    static AnimatorSet getHeadlineFadeAnimation(final View target, long startDelay){
        AnimatorSet transition = new AnimatorSet();
        ObjectAnimator alphaAnim =  ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        alphaAnim.setStartDelay(startDelay);
        alphaAnim.setDuration(1000);
        transition.play(alphaAnim);
        return transition;
    }



    /**
     * Drops from 300 px above its laid-out position to 0 over 1500 ms. The elastic interpolator is
     * set on the set, which passes it on to the child; the start delay sits on the child itself.
     */
    static AnimatorSet getHeadlineFallAnimation(final View target, long startDelay){
        AnimatorSet transition = new AnimatorSet();
        ObjectAnimator fallDown = ObjectAnimator.ofFloat(target ,"translationY", -300, 0);
        transition.setInterpolator(new EasingInterpolator(Ease.ELASTIC_OUT));
        fallDown.setStartDelay(startDelay);
        fallDown.setDuration(1500);
        fallDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //animation is starting -> the target now can reset its alpha
                target.setAlpha(1);
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override  public void onAnimationEnd(Animator animation) { }
            @Override  public void onAnimationRepeat(Animator animation) { }
        });
        transition.play(fallDown);
        return transition;

    }

    /**
     * Duration, delay and interpolator live on the set: its duration and interpolator pass to both
     * children, and its delay postpones both. One listener on jumpX is enough because both
     * children start together. It snaps alpha to 1 and scale to 0.4 so the first visible frame
     * already matches the animation's start.
     */
    static AnimatorSet getHeadlinePopAnimation(final View target, long startDelay){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator jumpX = ObjectAnimator.ofFloat(target, "scaleX", 0.4f, 1f);
        ObjectAnimator jumpY = ObjectAnimator.ofFloat(target, "scaleY", 0.4f, 1f);
        animatorSet.setStartDelay(startDelay);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new EasingInterpolator(Ease.ELASTIC_OUT));
        jumpX.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                target.setAlpha(1);
                target.setScaleX(0.4f);
                target.setScaleY(0.4f);
            }
            @Override  public void onAnimationCancel(Animator animation) { }
            @Override  public void onAnimationEnd(Animator animation) { }
            @Override  public void onAnimationRepeat(Animator animation) { }
        });
        animatorSet.playTogether(jumpX, jumpY);

        return animatorSet;
    }

    /**
     * Mirror of the left slide: it starts one screen width to the left (a negative translation)
     * and settles at 0 over 1200 ms.
     */
    static AnimatorSet getHeadlineSlideAnimation(final View target, long startDelay){
        AnimatorSet transition = new AnimatorSet();

        ObjectAnimator slideIn = ObjectAnimator.ofFloat(target ,"translationX", -(ScreenUtils.getScreenDimensions(target.getContext()).getWidth()), 0);
        slideIn.setInterpolator(new EasingInterpolator(Ease.ELASTIC_OUT));
        slideIn.setStartDelay(startDelay);
        slideIn.setDuration(1200);
        slideIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //animation is starting -> the target now can reset its alpha
                target.setAlpha(1);
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override  public void onAnimationEnd(Animator animation) { }
            @Override  public void onAnimationRepeat(Animator animation) { }
        });

        transition.play(slideIn);
        return transition;
    }

    /**
     * Any running vibration is cancelled first so rapid presses restart the buzz instead of
     * overlapping a pattern. Each press then gives one 60 ms pulse.
     */
    public static void vibrateForButtonPress(){
        if(vibrator != null && vibrator.hasVibrator()){
            vibrator.cancel();
            long[] pattern = {50};
            vibrator.vibrate(60);
        }
    }

    public static void vibrateWaveButtonPress(){
        if(vibrator != null && vibrator.hasVibrator()){
            vibrator.cancel();
            // The values alternate off and on times in ms: no initial wait, then three 5 ms pulses
            // separated by 100 ms gaps, and a repeat index of -1 plays the pattern once.
            long[] pattern = {0, 5, 100, 5, 100, 5, 0};
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Shared 300 ms length for the deselect animation, which also derives its 100 ms x movement
     * from it. Callers can use it to schedule work after that animation ends.
     */
    public static int getBrainTopicDeselectedAnimationDuration() {
        return 300;
    }
}
