/*
 * Fills one friend cell with the friend's name and avatar image, and wires taps to an add callback
 * plus press feedback.
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import la.blend.android.R;
import la.blend.android.models.friends.IGenieFriend;
import la.blend.android.utils.AnimationUtils;

public class FriendCellViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.iv_friend_cell)
  ImageView friendCellIV;
  @BindView(R.id.tv_friend_name)
  TextView friendNameTV;

  public FriendCellViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bind(final IGenieFriend friend, final FriendsListAdapter.FriendsAdapterListener friendsAdapterListener) {
    // handle taps on the cell
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (friendsAdapterListener != null) {
          friendsAdapterListener.onFriendAdd(friend);
        }

        AnimationUtils.vibrateForButtonPress();
        AnimationUtils.runButtonPushAnimation(v);
      }
    });

    // set name
    String friendNameString = friend.getName();
    friendNameTV.setText(friendNameString);

    // load image
    if (!TextUtils.isEmpty(friend.getAvatarUrl())) {

      String url;
      String avatarBodyUrl = friend.getAvatarUrl();

      if (!TextUtils.isEmpty(friend.getAvatarBodyUrl())) {
        avatarBodyUrl = friend.getAvatarBodyUrl();
      }

      url = avatarBodyUrl;

      // load it into the cell
      Glide.with(itemView.getContext()).load(url).into(friendCellIV);
    } else {
      // no avatar: drop any pending load and the image left by a previous friend
      Glide.with(itemView.getContext()).load((String) null).into(friendCellIV);
    }
  }
}
