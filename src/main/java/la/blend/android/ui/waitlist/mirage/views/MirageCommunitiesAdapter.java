/*
 * Feeds a RecyclerView with a list of high-school entries, each shown as either a regular
 * community row or a user-input row, and reports taps through CommunityChosenListener.
 * getItemViewType picks the row kind from isUserInput and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder hands the item at that position to the holder, which fills the texts
 * and installs the click handler. updateList swaps the whole backing list and redraws every row.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.models.miragewaitlist.IMirageHighschool;
import la.blend.android.utils.AnimationUtils;

public class MirageCommunitiesAdapter extends RecyclerView.Adapter<MirageCommunitiesAdapter.CommunityViewHolder>{
    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder; any type other than
     * VIEW_TYPE_COMMUNITY gets the user-input layout.
     */
    static final int VIEW_TYPE_COMMUNITY = 0;
    static final int VIEW_TYPE_COMMUNITY_USER_INPUT = 1;

    CommunityChosenListener communityChosenListener;
    /**
     * Replaced by the constructor and by updateList, which keep the caller's list itself rather
     * than a copy.
     */
    ArrayList<? extends IMirageHighschool> communities = new ArrayList<>();

    public MirageCommunitiesAdapter(ArrayList<? extends IMirageHighschool> communities,
                                    CommunityChosenListener communityChosenListener){
        this.communities = communities;
        this.communityChosenListener = communityChosenListener;
    }

    @Override
    public CommunityViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View communityRow;

        if(viewType == VIEW_TYPE_COMMUNITY){
            communityRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mirage_community, parent, false);
        } else {
            communityRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mirage_community_user_input, parent, false);
        }

        return new CommunityViewHolder(communityRow);
    }

    @Override
    public void onBindViewHolder(final CommunityViewHolder holder, int position) {
        holder.populate(communities.get(position));
    }

    @Override
    public int getItemCount() {
        return communities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView keeps a separate holder pool for each view type, so a holder built from the
        // user-input layout is only ever rebound to user-input items.
        if (!communities.get(position).isUserInput()){
            return VIEW_TYPE_COMMUNITY;
        } else {
            return VIEW_TYPE_COMMUNITY_USER_INPUT;
        }
    }


    /**
     * Takes the new list by reference and calls notifyDataSetChanged, which rebinds every visible
     * row instead of animating individual changes.
     */
    public void updateList(ArrayList<IMirageHighschool> newList) {
        this.communities = newList;
        notifyDataSetChanged();
    }

    public class CommunityViewHolder extends RecyclerView.ViewHolder {


        TextView nameTextView;
        TextView cityTextView;
        TextView nrTextView;

        public CommunityViewHolder(View itemView) {
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.tv_community_name);
            cityTextView = (TextView) itemView.findViewById(R.id.tv_community_city);
            nrTextView = (TextView) itemView.findViewById(R.id.tv_community_user_nr);
        }

        void populate(final IMirageHighschool community){
            nameTextView.setText(community.getName());
            // City and member number are filled only for regular rows; user-input rows show just
            // the name.
            if(!community.isUserInput()){
                cityTextView.setText(community.getCity());
                nrTextView.setText(String.valueOf(community.getUserNr()));
            }

            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows and not the one it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationUtils.vibrateForButtonPress();
                    if(communityChosenListener != null){
                        communityChosenListener.onCommunityChosen(community);
                    }
                }
            });

        }
    }

    public interface  CommunityChosenListener{
        void onCommunityChosen(IMirageHighschool community);
    }
}
