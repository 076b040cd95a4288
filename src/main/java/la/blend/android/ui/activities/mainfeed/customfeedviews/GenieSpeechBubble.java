/*
 * A speech bubble that shows a bubble's text either read-only in a TextView or editable in an
 * EditText, and places itself in a RelativeLayout parent from the bubble's percentage coordinates
 * and anchor. populate does all the setup: it installs a click handler, works out the margins and
 * layout rules, and picks the text view from the editing flag. A click hides the bubble and passes
 * its text to the outer listener along with an edit callback. When that callback gets a result,
 * the text is written back into the bubble info and the view is shown again.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.models.feed.IFeedBubbleInfo;
import la.blend.android.utils.KeyboardUtils;
import la.blend.android.utils.ScreenUtils;

public class GenieSpeechBubble extends RelativeLayout
{

	public interface SpeechBubbleEditListener
	{
		void onEditFinish(String result);
	}

	public interface SpeechBubbleClickListener
	{
		void onClick(String text, SpeechBubbleEditListener speechBubbleEditListener);

		void onFinish();
	}

	@BindView(R.id.tv_speech_bubble)
	TextView speechBubbleTV;

	@BindView(R.id.iv_speech_bubble_tail)
	ImageView tailIV;

	@BindView(R.id.et_speech_bubble)
	EditText speechBubbleET;

	/**
	 * Read once in init; its width is compared with the width passed to populate.
	 */
	ScreenUtils.ScreenDimensions screenDimensions;

	public GenieSpeechBubble(Context context)
	{
		super(context);
		init();
	}

	public GenieSpeechBubble(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public GenieSpeechBubble(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ly_speech_bubble, this, true);

		// Default params; populate replaces them with positioned RelativeLayout params.
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		ButterKnife.bind(this);

		screenDimensions = ScreenUtils.getScreenDimensions(getContext());
	}

	/*
	* If `editing` param is true then this speech bubble will become `editable` state
	* */
	public void populate(final IFeedBubbleInfo bubbleInfo, int screenWidth, int screenHeight,
			final SpeechBubbleClickListener speechBubbleClickListener, boolean editing)
	{
		// A null bubble info leaves the view untouched, including any earlier click handler and
		// layout.
		if(bubbleInfo == null)
		{
			return;
		}

		// The side margin is half the gap between the given width and the device width, plus 20dp.
		// For example, width 1200 on a 1080-wide device, with 20dp at 60px, gives 60 + 60 = 120px;
		// equal widths give just the 20dp.
		int screenMargin = (screenWidth - screenDimensions.getWidth()) / 2 + ScreenUtils.convertDpToPixel(
				20, getContext());

		// Without a listener no click handler is set, and one from an earlier populate call stays
		// active.
		if(speechBubbleClickListener != null)
		{
			setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// INVISIBLE rather than GONE keeps the bubble's space in the layout until
					// onEditFinish shows it again.
					setVisibility(INVISIBLE);

					speechBubbleClickListener.onClick(bubbleInfo.getText(), new SpeechBubbleEditListener()
					{
						@Override
						public void onEditFinish(String result)
						{
							bubbleInfo.setText(result);
							speechBubbleTV.setText(result);
							setVisibility(VISIBLE);

							speechBubbleClickListener.onFinish();
						}
					});
				}
			});
		}

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(ALIGN_PARENT_BOTTOM);

		// Positions are percentages of the given size: a vertical value of 25 with screenHeight
		// 2000 gives a 500px margin above the parent's bottom edge.
		int verticalPosition = (int) ((bubbleInfo.getVerticalPosition() / 100f) * screenHeight);

		// LEFT sets the left margin from the horizontal percentage and uses screenMargin on the
		// right; RIGHT mirrors that from the right edge; CENTER only adds screenMargin on the
		// right.
		switch(bubbleInfo.getAnchorType())
		{
			case LEFT:
				int horizontalPositionLeft = (int) ((bubbleInfo.getHorizontalPosition() / 100f) * screenWidth);
				layoutParams.addRule(ALIGN_PARENT_LEFT);
				layoutParams.setMargins(horizontalPositionLeft, 0, screenMargin, verticalPosition);
				break;
			case RIGHT:
				int horizontalPositionRight = (int) ((bubbleInfo.getHorizontalPosition() / 100f) * screenWidth);
				layoutParams.setMargins(screenMargin, 0, horizontalPositionRight, verticalPosition);
				layoutParams.addRule(ALIGN_PARENT_RIGHT);
				break;
			case CENTER:
				layoutParams.addRule(CENTER_HORIZONTAL);
				layoutParams.setMargins(0, 0, screenMargin, verticalPosition);
				break;
		}


		this.setLayoutParams(layoutParams);

		// Editing swaps in the EditText, fills it with the bubble's text and opens the keyboard on
		// it.
		if(editing)
		{
			speechBubbleET.setVisibility(VISIBLE);
			speechBubbleTV.setVisibility(GONE);
			speechBubbleET.setText(bubbleInfo.getText());

			KeyboardUtils.showKeyboard(getContext(), speechBubbleET);
		}
		else
		{
			speechBubbleET.setVisibility(GONE);
			speechBubbleTV.setVisibility(VISIBLE);
			speechBubbleTV.setText(bubbleInfo.getText());
		}
	}

	/**
	 * Reads whichever view is visible, so the result follows the editing flag passed to the last
	 * populate call.
	 */
	public String getText()
	{
		if(speechBubbleTV.getVisibility() == VISIBLE)
		{
			return speechBubbleTV.getText().toString();
		}
		else
		{
			return speechBubbleET.getText().toString();
		}
	}

	/**
	 * Updates only the TextView, not the EditText or the bubble info.
	 */
	public void setText(String text)
	{
		if(speechBubbleTV != null)
		{
			speechBubbleTV.setText(text);
		}
	}
}
