/*
 * Fills GenieSpeechBubble's text view, tail image and edit text from views found by id in a source
 * view, and sets them back to null on unbind. Each lookup is required, so the layout must hold all
 * three ids with matching types.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class GenieSpeechBubble_ViewBinding implements Unbinder
{
	/**
	 * Held until unbind; null afterwards marks the bindings as cleared.
	 */
	private GenieSpeechBubble target;

	@UiThread
	public GenieSpeechBubble_ViewBinding(GenieSpeechBubble target)
	{
		this(target, target);
	}

	@UiThread
	public GenieSpeechBubble_ViewBinding(GenieSpeechBubble target, View source)
	{
		this.target = target;

		target.speechBubbleTV = Utils.findRequiredViewAsType(source, R.id.tv_speech_bubble, "field 'speechBubbleTV'", TextView.class);
		target.tailIV = Utils.findRequiredViewAsType(source, R.id.iv_speech_bubble_tail, "field 'tailIV'", ImageView.class);
		target.speechBubbleET = Utils.findRequiredViewAsType(source, R.id.et_speech_bubble, "field 'speechBubbleET'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		GenieSpeechBubble target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.speechBubbleTV = null;
		target.tailIV = null;
		target.speechBubbleET = null;
	}
}
