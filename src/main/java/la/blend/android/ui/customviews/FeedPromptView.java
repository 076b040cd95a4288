/*
 * Every show overload funnels into the five-argument show, which does nothing while the prompt is
 * visible. Otherwise it sizes the container, replaces the timer, sets the click listener and the
 * typeface-spanned text, then sets the icon and background and slides the view into place. The
 * auto-hide task is put on the shared timer when the slide starts. hide and onDetachedFromWindow
 * both cancel that timer, and hide posts its visibility change because the timer task runs on the
 * timer's own thread, not the UI thread.
 */
package la.blend.android.ui.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.johnkil.print.PrintView;

import java.util.Timer;
import java.util.TimerTask;

import la.blend.android.R;
import la.blend.android.utils.ScreenUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Slide-in prompt with text, an optional icon and a background. Unless automaticallyClose is
 * false, it hides itself after a delay: 10 s when it has a click listener, 3 s otherwise.
 */
public class FeedPromptView extends LinearLayout {

    //binders
    @BindView(R.id.tv_feed_prompt_text)
    TextView textView;
    @BindView(R.id.feed_prompt_icon)
    PrintView iconView;
    @BindView(R.id.ly_feed_prompt_container)
    LinearLayout contentContainer;

    Handler handler;
    /**
     * A cancelled Timer accepts no new tasks, so each cancel in show and hide is followed by a
     * fresh Timer before anything is scheduled again.
     */
    Timer timer;

    /**
     * Used by every overload that takes no explicit background resource.
     */
    int defaultBackgroundResource = R.drawable.feed_info_prompt_bg;

    /**
     * Read in onAnimationStart of each show; when false the prompt stays until hide or detach.
     */
    public boolean automaticallyClose = true;

    public FeedPromptView(Context context) {
        super(context);
        init();
    }

    public FeedPromptView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedPromptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        handler = new Handler();
        timer = new Timer();

        // inflate content view
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ly_feed_prompt, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ButterKnife.bind(this);

        // Given in dp and converted to pixels so the inner padding scales with screen density.
        int contentPadding = ScreenUtils.convertDpToPixel(7, getContext());
        contentContainer.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        // Starting GONE lets the first show pass its visibility check.
        setVisibility(GONE);

    }

    public void show(String text) {
        show(text, PromptSize.WRAP);
    }

    public void show(String text, PromptSize promptSize) {
        show(text, promptSize, null);
    }

    public void show(String text, PromptSize promptSize, View.OnClickListener onClickListener) {
        // -1 means no icon, and the icon view is hidden further down.
        show(text, promptSize, -1, onClickListener);
    }

    public void show(String text, PromptSize promptSize, int iconResourceId, View.OnClickListener onClickListener) {
        show(text, promptSize, iconResourceId, defaultBackgroundResource, onClickListener);
    }

    public void show(String text, PromptSize promptSize, int iconResourceId, int backgroundResource, View.OnClickListener onClickListener) {

        // A prompt already on screen is not replaced; its text, listener and timer stay until it
        // hides.
        if (getVisibility() == VISIBLE) {
            return;
        }

        // A null promptSize matches neither branch and leaves contentLayoutParams null.
        LinearLayout.LayoutParams contentLayoutParams = null;
        if (promptSize == PromptSize.WRAP) {
            contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else if (promptSize == PromptSize.FULL) {
            // FULL takes the toolbar height and fills the width less 12 dp on each side.
            contentLayoutParams =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            // set horizontal margin
            contentLayoutParams.setMargins(ScreenUtils.convertDpToPixel(12, getContext()), 0, ScreenUtils.convertDpToPixel(12, getContext()), 0);
        }

        contentContainer.setLayoutParams(contentLayoutParams);
        requestLayout();

        // Cancelling and recreating the timer stops any task left from an earlier show from firing
        // during this one.
        timer.cancel();
        timer = new Timer();
        // Captured as a final local so the anonymous animator listener can read it when the slide
        // starts.
        final int timerDuration = onClickListener != null ? 10000 : 3000;

        // Passing null clears any listener left from a previous show.
        this.setOnClickListener(onClickListener);

        // set text
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);

        // The span runs from 0 to length, so every character gets the typeface loaded from the
        // path in R.string.font_location; text later inserted at either edge would not get it.
        ssb.setSpan(
                new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), getResources().getString(R.string.font_location))),
                0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The SPANNABLE buffer type keeps the typeface span attached to the displayed text.
        textView.setText(ssb, TextView.BufferType.SPANNABLE);

        // set icon
        if (iconResourceId != -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setIconTextRes(iconResourceId);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // set background
        contentContainer.setBackgroundResource(backgroundResource);

        // animate showing
        ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(this, "translationY", -100, 0);
        // translationY goes from -100 px to 0 over 200 ms, so the view moves down from above into
        // its resting place.
        slideUpAnimator.setDuration(200);
        slideUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility flips only when the slide starts, so the view first appears already
                // offset.
                setVisibility(View.VISIBLE);

                if (automaticallyClose) {
                    // Scheduled on the timer created above, so a later hide or show cancels it.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the timer thread, which is why hide posts its
                            // visibility change.
                            hide();
                        }
                    }, timerDuration);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        slideUpAnimator.start();

    }

    public void hide() {

        // Drops a pending auto-hide when hide is called directly, and replaces the timer because a
        // cancelled one rejects new schedules.
        timer.cancel();
        timer = new Timer();

        // post moves the change onto the UI thread, since this method is also called from the
        // timer thread.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending auto-hide is dropped with the timer, so the prompt is hidden here; the next
        // show() creates a fresh timer.
        timer.cancel();
        setVisibility(View.GONE);
    }


    /**
     * WRAP sizes the content container to its content; FULL stretches it across the width at
     * toolbar height.
     */
    public enum PromptSize {
        WRAP,
        FULL
    }

}
