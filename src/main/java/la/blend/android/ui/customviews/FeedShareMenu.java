/*
 * A slide-up menu of three image buttons. Each button plays a push animation and then reports its
 * click to an optional FeedShareListener. While attached to a window the view is registered with
 * the default EventBus, so posting EventBus_ShareButtonsJiggleEvent makes the buttons jiggle on
 * the main thread. show and hide slide the menu 120 dp along Y, and each stops the other's
 * animation before starting its own.
 */
package la.blend.android.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedShareMenu extends RelativeLayout {

    @BindView(R.id.share_first_button) ImageView firstButton;
    @BindView(R.id.share_second_button) ImageView secondButton;
    @BindView(R.id.share_third_button) ImageView thirdButton;

    /**
     * Carries no data; its type alone routes it to onJiggleShareButtonsEvent.
     */
    public static class EventBus_ShareButtonsJiggleEvent {}

    public interface FeedShareListener {
        void onFirstButtonClick();
        void onSecondButtonClick();
        void onThirdButtonClick();
    }

    /**
     * May be null; each click handler checks it before calling.
     */
    FeedShareListener feedShareListener;
    /**
     * Kept as fields so show and hide can stop each other's animation; both are null until the
     * first call.
     */
    ObjectAnimator showAnimation, hideAnimation;

    public FeedShareMenu(Context context) {
        super(context);
        init();
    }

    public FeedShareMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedShareMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor; the layout must be inflated and bound before listeners can be
     * attached to the buttons.
     */
    public void  init() {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ly_share_menu, this, true);

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ButterKnife.bind(this);

        firstButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push animation runs whether or not a listener is set.
                AnimationUtils.runButtonPushAnimation(v);
                if (feedShareListener != null) feedShareListener.onFirstButtonClick();
            }
        });

        secondButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.runButtonPushAnimation(v);
                if (feedShareListener != null) feedShareListener.onSecondButtonClick();
            }
        });

        thirdButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.runButtonPushAnimation(v);
                if (feedShareListener != null) feedShareListener.onThirdButtonClick();
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded so a repeated attach does not register this view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach keeps jiggle events from reaching a view that is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN delivers on the main thread even when the event is posted from another thread, which
     * the animators in jiggle rely on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJiggleShareButtonsEvent(EventBus_ShareButtonsJiggleEvent event) {
        jiggle();
    }

    public void jiggle() {

        // Only GONE is skipped; an INVISIBLE menu still runs the animation.
        if (getVisibility() == GONE) {
            return;
        }

        int jiggleDp = 5;
        // The 5 dp amplitude is converted to pixels and used both up and down.
        int jiggle = ScreenUtils.convertDpToPixel(jiggleDp, getContext());

        // Each button goes 0, up, down, 0 in 200 ms and then plays once more in reverse, so one
        // jiggle lasts 400 ms per button.
        ObjectAnimator firstButtonAnimation = ObjectAnimator.ofFloat(firstButton, "translationY", 0, -jiggle, jiggle, 0);
        firstButtonAnimation.setDuration(200);
        firstButtonAnimation.setRepeatCount(1);
        firstButtonAnimation.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator secondButtonAnimation = ObjectAnimator.ofFloat(secondButton, "translationY", 0, -jiggle, jiggle, 0);
        secondButtonAnimation.setDuration(200);
        secondButtonAnimation.setRepeatCount(1);
        secondButtonAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        secondButtonAnimation.setStartDelay(50);

        ObjectAnimator thirdButtonAnimation = ObjectAnimator.ofFloat(thirdButton, "translationY", 0, -jiggle, jiggle, 0);
        thirdButtonAnimation.setDuration(200);
        thirdButtonAnimation.setRepeatCount(1);
        thirdButtonAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        thirdButtonAnimation.setStartDelay(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstButtonAnimation, secondButtonAnimation, thirdButtonAnimation);
        // With this 300 ms delay plus the 100 ms child delay, the third button starts at 400 ms
        // and finishes at 800 ms.
        animatorSet.setStartDelay(300);
        animatorSet.start();

    }

    public void show() {

        // if currently visible and not sliding down, return
        if (getVisibility() == VISIBLE && (hideAnimation == null || !hideAnimation.isStarted())) {
            return;
        }

        // The menu starts 120 dp below its resting place and slides up to 0.
        int menuOffset = ScreenUtils.convertDpToPixel(120, getContext());
        showAnimation = ObjectAnimator.ofFloat(this, "translationY", menuOffset, 0);
        showAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible only as the slide begins.
                setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        if (hideAnimation != null) {
            // Listeners are removed first so ending the hide animation does not fire
            // onAnimationEnd and set the menu GONE again.
            hideAnimation.removeAllListeners();
            // end jumps to the final offset and cancel stops it, and the show animation below
            // starts from that same offset.
            hideAnimation.end();
            hideAnimation.cancel();
        }
        showAnimation.start();

    }

    public void hide() {

        // A menu that is mid-show is VISIBLE and so is slid back down.
        if (this.getVisibility() == GONE) {
            return;
        }

        int menuOffset = ScreenUtils.convertDpToPixel(120, getContext());
        hideAnimation = ObjectAnimator.ofFloat(this, "translationY", 0, menuOffset);
        hideAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE only after the slide ends, so the menu stays visible while it moves down.
                setVisibility(GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        if (showAnimation != null) {
            // Removing the listeners keeps end from firing the show animation's onAnimationStart
            // and making the menu visible again.
            showAnimation.removeAllListeners();
            showAnimation.end();
            showAnimation.cancel();
        }
        hideAnimation.start();

    }

    /**
     * Replaces any earlier listener; with null the buttons still play the push animation but
     * report nothing.
     */
    public void setFeedShareListener(FeedShareListener feedShareListener) {
        this.feedShareListener = feedShareListener;
    }

}
