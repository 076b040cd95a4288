/*
 * Fills its parent with a grey backdrop and a centered card that holds a stack of pages, with a
 * title, a back button and a next button. show clears the stack, fades the backdrop in and springs
 * the card in from the right or bottom edge. showView then pushes a PopupViewInfo, animates its
 * view over the current page and resizes the card, while previousView pops one page. contentViews,
 * currentViewIndex and currentPopupViewInfo hold the stack and are also written from animation
 * callbacks, so they change when animations start or end rather than when these methods return.
 * hide fades the view out and clears the stack once the fade finishes.
 */
package la.blend.android.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.johnkil.print.PrintView;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.utils.KeyboardResizeUtil;
import la.blend.android.utils.KeyboardUtils;
import la.blend.android.utils.ScreenUtils;

public class GeniesPopupView extends RelativeLayout {

    public static final String TAG = GeniesPopupView.class.getSimpleName();

    /**
     * Created anew by each show for the given activity. It is enabled only once the backdrop
     * fade-in ends, and it is disabled at the start of hide.
     */
    protected KeyboardResizeUtil keyboardResizeUtil;

    @BindView(R.id.popup_container) protected RelativeLayout popupContainer;
    @BindView(R.id.btn_popup_back) protected PrintView backBtn;
    /** Used for forward navigation in the popup view */
    @BindView(R.id.btn_popup_next) protected View nextBtn;
    /**
     * Grey backdrop behind the card. show fades it from 0 to 1 and, when asked, makes a tap on it
     * call hide.
     */
    @BindView(R.id.feed_grey_overlay) protected View overlayView;
    @BindView(R.id.popup_content_container) protected RelativeLayout contentContainer;
    @BindView(R.id.tv_popup_title) protected TextView popupTitleTV;
    @BindView(R.id.popup_prompt_view) protected FeedPromptView promptView;

    /**
     * Fades this whole view, backdrop included, to transparent. Every default hide plays this one
     * shared instance, and show sets alpha back to 1 because nothing else restores it.
     */
    ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
    /** The exit animation started by hide, while it is still running. */
    AnimatorSet hideAnimatorSet;
    /**
     * Read once in init. Its width and height are the off-screen distances the card springs in
     * from in show.
     */
    ScreenUtils.ScreenDimensions screenDimensions;
    /**
     * Page stack in push order. showView appends to it, previousView removes the popped page when
     * its slide-out ends, and reset replaces it with a new empty list instead of clearing it.
     */
    ArrayList<PopupViewInfo> contentViews = new ArrayList<>();
    /**
     * Page on top of the stack, or null after reset. showView treats null as meaning the next page
     * is the first one and gives it no visible slide.
     */
    PopupViewInfo currentPopupViewInfo;

    /**
     * Position of the visible page in contentViews. previousView lowers it when its animation
     * starts, before the page is removed, and the end callback in showView compares against it.
     */
    protected int currentViewIndex = 0;

    /**
     * Card heights in pixels, converted from dp in init. dialogHeight can be replaced with
     * setDialogHeight.
     */
    int dialogHeight = 0;
    int narrowDialogHeight = 0;
    int dialogTallHeight = 0;

    public GeniesPopupView(Context context) {
        super(context);
        init();
    }

    public GeniesPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GeniesPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. The layout is inflated into this view itself, so the bound
     * fields are children of this RelativeLayout.
     */
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_popup, this, true);
        ButterKnife.bind(this);
        screenDimensions = ScreenUtils.getScreenDimensions(getContext());
        setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The layout must give popupContainer a LayoutTransition, because getLayoutTransition
        // returns null when none is set. Enabling CHANGING lets the layout changes caused by
        // setPopupSize animate over 200ms instead of jumping.
        LayoutTransition layoutTransition = popupContainer.getLayoutTransition();
        layoutTransition.setDuration(LayoutTransition.CHANGING, 200);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

        // The card is 280dp normal, 320dp tall and 350dp for the narrow card, so the narrow card
        // is 70dp taller than the normal one.
        dialogHeight = ScreenUtils.convertDpToPixel(280, getContext());
        dialogTallHeight = ScreenUtils.convertDpToPixel(320, getContext());
        narrowDialogHeight = ScreenUtils.convertDpToPixel(350, getContext());



        // A back tap pops one page with its exit animation. On the first page it does nothing.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                previousView();
            }
        });
    }

    /**
     * The value is in pixels, not dp. It takes effect only the next time dialogMode runs: in show,
     * in reset, at the end of hide and in setPopupSize with NORMAL.
     */
    public void setDialogHeight(int height) {
        this.dialogHeight = height;
    }

    /**
     * Skips null info and info without a view. The page view is added above earlier pages in
     * contentContainer and becomes current; its animation, buttons and title are left to the
     * caller.
     */
    protected void addContentPageView(PopupViewInfo viewInfo) {
        if (viewInfo == null || viewInfo.getView() == null) {
            return;
        }

        contentViews.add(viewInfo);
        contentContainer.addView(viewInfo.getView());
        currentPopupViewInfo = viewInfo;
        viewInfo.getView().setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The flag makes a tap on the backdrop close the popup. The card springs in from the right.
     */
    public void show(final Activity activity, boolean showCloseBtn) {
        show(activity, showCloseBtn, PopupAnimation.SLIDE_IN_FROM_RIGHT);
    }

    /**
     * Leaves the card with no pages; showView pushes them afterwards. Any PopupAnimation other
     * than SLIDE_IN_FROM_RIGHT, FADE_IN included, springs the card up from the bottom edge.
     */
    public void show(final Activity activity, boolean showCloseOnBackGroundClick, PopupAnimation popupAnimation) {
        // A hide that is still running is cancelled so its end work cannot hide and reset the
        // popup now being shown. The field is nulled before cancel because cancelling an
        // AnimatorSet also calls onAnimationEnd, and the identity check there then returns early.
        if (hideAnimatorSet != null) {
            AnimatorSet runningHide = hideAnimatorSet;
            hideAnimatorSet = null;
            runningHide.cancel();
        }
        // Drops the previous page stack and returns the card to the normal height.
        reset();
        dialogMode();
        setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        keyboardResizeUtil = new KeyboardResizeUtil(activity, this);

        // Undoes the alpha of 0 left by an earlier fade-out hide.
        setAlpha(1f);
        overlayView.setAlpha(0f);
        ObjectAnimator overlayFadeAnimator = ObjectAnimator.ofFloat(overlayView, "alpha", 0f, 1f);
        // The card starts one full screen width (or height) off screen and springs to translation
        // 0. A damping ratio of 0.5 lets it overshoot and bounce before it settles.
        final SpringAnimation springAnimation;
        if (popupAnimation == PopupAnimation.SLIDE_IN_FROM_RIGHT) {
            springAnimation = new SpringAnimation(popupContainer, DynamicAnimation.TRANSLATION_X, 0f);
            springAnimation.setStartValue(screenDimensions.getWidth());
        } else {
            springAnimation = new SpringAnimation(popupContainer, DynamicAnimation.TRANSLATION_Y, 0f);
            springAnimation.setStartValue(screenDimensions.getHeight());
        }

        SpringForce springForce = springAnimation.getSpring();
        springForce.setDampingRatio(0.5f);

        // The spring and the visibility are tied to the start of the fade, so the card and the
        // backdrop appear together. Keyboard resizing waits for the 300ms fade to end.
        overlayFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
                springAnimation.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                keyboardResizeUtil.enable();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(overlayFadeAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();

        // With false, the listener left by an earlier show is cleared, so the backdrop no longer
        // closes the popup.
        if (showCloseOnBackGroundClick) {
            overlayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        } else {
            overlayView.setOnClickListener(null);
        }
    }

    public void hide() {
        hide(null);
    }

    /**
     * A non-null set is run in place of the default fade-out, not together with it. The keyboard
     * util is disabled at once; the rest of the teardown waits for the set to end.
     */
    public void hide(AnimatorSet additionalAnimators) {
        if (keyboardResizeUtil != null) {
            keyboardResizeUtil.disable();
        }

        AnimatorSet set = additionalAnimators;
        if (set == null) {
            set = new AnimatorSet();
            set.play(fadeOutAnimator);
        }
        // Marks which exit is current. A later hide or a show replaces or clears this field, and
        // the end callback of the older set then returns early.
        hideAnimatorSet = set;

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != hideAnimatorSet) {
                    return;
                }
                hideAnimatorSet = null;
                setVisibility(View.GONE);
                currentViewIndex = 0;//reset view index
                reset();
                KeyboardUtils.hideKeyboard(getContext(), contentContainer);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Pushes a page and animates it in over the current one. Example: with a NORMAL page on top,
     * pushing a TALL page that slides from the right starts the resize at once and delays the
     * 300ms slide by 300ms, so the card grows first and the page follows. The first page after
     * show runs for 1ms, which gives no visible slide.
     */
    public void showView(final PopupViewInfo popupViewInfo) {
        if (popupViewInfo == null) {
            return;
        }

        final PopupAnimation popupAnimation = popupViewInfo.getPopupAnimation();
        final PopupSize toPopupSize = popupViewInfo.getViewSize();

        boolean isFirstView = false;
        boolean sizeChanged = false;

        if (currentPopupViewInfo != null) {
            sizeChanged = currentPopupViewInfo.getViewSize() != toPopupSize;
        } else {
            isFirstView = true;
        }

        final View nextView = popupViewInfo.getView();
        // Taken before addContentPageView makes the new page current, so the end callback hides
        // the page that was on top when this push began.
        View currentView = null;
        if (currentPopupViewInfo != null) {
            currentView = currentPopupViewInfo.getView();
        }

        // The page becomes current before any animation runs, so a back tap during the slide-in
        // pops this page.
        addContentPageView(popupViewInfo);
        // currentViewIndex comes from indexOf, which returns the first match. Pushing the same
        // PopupViewInfo twice therefore points back at its earlier position.
        //Update the current index
        currentViewIndex = contentViews.indexOf(popupViewInfo);

        // These sizes are read before setPopupSize runs, so they are the card's current content
        // size. If the container has not been laid out yet, both are 0 and the slide covers no
        // distance.
        int width = contentContainer.getWidth();
        int height = contentContainer.getHeight();
        // Default for a null animation. The branches below replace it for each known value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(nextView, "translationX", width, 0);

        if (popupAnimation == PopupAnimation.SLIDE_IN_FROM_RIGHT) {
            animator = ObjectAnimator.ofFloat(nextView, "translationX", width, 0);
        } else if (popupAnimation == PopupAnimation.SLIDE_IN_FROM_BOTTOM) {
            animator = ObjectAnimator.ofFloat(nextView, "translationY", height, 0);
        } else if (popupAnimation == PopupAnimation.FADE_IN) {
            nextView.setAlpha(0);
            animator = ObjectAnimator.ofFloat(nextView, "alpha", 0, 1);
        }

        // A 1ms duration makes the first page appear immediately while the card itself is still
        // springing in.
        if (!isFirstView) {
            animator.setDuration(300);
        } else {
            animator.setDuration(1);
        }

        // Gives the resize started by setPopupSize at the end of this method time to run before
        // the page moves.
        if (sizeChanged) {
            animator.setStartDelay(300);
        }

        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        //Place the incoming view at its start position before the animation runs
        if (!isFirstView && popupAnimation == PopupAnimation.SLIDE_IN_FROM_RIGHT) {
            nextView.setTranslationX(width);
        }

        // Unlike the slide from the right, this pre-positioning also applies to the first page.
        if (popupAnimation == PopupAnimation.SLIDE_IN_FROM_BOTTOM) {
            nextView.setTranslationY(height);
        }

        final View finalCurrentView = currentView;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                nextView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A page removed (removeCurrentView) or popped while it came in leaves the page
                // under it, the buttons and the title as previousView set them.
                if (!contentViews.contains(popupViewInfo) || contentViews.indexOf(popupViewInfo) > currentViewIndex) {
                    return;
                }
                // The covered page is hidden only after the new one covers it fully, so nothing is
                // left blank during the slide.
                if (finalCurrentView != null) {
                    finalCurrentView.setVisibility(GONE);
                }

                //Then show / hide the triggers
                if (popupViewInfo.showBackButton()) {
                    backBtn.setVisibility(VISIBLE);
                } else {
                    backBtn.setVisibility(GONE);
                }

                if (popupViewInfo.showNextButton()) {
                    nextBtn.setVisibility(VISIBLE);
                } else {
                    nextBtn.setVisibility(GONE);
                }

                //Handle popup title
                if (!TextUtils.isEmpty(popupViewInfo.getTitle())) {
                    popupTitleTV.setVisibility(VISIBLE);
                    popupTitleTV.setText(popupViewInfo.getTitle());
                } else {
                    popupTitleTV.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The resize starts right away. When the size changes, only the page animation is delayed.
        animator.start();
        setPopupSize(toPopupSize);
    }

    /**
     * Pops the top page, then removes the last stack entry at once instead of waiting for the
     * animation. Example: with [A, B] showing B, B slides out while the list already holds [A],
     * and the later remove(B) in previousView finds nothing. With only [A], previousView does
     * nothing, and the list becomes empty while A stays on screen and current.
     */
    protected void removeCurrentView() {
        previousView();
        if (contentViews.size() > 0) {
            contentViews.remove(contentViews.size() - 1);
        }
    }

    /**
     * Moves back one page and does nothing on the first page. The current page slides out to the
     * right, or fades for FADE_IN. A page that came in from the bottom also leaves to the right.
     * The popped page is dropped from contentViews when the animation ends.
     */
    protected void previousView() {
        // Any exception, such as an index outside contentViews, is printed and swallowed, and the
        // stack is left as it was.
        try {
            //Get the index of the previous item
            final int index = currentViewIndex - 1;

            if (index >= 0) {
                PopupViewInfo previous = contentViews.get(index);
                PopupViewInfo current = contentViews.get(currentViewIndex);

                final View previousView = previous.getView();
                final View currentView = current.getView();
                final PopupViewInfo finalPrevious = previous;
                final PopupViewInfo finalCurrent = current;

                final PopupSize previousViewSize = previous.getViewSize();
                PopupSize currentViewSize = null;

                if (current != null) {
                    currentViewSize = current.getViewSize();
                }

                int width = contentContainer.getWidth();
                ObjectAnimator animator = ObjectAnimator.ofFloat(currentView, "translationX", 0, width);
                if (finalCurrent.getPopupAnimation() == PopupAnimation.SLIDE_IN_FROM_RIGHT) {
                    animator = ObjectAnimator.ofFloat(currentView, "translationX", 0, width);
                } else if (finalCurrent.getPopupAnimation() == PopupAnimation.FADE_IN) {
                    animator = ObjectAnimator.ofFloat(currentView, "alpha", 1, 0);
                }

                animator.setDuration(300);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The index drops as soon as the animation starts. A page still sliding in
                        // through showView then sees itself above the index and skips its end
                        // work. The buttons and title switch to the previous page here, not at the
                        // end.
                        currentViewIndex = index;
                        previousView.setVisibility(VISIBLE);
                        //Show the previous triggers
                        if (finalPrevious.showBackButton()) {
                            backBtn.setVisibility(VISIBLE);
                        } else {
                            backBtn.setVisibility(GONE);
                        }

                        if (finalPrevious.showNextButton()) {
                            nextBtn.setVisibility(VISIBLE);
                        } else {
                            nextBtn.setVisibility(GONE);
                        }

                        //Handle popup title
                        if (!TextUtils.isEmpty(finalPrevious.getTitle())) {
                            popupTitleTV.setVisibility(VISIBLE);
                            popupTitleTV.setText(finalPrevious.getTitle());
                        } else {
                            popupTitleTV.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The popped view stays in contentContainer, hidden and either pushed
                        // right or transparent, until removeContentViews is called.
                        currentView.setVisibility(GONE);
                        currentViewIndex = index;
                        currentPopupViewInfo = finalPrevious;
                        contentViews.remove(finalCurrent);

                        // The card resizes to the previous page's size 200ms after the slide-out
                        // ends, so the resize follows the page change instead of running with it.
                        // The Handler posts to the looper of the thread that runs this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setPopupSize(previousViewSize);
                            }
                        }, 200);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every page view from contentContainer but leaves contentViews and the current index
     * untouched; the stack itself is cleared by reset.
     */
    public void removeContentViews() {
        contentContainer.removeAllViews();
    }

    /**
     * NORMAL, NORMAL_NARROW and TALL each map to their own layout. FULL_SCREEN and any other
     * value, null included, fall through to the full-height layout.
     */
    void setPopupSize(final PopupSize popupSize) {
        if (popupSize == PopupSize.NORMAL) {
            dialogMode();
        } else if (popupSize == PopupSize.NORMAL_NARROW) {
            narrowDialogMode();
        }
        else if (popupSize == PopupSize.TALL) {
            tallMode();
        } else {
            fullHeightMode();
        }
    }

    /**
     * Hides the soft keyboard first. The card then fills the parent minus 35dp on every side.
     */
    private void fullHeightMode() {
        KeyboardUtils.hideKeyboard(getContext(), contentContainer);

        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int horizontalMargin = ScreenUtils.convertDpToPixel(35, getContext());
        params.setMargins(horizontalMargin, horizontalMargin, horizontalMargin, horizontalMargin);
        params.addRule(CENTER_IN_PARENT);
        popupContainer.setLayoutParams(params);
    }

    /**
     * Full width minus 35dp on each side, dialogHeight pixels high, centered.
     */
    private void dialogMode() {
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeight);
        int horizontalMargin = ScreenUtils.convertDpToPixel(35, getContext());
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        params.addRule(CENTER_IN_PARENT);
        popupContainer.setLayoutParams(params);
    }

    /**
     * A fixed 250dp wide and narrowDialogHeight high, centered, with 60dp side margins.
     */
    private void narrowDialogMode() {
        LayoutParams params = new LayoutParams(ScreenUtils.convertDpToPixel(250, getContext()), narrowDialogHeight);
        int horizontalMargin = ScreenUtils.convertDpToPixel(60, getContext());
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        params.addRule(CENTER_IN_PARENT);
        popupContainer.setLayoutParams(params);
    }

    /**
     * Full width minus 35dp on each side and 320dp high. The height is converted here on each
     * call, so setDialogHeight has no effect on it.
     */
    private void tallMode() {
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.convertDpToPixel(320, getContext()));
        int horizontalMargin = ScreenUtils.convertDpToPixel(35, getContext());
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        params.addRule(CENTER_IN_PARENT);
        popupContainer.setLayoutParams(params);
    }

    /**
     * Clears the page state and hides the title and the back button. Page views stay in
     * contentContainer.
     */
    protected void reset() {
        currentPopupViewInfo = null;
        currentViewIndex = 0;
        contentViews = new ArrayList<>();
        popupTitleTV.setVisibility(GONE);
        backBtn.setVisibility(GONE);
        dialogMode();
    }

    /**
     * Hides only the card. The backdrop and this view's own visibility are unchanged.
     */
    public void hideContentView() {
        popupContainer.setVisibility(GONE);
    }

    public void showContentView() {
        popupContainer.setVisibility(VISIBLE);
    }

    /***
     * Recursively enables or disables all children of the given view group.
     */
    public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) view, enabled);
            }
        }
    }


    /**
     * In showView each value selects how the page enters. In show, only SLIDE_IN_FROM_RIGHT moves
     * the card sideways; the other two spring it up from the bottom.
     */
    public enum PopupAnimation {
        SLIDE_IN_FROM_RIGHT, SLIDE_IN_FROM_BOTTOM, FADE_IN
    }

    /**
     * Settings for one page. Because it is an inner class, instances are created from a popup
     * instance, as popup.new PopupViewInfo(view, size). Setters return this so calls can be
     * chained. The defaults are no back button, no next button, no title and a slide from the
     * right.
     */
    public class PopupViewInfo {
        View view;

        PopupSize viewSize;

        //Views and triggers
        boolean showBackButton = false;
        String title = null;
        boolean showNextButton = false;
        PopupAnimation popupAnimation = PopupAnimation.SLIDE_IN_FROM_RIGHT;

        public PopupViewInfo(View view, PopupSize viewSize) {
            this.view = view;
            this.viewSize = viewSize;
        }

        public View getView() {
            return view;
        }


        public PopupSize getViewSize() {
            return viewSize;
        }

        public PopupViewInfo setShowBackButton(boolean showBackButton) {
            this.showBackButton = showBackButton;
            return this;
        }

        /**
         * Decides whether nextBtn is visible while this page is on top.
         */
        public PopupViewInfo setNextButton(boolean showNextButton) {
            this.showNextButton = showNextButton;
            return this;
        }

        /**
         * A null or empty title hides the title view when this page comes on top.
         */
        public PopupViewInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public boolean showBackButton() {
            return showBackButton;
        }

        public boolean showNextButton() {
            return showNextButton;
        }

        public String getTitle() {
            return title;
        }

        public PopupAnimation getPopupAnimation() {
            return popupAnimation;
        }

        public PopupViewInfo setPopupAnimation(PopupAnimation popupAnimation) {
            this.popupAnimation = popupAnimation;
            return this;
        }
    }

    /**
     * Enum defining the size of the popup page.
     *
     * NORMAL - full width, dialog height (280dp unless changed)
     * TALL - full width, 320dp high
     * NORMAL_NARROW - 250dp wide
     * FULL_SCREEN - fills the parent with a margin
     */
    public enum PopupSize {
        NORMAL, TALL, FULL_SCREEN, NORMAL_NARROW
    }
}
