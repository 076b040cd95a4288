/*
 * Fills FeedMenuButton's normal and pushed image fields from views found by id in a source view,
 * and sets both back to null on unbind.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class FeedMenuButton_ViewBinding implements Unbinder
{
	/**
	 * Null after unbind, which is how a repeated unbind is detected and rejected with
	 * IllegalStateException.
	 */
	private FeedMenuButton target;

	@UiThread
	public FeedMenuButton_ViewBinding(FeedMenuButton target)
	{
		this(target, target);
	}

	@UiThread
	public FeedMenuButton_ViewBinding(FeedMenuButton target, View source)
	{
		this.target = target;

		target.normalStateIV = Utils.findRequiredViewAsType(source, R.id.iv_menu_button_state_normal, "field 'normalStateIV'", ImageView.class);
		target.pushedStateIV = Utils.findRequiredViewAsType(source, R.id.iv_menu_button_state_pushed, "field 'pushedStateIV'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		FeedMenuButton target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.normalStateIV = null;
		target.pushedStateIV = null;
	}
}
