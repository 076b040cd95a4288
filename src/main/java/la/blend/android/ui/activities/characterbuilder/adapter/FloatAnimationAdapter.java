/*
 * Wraps another adapter and gives each row a single vertical slide animation ending at its resting
 * position, entering from below when scrollUp is true and from above otherwise.
 */
package la.blend.android.ui.activities.characterbuilder.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

public class FloatAnimationAdapter extends AnimationAdapter{
    public boolean scrollUp = true;

    public FloatAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
    @Override
    protected Animator[] getAnimators(View view) {
        // The slide distance equals the row's measured height, so a 150-pixel row starts 150
        // pixels below or above its place; an unmeasured row, with height 0, uses 210 instead.
        int coef = view.getMeasuredHeight();
        if(view.getMeasuredHeight() == 0) coef = 210;
        else coef = view.getMeasuredHeight();
        // scrollUp is public and read on each call, so changing it affects only rows animated
        // afterwards.
        if(scrollUp){
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", coef, 0)};
        } else {
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", -(coef), 0)};
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
