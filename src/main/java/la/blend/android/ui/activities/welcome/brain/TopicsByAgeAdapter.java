/*
 * Lists age-group topics as full-width image rows and hands a tapped topic to a
 * TopicsAdapterListener. The static getImageHeight and getImageWidth derive the image size from
 * the screen, so every row gets the same size without measuring. bind sets that height on the
 * image and loads a picture chosen by the topic's id. A tap calls the listener first, then plays
 * the push animation and a vibration.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.models.characterbuilder.IBrainTopic;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.ScreenUtils;

public class TopicsByAgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<IBrainTopic> dataProvider;
    /**
     * Receiver for taps; it is set only through the constructor and is called from each row's
     * click handler.
     */
    TopicsAdapterListener topicsAdapterListener;

    public void setDataProvider(ArrayList<IBrainTopic> dataProvider) {
        this.dataProvider = dataProvider;
        notifyDataSetChanged();
    }

    public ArrayList<IBrainTopic> getDataProvider() {
        return dataProvider;
    }

    public TopicsByAgeAdapter(ArrayList<IBrainTopic> dataProvider, TopicsAdapterListener topicsAdapterListener) {
        this.dataProvider = dataProvider;
        this.topicsAdapterListener = topicsAdapterListener;
        // Stable ids are on and getItemId returns the position, so an id matches one topic only
        // while the list keeps its order.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_topic, parent, false);

        return new BrainTopicViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        ((BrainTopicViewHolder)holder).bind(dataProvider.get(position));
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
        // Stops any running view animation when a row leaves the window, before the row is reused.
        super.onViewDetachedFromWindow(holder);
        ((BrainTopicViewHolder) holder).itemView.clearAnimation();
    }

    /**
     * Subtracts 88 dp from the screen height and splits the rest in three using integer division.
     * On a 1920 px screen where 88 dp converts to 264 px, (1920 - 264) / 3 = 552. It uses the
     * application context, so it works without a view.
     */
    public static int getImageHeight(){
        return ((((ScreenUtils.getScreenDimensions(GeniesApplication.getApplication()).getHeight()
                -
                ScreenUtils.convertDpToPixel(88, GeniesApplication.getApplication()))/3)));
    }

    public static int getImageWidth(){
        // Keeps a 1.86 to 1 width-to-height ratio and truncates the result: 1.86 * 552 = 1026.72
        // gives 1026.
        return (int)(1.86*getImageHeight());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class BrainTopicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_topic) ImageView imageView;

        private IBrainTopic item;

        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads item at tap time, so it reports whichever topic the holder was last bound
                // to.
                topicsAdapterListener.onClick(item);
            }
        };

        public BrainTopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Calls clickListener before the feedback, so the listener gets the topic before the
            // animation and vibration start.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view);
                    AnimationUtils.runButtonPushAnimation(view);
                    AnimationUtils.vibrateForButtonPress();
                }
            });
        }

        public void bind(IBrainTopic item){

            // The width fills the row while the height is the screen-based value, so every row has
            // the same height on a given screen.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TopicsByAgeAdapter.getImageHeight());
            imageView.setLayoutParams(rl);

            this.item = item;

            int height = getImageHeight();
            int width = getImageWidth();

            // Only the ids high-school, college and work start an image load, each resized to the
            // computed width and height; any other id starts no load here.
            if(item.getId().equals("high-school"))
                Glide.with(GeniesApplication.getApplication()).load("http://cdn.example/topics/10.0.0/a.png").override(width, height).into(imageView);
            else if(item.getId().equals("college"))
                Glide.with(GeniesApplication.getApplication()).load("http://cdn.example/topics/10.0.0/b.png").override(width, height).into(imageView);
            else if(item.getId().equals("work"))
                Glide.with(GeniesApplication.getApplication()).load("http://cdn.example/topics/10.0.0/c.png").override(width, height).into(imageView);

        }
    }

    public interface TopicsAdapterListener{
        void onClick(IBrainTopic topic);
    }
}
