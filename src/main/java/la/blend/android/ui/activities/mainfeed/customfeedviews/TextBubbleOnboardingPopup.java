/*
 * A self-inflating text bubble starts hidden. When shown with a message it pops in with a fade and
 * scale animation, and it fades itself out again after five seconds. Visibility doubles as the
 * state flag: show() does nothing while the bubble is VISIBLE and hide() does nothing while it is
 * GONE, so repeated calls do not restart animations.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;

public class TextBubbleOnboardingPopup extends RelativeLayout {

    /**
     * Assigned by ButterKnife.bind in init(), and null until that call finishes.
     */
    @BindView(R.id.tv_no_posts_yet)
    TextView textView;

    public TextBubbleOnboardingPopup(Context context) {
        super(context);
        init();
    }

    public TextBubbleOnboardingPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextBubbleOnboardingPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this once, so the layout is inflated into this view and bound
     * once per instance. The bubble starts GONE, so it takes no layout space until show().
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_feed_no_new_posts_popup, this, true);
        ButterKnife.bind(this);

        setVisibility(View.GONE);
    }

    /**
     * The text is set before the animation starts, so the bubble does not appear with the previous
     * message. For example, a call while the bubble is already VISIBLE returns at once and leaves
     * the current text and the pending auto-hide untouched.
     */
    public void show(String s) {
        if (getVisibility() == View.VISIBLE) {
            return;
        }

        textView.setText(s);

        // Alpha starts at 0 and both scales start at 0.3, and all three grow to 1 over the shared
        // 200 ms duration. This also overwrites the alpha of 0 that hide() leaves behind.
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", .3f, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", .3f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fade, scaleDownX, scaleDownY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility is switched only when the animation starts; until then the view stays
                // GONE.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(200);
        animatorSet.start();

        // getHandler() is null while the view is not attached. In that case the call throws, the
        // exception is printed, and no auto-hide is scheduled, so the bubble stays until hide() is
        // called.
        try {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        if (getVisibility() == View.GONE) {
            return;
        }

        // Only alpha is animated here, with the default animator duration; the scale stays at 1.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this, "alpha",1f, 0f);

        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE is set only after the fade ends, so the bubble keeps its space while
                // fading. Alpha is left at 0 until the next show() resets it.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeAnimator.start();
    }
}
