/*
 * Shows brain topics as selectable cells in a RecyclerView and reports each tap on the event bus.
 * The adapter binds each IBrainTopic with its position and with the shared MultiSelector's state
 * for that position. The view holder's click handler updates the selector, reads the new state
 * back and posts a UserClick_BrainTopicSelected_Event. It then swaps between the selected marker
 * and the topic image: at once when selected, after a delay when not. A pending delayed swap is
 * cancelled by the next click or rebind of the same holder.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.domain.eventbus.UserClick_BrainTopicSelected_Event;
import la.blend.android.models.characterbuilder.IBrainTopic;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.MultiSelector;

import org.greenrobot.eventbus.EventBus;

public class BrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<IBrainTopic> dataProvider;
    private MultiSelector selector;

    /**
     * Replacing the list redraws every row; a null list is allowed and counts as zero rows in
     * getItemCount.
     */
    public void setDataProvider(ArrayList<IBrainTopic> dataProvider) {
        this.dataProvider = dataProvider;
        notifyDataSetChanged();
    }

    public ArrayList<IBrainTopic> getDataProvider() {
        return dataProvider;
    }

    public MultiSelector getSelector() {
        return selector;
    }

    public void setSelector(MultiSelector selector) {
        this.selector = selector;
    }

    /**
     * Only this constructor turns stable ids on, and getItemId makes each id equal to its
     * position.
     */
    public BrainAdapter(ArrayList<IBrainTopic> dataProvider, MultiSelector selector) {
        this.dataProvider = dataProvider;
        this.selector = selector;
        setHasStableIds(true);
    }

    public BrainAdapter(ArrayList<IBrainTopic> dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_brain_topic, parent, false);
        return new BrainTopicViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Storing the position as the tag lets code that holds only the item view find its row.
        holder.itemView.setTag(position);
        ((BrainTopicViewHolder)holder).bind(dataProvider.get(position), position, selector.isSelected(position));
    }

    @Override
    public int getItemCount() {
        return (dataProvider != null ? dataProvider.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops any view animation on the cell when it leaves the window, so the animation does
        // not keep running on a recycled view.
        super.onViewDetachedFromWindow(holder);
        ((BrainAdapter.BrainTopicViewHolder) holder).itemView.clearAnimation();
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, an id is just the position, so an id stays tied to one topic only
        // while the list order is unchanged.
        return position;
    }

    public class BrainTopicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.selected_view) ImageView selectedView;
        @BindView(R.id.image_view) ImageView imageView;
        @BindView(R.id.title_tv) TextView titleView;
        @BindView(R.id.bg) View bg;

        private IBrainTopic item;
        private int position;
        private boolean selected;

        /**
         * A Handler built with no arguments runs posted work on the looper of the thread that
         * builds the holder, which for view holders is the UI thread.
         */
        private Handler handler = new Handler();
        private Runnable runnable;

        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(runnable != null)
                    handler.removeCallbacks(runnable);

                // The selector decides the new state. Reading it back with isSelected keeps the
                // cell and the posted event in step with whatever the selector did.
                selector.setSelectedPosition(position);
                selected = selector.isSelected(position);

                EventBus.getDefault().post(new UserClick_BrainTopicSelected_Event(item, selected, itemView));

                if(selected){
                    setSelectedState();
                } else {
                    // On deselect, the swap back to the topic image waits for the deselect
                    // animation's duration. The runnable is kept so that a later click or bind can
                    // cancel it.
                    handler.postDelayed(runnable = new Runnable() { @Override public void run() { setSelectedState(); }}, AnimationUtils.getBrainTopicDeselectedAnimationDuration());

                }
            }
        };

        public BrainTopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(clickListener);
        }

        public void bind(IBrainTopic item, int position, boolean selected){
            this.item = item;
            this.position = position;
            this.selected = selected;

            // Cancelling here stops a delayed swap queued for the previous item from changing this
            // cell after it is recycled.
            if(runnable != null)
                handler.removeCallbacks(runnable);

            Glide.with(itemView.getContext()).load(item.getAssetUrl()).placeholder(R.drawable.cerc_alb_umbra).into(imageView);
            titleView.setText(item.getName());

            setSelectedState();
        }

        /**
         * When selected, the marker shows and the image is GONE; otherwise the reverse, so exactly
         * one of the two is visible.
         */
        private void setSelectedState() {
            if(selected) {
                selectedView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                selectedView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
