/*
 * Assigns the image and name views of a friend cell from the item view, and clears them in
 * unbind().
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class FriendCellViewHolder_ViewBinding implements Unbinder {
  private FriendCellViewHolder target;

  @UiThread
  public FriendCellViewHolder_ViewBinding(FriendCellViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has the wrong type.
    target.friendCellIV = Utils.findRequiredViewAsType(source, R.id.iv_friend_cell, "field 'friendCellIV'", ImageView.class);
    target.friendNameTV = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'friendNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCellViewHolder target = this.target;
    // A repeated unbind() throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendCellIV = null;
    target.friendNameTV = null;
  }
}
