/*
 * Supplies a RecyclerView with a mixed list. At most one full-width button row comes first:
 * find-friends if its flag is set, otherwise invite. Next comes a remove row for the selected
 * friend if one was given, and then one cell per friend. getExtraItemCount and getItemViewType
 * must agree on how many rows come before the friends, because onBindViewHolder subtracts that
 * count to index friendList. The two button rows post EventBus events. A tap on the remove row
 * goes to the FriendsAdapterListener passed in.
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import la.blend.android.models.friends.IGenieFriend;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * the friends list
 */
public class FriendsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are compared in onCreateViewHolder and in FriendsPopupView's span
     * lookup. An unknown code falls back to a friend cell.
     */
    public static int FRIEND_CELL_VIEW_TYPE = 0;
    public static int CONTACTS_BTN_VIEW_TYPE = 1;

    // 只有当前cell的联系人是存在的时候, 才会显示
    public static int REMOVE_FRIEND_VIEW_TYPE = 2;
    public static int INVITE_BTN_VIEW_TYPE = 3;

    ScreenUtils.ScreenDimensions screenDimensions;
    Context context;

    /**
     * The constructor replaces this list with the caller's list, kept by reference and not copied.
     */
    ArrayList<? extends IGenieFriend> friendList = new ArrayList<>();

    /**
     * If both flags are true, only the contacts button row appears, because the contacts flag is
     * checked first everywhere.
     */
    boolean showContactsButton = false;
    boolean showInviteFriendsButton = false;

    FriendsAdapterListener friendsAdapterListener;

    /**
     * When set, this adds the remove row, and that row always shows this friend rather than a list
     * entry.
     */
    IGenieFriend selectedFriend; // 目前所选的cell的联系人

    // constructor
    public FriendsListAdapter(Context context, ArrayList<? extends IGenieFriend> friendList,
                              boolean showContactsButton, boolean showInviteFriendsButton,
                              IGenieFriend selectedFriend,
                              FriendsAdapterListener friendsAdapterListener) {
        this.friendList = friendList;
        this.context = context;
        this.showContactsButton = showContactsButton;
        this.showInviteFriendsButton = showInviteFriendsButton;
        this.friendsAdapterListener = friendsAdapterListener;
        this.selectedFriend = selectedFriend;
        // The screen size is read once here, at construction time.
        screenDimensions = ScreenUtils.getScreenDimensions(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each type inflates its own row layout. Inflating with attachToRoot false leaves
        // attaching to the RecyclerView.
        if (viewType == FRIEND_CELL_VIEW_TYPE) {
            View view =
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.friend_cell, parent, false);
            return new FriendCellViewHolder(view);

        } else if (viewType == CONTACTS_BTN_VIEW_TYPE) {
            View view =
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.row_find_friends_button, parent, false);
            return new FindFriendsViewHolder(view);
        } else if (viewType == REMOVE_FRIEND_VIEW_TYPE) {
            View view =
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.row_remove_friend, parent, false);
            return new RemoveFriendViewHolder(view);
        } else if (viewType == INVITE_BTN_VIEW_TYPE) {
            View view =
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.row_invite_friends_button, parent, false);
            return new InviteFriendsViewHolder(view);
        }
        else {
            View view =
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.friend_cell, parent, false);
            return new FriendCellViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {

        // Turns the adapter position into a friendList index. For example, with the contacts
        // button and a selected friend the extra count is 2, so p = 2 maps to friend 0. Header
        // rows give negative values, but those are never used as indexes.
        int position = p - getExtraItemCount();

        // The instanceof check keeps a friend-cell type from binding a holder of another class.
        // Button rows bind nothing here because their holders set up their listeners when they are
        // created.
        if (getItemViewType(p) == FRIEND_CELL_VIEW_TYPE && holder instanceof FriendCellViewHolder) {
            IGenieFriend friend = friendList.get(position);
            ((FriendCellViewHolder)holder).bind(friend, friendsAdapterListener);
        } else if (getItemViewType(p) == REMOVE_FRIEND_VIEW_TYPE) {
            ((RemoveFriendViewHolder)(holder)).bind(selectedFriend, friendsAdapterListener);
        }
    }

    @Override
    public int getItemCount() {
        // Count example: 5 friends, the invite button and no selected friend give 5 + 1 = 6 rows.
        return friendList.size() + getExtraItemCount();
    }

    /**
     * Returns 0, 1 or 2. The contacts and invite flags together add at most one row, and the
     * selected friend adds one more.
     */
    public int getExtraItemCount(){
        int extraCount = 0;
        if(showContactsButton){
            extraCount++;
        } else if(showInviteFriendsButton){
            extraCount++;
        }

        if (selectedFriend != null) {
            extraCount++;
        }

        return extraCount;
    }

    @Override
    public int getItemViewType(int p) {
        // Example: with neither flag set and a selected friend, position 0 is the remove row and
        // position 1 onward are friend cells. This matches the extra count of 1.
        int position = p;
        if (showContactsButton) {
            if (position == 0) {
                return CONTACTS_BTN_VIEW_TYPE;
            } else if (position == 1 && selectedFriend != null) {
                return REMOVE_FRIEND_VIEW_TYPE;
            }

        } else if (showInviteFriendsButton) {
            if (position == 0) {
                return INVITE_BTN_VIEW_TYPE;
            } else if (position == 1 && selectedFriend != null) {
                return REMOVE_FRIEND_VIEW_TYPE;
            }
        } else if (selectedFriend != null && position == 0) {
            return REMOVE_FRIEND_VIEW_TYPE;
        }
        return FRIEND_CELL_VIEW_TYPE;
    }

    // 发送好友移除
    public interface FriendsAdapterListener {
        /**
         * Called with the selected friend when the remove row is tapped.
         */
        void onRemoveFriend(IGenieFriend friend);

        void onFriendAdd(IGenieFriend friend);
    }

    // 移除好友的viewholder
    public class RemoveFriendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_friend_cell)
        ImageView friendCellIV;

        @BindView(R.id.tv_friend_name)
        TextView friendNameTV;

        @BindView(R.id.btn_remove_friend)
        ImageView btnRemoveFriend;

        /**
         * The click listener is set again on every bind, so a recycled holder always acts on the
         * friend it shows now.
         */
        public void bind(final IGenieFriend friend, final FriendsAdapterListener friendsAdapterListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (friendsAdapterListener != null) {
                        friendsAdapterListener.onRemoveFriend(friend);
                    }
                    // The vibration and push animation run even when no listener is present.
                    AnimationUtils.vibrateForButtonPress();
                    AnimationUtils.runButtonPushAnimation(view);
                }
            });
            String friendName = friend.getName();
            friendNameTV.setText(friendName);
            // An image is loaded only if getAvatarUrl is non-empty. In that case a non-empty
            // getAvatarBodyUrl is loaded instead of it.
            if (!TextUtils.isEmpty(friend.getAvatarUrl())) {
                String avatarSmallUrl = friend.getAvatarUrl();
                if (!TextUtils.isEmpty(friend.getAvatarBodyUrl()))
                    avatarSmallUrl = friend.getAvatarBodyUrl();
                Glide.with(itemView.getContext()).load(avatarSmallUrl).into(friendCellIV);
            }
        }

        public RemoveFriendViewHolder(View view) {
            super(view);
            // Fills the @BindView fields above through the matching _ViewBinding class. Binding
            // needs these fields to be non-private.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Full-width invite row. Its click is set once in the constructor because every bind would do
     * the same thing.
     */
    public class InviteFriendsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_invite_friends)
        View inviteFriendsBtn;

        public InviteFriendsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            inviteFriendsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationUtils.runButtonPushAnimation(view);
                    AnimationUtils.vibrateForButtonPress();

                    // Posts a new, empty event to the default bus. Subscribers react to its type,
                    // since it carries no data.
                    EventBus.getDefault().post(new OnInviteFriendsButtonClicked_Event());
                }
            });
        }

        public class OnInviteFriendsButtonClicked_Event {

        }
    }

    // 寻找朋友
    public class FindFriendsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_find_friends)
        View findFriendsBtn;

        public FindFriendsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The animation runs before the event is posted, and both happen on every tap.
            findFriendsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationUtils.runButtonPushAnimation(view);
                    AnimationUtils.vibrateForButtonPress();

                    EventBus.getDefault().post(new OnFindFriendsButtonClicked_Event());
                }
            });
        }

        // 找朋友的事件
        public class OnFindFriendsButtonClicked_Event {

        }
    }

}
