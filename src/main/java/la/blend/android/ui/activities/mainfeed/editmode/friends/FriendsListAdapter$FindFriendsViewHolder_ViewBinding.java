/*
 * Puts the find-friends button from the row view into a FindFriendsViewHolder's field, and clears
 * that field again in unbind. It keeps the holder as its target, so unbind works only once.
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class FriendsListAdapter$FindFriendsViewHolder_ViewBinding implements Unbinder {
    private FriendsListAdapter.FindFriendsViewHolder target;

    @UiThread
    public FriendsListAdapter$FindFriendsViewHolder_ViewBinding(FriendsListAdapter.FindFriendsViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredView throws if source has no R.id.btn_find_friends view, and the field
        // name goes into that error message.
        target.findFriendsBtn = Utils.findRequiredView(source, R.id.btn_find_friends, "field 'findFriendsBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendsListAdapter.FindFriendsViewHolder target = this.target;
        // Once the target has been cleared, a second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.findFriendsBtn = null;
    }
}
