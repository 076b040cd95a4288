/*
 * A GIF view that loops a flame animation and fades in and out on request. init loads the GIF
 * resource and builds one fade-in and one fade-out animator, which are reused for every call. The
 * showing flag is set when the fade-in starts and cleared when the fade-out ends. It gates show
 * and hide so that each runs only from the opposite state.
 */
package la.blend.android.ui.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

import la.blend.android.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GenieFlameLoadingView extends GifImageView {

    public GenieFlameLoadingView(Context context) {
        super(context);
        init();
    }

    public GenieFlameLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenieFlameLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    ObjectAnimator showAnimator, hideAnimator;

    private void init() {

        try {
            // Decodes the GIF from the drawable resource; a failure lands in the catch below.
            GifDrawable genieFlameAnimation = new GifDrawable(getResources(), R.drawable.flame_pulse);
            // set repeat count
            genieFlameAnimation.setLoopCount(0);
            // set resource
            setImageDrawable(genieFlameAnimation);
        } catch (IOException e) {
            // If decoding fails the view has no GIF, but the fade animators below are still built.
            e.printStackTrace();
        }

        // Neither animator sets a duration, so both use the platform default.
        showAnimator = ObjectAnimator.ofFloat(GenieFlameLoadingView.this, "alpha", 0, 1);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
                // Set at the start of the fade, so a second show during the fade-in is ignored.
                showing = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        hideAnimator = ObjectAnimator.ofFloat(GenieFlameLoadingView.this, "alpha", 1, 0);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                // showing stays true until here, so show during a fade-out is ignored and the view
                // still ends GONE.
                showing = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

    }

    /**
     * Initialized before the constructor body calls init, so it is false before the first show.
     */
    boolean showing = false;

    public void show() {
        if (showAnimator != null && !showing) {
            // Restarts the same animator each time, always from alpha 0.
            showAnimator.start();
        }
    }

    public void hide() {
        if (hideAnimator != null && showing) {
            hideAnimator.start();
        }
    }



}
