/*
 * Fills FeedActionsMenuView's six bound fields from views found by id in a source view, and sets
 * them back to null on unbind. The one-argument constructor searches the target itself. The
 * required lookups fail when an id is missing or has the wrong type, so the inflated layout must
 * hold all six ids with matching types.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class FeedActionsMenuView_ViewBinding implements Unbinder
{
	/**
	 * Held until unbind; null afterwards marks the bindings as cleared.
	 */
	private FeedActionsMenuView target;

	@UiThread
	public FeedActionsMenuView_ViewBinding(FeedActionsMenuView target)
	{
		this(target, target);
	}

	@UiThread
	public FeedActionsMenuView_ViewBinding(FeedActionsMenuView target, View source)
	{
		this.target = target;

		target.addCaptionBtn = Utils.findRequiredViewAsType(source, R.id.btn_feed_add_caption, "field 'addCaptionBtn'", FeedMenuButton.class);
		target.addFriendsBtn = Utils.findRequiredViewAsType(source, R.id.btn_feed_add_friends, "field 'addFriendsBtn'", FeedMenuButton.class);
		target.addCaptionLabel = Utils.findRequiredView(source, R.id.tv_add_caption_label, "field 'addCaptionLabel'");
		target.addFriendLabel = Utils.findRequiredView(source, R.id.tv_add_friend_label, "field 'addFriendLabel'");
		target.loadingFriendsView = Utils.findRequiredView(source, R.id.ly_loading_add_friend, "field 'loadingFriendsView'");
		target.addFriendLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.add_friend_loading_spinner, "field 'addFriendLoadingSpinner'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		FeedActionsMenuView target = this.target;
		// A second unbind throws instead of clearing the fields again.
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.addCaptionBtn = null;
		target.addFriendsBtn = null;
		target.addCaptionLabel = null;
		target.addFriendLabel = null;
		target.loadingFriendsView = null;
		target.addFriendLoadingSpinner = null;
	}
}
