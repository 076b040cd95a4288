/*
 * Shows a list of brain topics as rows of upper-case titles and tracks which rows are selected
 * through a shared MultiSelector keyed by adapter position. Each holder keeps the topic, position
 * and selected flag from its last bind. When a row is tapped, the holder updates the selector,
 * reads the new state back, and posts a UserClick_BrainTopicSelected_Event on the default
 * EventBus. It then recolours the title and plays a push animation with a vibration.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.domain.eventbus.UserClick_BrainTopicSelected_Event;
import la.blend.android.models.characterbuilder.IBrainTopic;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.MultiSelector;

import org.greenrobot.eventbus.EventBus;

public class VerticalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<IBrainTopic> dataProvider;
    private MultiSelector selector;

    public void setDataProvider(ArrayList<IBrainTopic> dataProvider) {
        this.dataProvider = dataProvider;
        // The whole list is replaced, so every row is redrawn rather than only the changed ones.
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

    public VerticalListAdapter(ArrayList<IBrainTopic> dataProvider, MultiSelector selector){
        this.dataProvider = dataProvider;
        this.selector = selector;

        // Stable IDs are enabled only in this constructor; getItemId supplies the adapter position
        // as the ID.
        setHasStableIds(true);
    }

    /**
     * Leaves the selector null until setSelector is called, and both onBindViewHolder and the row
     * click listener read it.
     */
    public VerticalListAdapter(ArrayList<IBrainTopic> dataProvider){
        this.dataProvider = dataProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_brain, parent, false);
        return new BrainTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stores the bound position as an Integer tag on the row, for code that reads the row's
        // tag.
        holder.itemView.setTag(position);
        ((BrainTopicViewHolder)holder).bind(dataProvider.get(position), position, selector.isSelected(position));
    }

    @Override
    public int getItemCount() {
        // A null data list counts as an empty list.
        return (dataProvider != null) ? dataProvider.size() : 0;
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
        super.onViewDetachedFromWindow(holder);
        BrainTopicViewHolder vh = (BrainTopicViewHolder) holder;
        // Stops a push animation that is still running when the row leaves the screen, so the view
        // is not recycled mid-animation.
        vh.itemView.clearAnimation();
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself: row 3 has ID 3.
        return (long)position;
    }

    /**
     * Holds the topic, position and selection state from the last bind, which the click listener
     * reads when the row is tapped.
     */
    public class BrainTopicViewHolder extends RecyclerView.ViewHolder {
        private IBrainTopic item;
        private int position;
        private boolean selected;

        @BindView(R.id.tv_brain_title)
        TextView titleView;

        public BrainTopicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The selection logic runs before the animation and vibration, so the event is posted
            // first.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view);
                    AnimationUtils.runButtonPushAnimation(view);
                    AnimationUtils.vibrateForButtonPress();
                }
            });
        }

        /**
         * Field initialisers run before the rest of the constructor body, so this listener is
         * already assigned when the row's click listener is installed.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is read back from the selector rather than flipped locally, so
                // whatever rule the selector applies decides the colour and the event payload.
                selector.setSelectedPosition(position);

                selected = selector.isSelected(position);

                // The event carries the topic, its new selection state and the tapped row view.
                EventBus.getDefault().post(new UserClick_BrainTopicSelected_Event(
                        item, selected, itemView));

                if (selected) {
                    setSelectedState();
                }
                else{
                    setSelectedState();
                }
            }
        };

        /**
         * Picks the selected or deselected colour resource from the holder's current selected
         * flag.
         */
        private void setSelectedState() {
            if (selected) {
                titleView.setTextColor(itemView.getResources()
                        .getColor(R.color.brain_selected_color));
            }
            else {
                titleView.setTextColor(itemView.getResources()
                        .getColor(R.color.brain_deselected_color));
            }
        }

        public void bind(IBrainTopic item, int position, boolean selected) {
            this.item = item;
            this.position = position;
            this.selected = selected;

            // The title is always shown in upper case, so a topic named "music" is displayed as
            // "MUSIC".
            String formattedTitle = item.getName().toUpperCase();

            titleView.setText(formattedTitle);
            // The colour is reapplied on every bind, so a recycled row never keeps the previous
            // topic's state.
            setSelectedState();
        }
    }
}
