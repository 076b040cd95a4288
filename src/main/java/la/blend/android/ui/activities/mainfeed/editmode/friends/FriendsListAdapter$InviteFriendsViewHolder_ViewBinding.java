/*
 * Puts the invite-friends button from the row view into an InviteFriendsViewHolder's field, and
 * clears it again in unbind. Holding the target is what makes a second unbind fail.
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class FriendsListAdapter$InviteFriendsViewHolder_ViewBinding implements Unbinder {
    private FriendsListAdapter.InviteFriendsViewHolder target;

    @UiThread
    public FriendsListAdapter$InviteFriendsViewHolder_ViewBinding(FriendsListAdapter.InviteFriendsViewHolder target,
            View source) {
        this.target = target;

        // The holder's constructor attaches its click listener to this field right after binding,
        // so this lookup has to succeed first.
        target.inviteFriendsBtn = Utils.findRequiredView(source, R.id.btn_invite_friends, "field 'inviteFriendsBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendsListAdapter.InviteFriendsViewHolder target = this.target;
        // A null target means unbind already ran, and calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inviteFriendsBtn = null;
    }
}
