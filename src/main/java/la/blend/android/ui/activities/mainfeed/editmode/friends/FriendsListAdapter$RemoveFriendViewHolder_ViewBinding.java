/*
 * Fills a RemoveFriendViewHolder's avatar image, name text and remove icon from the row view, and
 * nulls the same three fields again in unbind. The binding keeps its target only until that first
 * unbind.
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

public class FriendsListAdapter$RemoveFriendViewHolder_ViewBinding implements Unbinder {
    private FriendsListAdapter.RemoveFriendViewHolder target;

    @UiThread
    public FriendsListAdapter$RemoveFriendViewHolder_ViewBinding(FriendsListAdapter.RemoveFriendViewHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class, so each of these ids must be an
        // ImageView or TextView matching its field, or construction throws.
        target.friendCellIV = Utils.findRequiredViewAsType(source, R.id.iv_friend_cell, "field 'friendCellIV'", ImageView.class);
        target.friendNameTV = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'friendNameTV'", TextView.class);
        target.btnRemoveFriend = Utils.findRequiredViewAsType(source, R.id.btn_remove_friend, "field 'btnRemoveFriend'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendsListAdapter.RemoveFriendViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a second unbind hits the null check above
        // and throws.
        this.target = null;

        target.friendCellIV = null;
        target.friendNameTV = null;
        target.btnRemoveFriend = null;
    }
}
