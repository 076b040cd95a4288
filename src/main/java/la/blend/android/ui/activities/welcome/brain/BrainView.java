/*
 * Brain avatar made of a brain image, a chamber image and a shadow, inflated from the brain_view
 * layout into this RelativeLayout. Every constructor runs init, which inflates the layout and
 * binds the child views, so the fields are set before any other method here reads them. Making the
 * view visible calls animateBrainInit once the root has a size. animateBrain plays either a short
 * bounce or a scale pulse on the brain and chamber images.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.ScreenUtils;

/**
 * Brain avatar view
 */

public class BrainView extends RelativeLayout{
    @BindView(R.id.brain_view_root) RelativeLayout root;
    @BindView(R.id.brain) public ImageView brainIV;
    @BindView(R.id.chamber) public ImageView chamberIV;
    @BindView(R.id.shadow) public ImageView shadowIV;


    public BrainView(Context context) {
        super(context);
        init();
    }

    public BrainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BrainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this view rather than a
        // separate tree.
        inflater.inflate(R.layout.brain_view, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            // A root height of 0 means no layout pass has measured the root yet.
            if(root.getHeight() == 0) {
            // If height == 0, then wait for the layout to load and then start animating
                root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before anything else, so it acts only on the
                        // first layout pass after the view becomes visible.
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        animateBrainInit();
                    }
                });
            } else {
                animateBrainInit();
            }
        }
    }

    /**
     * Each branch starts all of its animators at once through playTogether; any ordering comes
     * from the numbers passed to each AnimationUtils helper.
     */
    public void animateBrain(boolean toExpand){
        if(toExpand){
            // Show expanded View
            // Init rotation and tween values
            int translation = ScreenUtils.convertDpToPixel(10, getContext());

            // The bounce distance is 10 dp converted to pixels, so it covers the same physical
            // distance at any density. The chamber tilts to -5, then 5, then 0, and shifts by
            // minus, plus, then zero of that distance, with its three steps given 0, 200 and 400,
            // each next to 200.
            Animator chamberRotateIn1 = AnimationUtils.getRotateAnimator(chamberIV, -5f, 0, 200, new AccelerateDecelerateInterpolator());
            Animator chamberRotateIn2 = AnimationUtils.getRotateAnimator(chamberIV, 5f, 200, 200, new AccelerateDecelerateInterpolator());
            Animator chamberRotateIn3 = AnimationUtils.getRotateAnimator(chamberIV, 0f, 400, 200, new AccelerateDecelerateInterpolator());

            Animator chamberTweenIn1 = AnimationUtils.getTranslationYAnimator(chamberIV, -translation, 0, 200, new AccelerateDecelerateInterpolator());
            Animator chamberTweenIn2 = AnimationUtils.getTranslationYAnimator(chamberIV, translation, 200, 200, new AccelerateDecelerateInterpolator());
            Animator chamberTweenIn3 = AnimationUtils.getTranslationYAnimator(chamberIV, 0, 400, 200, new AccelerateDecelerateInterpolator());

            // The brain repeats the up, down, back pattern but is given 100, 300 and 500 in place
            // of the chamber's 0, 200 and 400, so its bounce trails the chamber's by 100.
            Animator brainTweenIn1 = AnimationUtils.getTranslationYAnimator(brainIV, -translation, 100, 200, new AccelerateDecelerateInterpolator());
            Animator brainTweenIn2 = AnimationUtils.getTranslationYAnimator(brainIV, translation, 300, 200, new AccelerateDecelerateInterpolator());
            Animator brainTweenIn3 = AnimationUtils.getTranslationYAnimator(brainIV, 0, 500, 200, new AccelerateDecelerateInterpolator());

            AnimatorSet set = new AnimatorSet();
            set.playTogether(chamberRotateIn1, chamberRotateIn2, chamberRotateIn3,
                    chamberTweenIn1, chamberTweenIn2, chamberTweenIn3,
                    brainTweenIn1, brainTweenIn2, brainTweenIn3);

            set.start();
        } else {
            // Show collapsed View
            Animator chamberScaleUp = AnimationUtils.getScaleAnimator(chamberIV, 1.1f, 100, 100, new AccelerateDecelerateInterpolator());
            // Collapsing swells each image to 1.1 and settles it back to 1 with an overshoot. The
            // brain's values (0, 100) come before the chamber's (100, 200).
            Animator chamberScaleNormal = AnimationUtils.getScaleAnimator(chamberIV, 1f, 200, 300, new OvershootInterpolator());
            Animator brainScaleUp = AnimationUtils.getScaleAnimator(brainIV, 1.1f, 0, 100, new AccelerateDecelerateInterpolator());
            Animator brainScaleNormal= AnimationUtils.getScaleAnimator(brainIV, 1f, 100, 300, new OvershootInterpolator());

            AnimatorSet set = new AnimatorSet();
            set.playTogether(chamberScaleUp, chamberScaleNormal, brainScaleUp, brainScaleNormal);
            set.start();
        }
    }

    private void animateBrainInit() {
    }

}
