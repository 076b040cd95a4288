/*
 * Wraps another RecyclerView adapter and slides its item views in or out horizontally by one full
 * screen width as they bind. getAnimators picks the slide from animationDirection.
 * onBindViewHolder binds through the wrapped adapter, then starts those animators with delays
 * staggered in groups of three positions. The animateExit and animateEnter methods set a
 * direction, reset lastPosition and rebind every item, so all rows run the new slide. setContext
 * must be called before any bind, since every direction reads the screen width.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.internal.ViewHelper;

import la.blend.android.utils.ScreenUtils;

/**
 * This class contains information related to animating the brain to the next screen.
 */

public class BrainAnimationAdapter extends AnimationAdapter {

    /**
     * Own copies of the values given to the superclass setters, read by this class's
     * onBindViewHolder.
     */
    private int duration;
    private Interpolator interpolator;
    private boolean firstOnly;
    /**
     * Highest adapter position already animated; -1 means none yet, so position 0 qualifies.
     */
    private int lastPosition = -1;
    private ScreenUtils.ScreenDimensions screen;

    Context context;

    /**
     * animationDirection can be -1, 0, 1 or 2.
     * -1 - Animate center to left
     * 0 - Animate right to center
     * 1 - Animate center to right
     * 2 - Animate left to center
     */
    public int animationDirection = RIGHT_TO_CENTER;
    private static final int RIGHT_TO_CENTER = 0;
    private static final int CENTER_TO_RIGHT = 1;
    private static final int CENTER_TO_LEFT = -1;
    private static final int LEFT_TO_CENTER = 2;

    public BrainAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    public void setContext(Context c){
        context = c;
        screen = ScreenUtils.getScreenDimensions(context);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // Entering slides first put the view off screen and then animate to 0. Exit slides give a
        // single target value, so ObjectAnimator starts from the view's current translation.
        if(animationDirection == RIGHT_TO_CENTER) {
            // Animate right to center
            view.setTranslationX(screen.getWidth());
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", screen.getWidth(), 0)};
        } else if(animationDirection == LEFT_TO_CENTER) {
            // Animate left to center
            view.setTranslationX(0-screen.getWidth());
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", 0)};
        } else if(animationDirection == CENTER_TO_RIGHT) {
            // Animate center to right
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", screen.getWidth())};
        } else {
            // Animate center to left
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", 0-screen.getWidth())};
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getWrappedAdapter().onBindViewHolder(holder, position);

        final int adapterPosition = holder.getAdapterPosition();

        // With firstOnly set, a position animates only when it is above lastPosition. Starting
        // from -1, binding position 0 animates and sets lastPosition to 0; binding 0 again then
        // takes the else branch.
        if (!firstOnly || adapterPosition > lastPosition) {
            for (Animator anim : getAnimators(holder.itemView)) {

                // Integer division groups positions in threes: positions 0 to 2 wait 200 ms, 3 to
                // 5 wait 400 ms, and 6 to 8 wait 600 ms.
                anim.setStartDelay(((position/3)+1)*200);

                anim.setDuration(duration).start();

                // Entering slides overshoot past the center before they settle; exits pull back
                // slightly before they leave.
                if(animationDirection == RIGHT_TO_CENTER || animationDirection == LEFT_TO_CENTER)
                    anim.setInterpolator(new OvershootInterpolator(2f));
                else
                    anim.setInterpolator(new AnticipateInterpolator());
            }
            lastPosition = adapterPosition;
        } else {
            // Positions that don't animate have their view state cleared by the library helper, so
            // a recycled view does not keep a translation from an earlier slide.
            ViewHelper.clear(holder.itemView);
        }
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        this.duration = duration;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        super.setInterpolator(interpolator);
        this.interpolator = interpolator;
    }

    @Override
    public void setFirstOnly(boolean firstOnly) {
        super.setFirstOnly(firstOnly);
        this.firstOnly = firstOnly;
    }

    @Override
    public void setStartPosition(int start) {
        super.setStartPosition(start);
        lastPosition = start;
    }

    public void animateExitToRight(){
        animationDirection = CENTER_TO_RIGHT;
        // Resetting to -1 lets every position pass the firstOnly check. The range change rebinds
        // all items, so each one runs the new slide.
        setStartPosition(-1);
        notifyItemRangeChanged(0, getItemCount());
    }

    public void animateExitToLeft(){
        animationDirection = CENTER_TO_LEFT;
        setStartPosition(-1);
        notifyItemRangeChanged(0, getItemCount());
    }

    public void animateEnterFromLeft() {
        animationDirection = LEFT_TO_CENTER;
        setStartPosition(-1);
        notifyItemRangeChanged(0, getItemCount());
    }
}
