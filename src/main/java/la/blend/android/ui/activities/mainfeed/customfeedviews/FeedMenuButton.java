/*
 * A button with two images that swaps them on each click. A click runs toggleClick, which notifies
 * the listener, flips the pushed flag, shows the other image and springs its scale from 0 to 1.
 * The normal and pushed drawables come from XML attributes and are applied only when set. open and
 * close only change the flag and notify the listener; the images stay as they are.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;

public class FeedMenuButton extends RelativeLayout
{

	// Flag to check if this button is pushed or not. true => pushed, false => de-pushed
	boolean pushed = false;

	public interface FeedMenuButtonListener
	{
		void onOpen();

		void onClose();
	}

	@BindView(R.id.iv_menu_button_state_normal)
	ImageView normalStateIV;

	@BindView(R.id.iv_menu_button_state_pushed)
	ImageView pushedStateIV;

	/**
	 * May be null; every call site checks it before calling.
	 */
	FeedMenuButtonListener feedMenuButtonListener;

	/*
	* These are set from the XML attributes.
	* To avoid 0 resource while the class is obtaining the resource
	* the -1 value is initialized at first.
	* */
	int normalStateResource = -1;
	int pushedStateResource = -1;

	public FeedMenuButton(Context context)
	{
		super(context);
		init(null);
	}

	public FeedMenuButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public FeedMenuButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ly_feed_menu_button, this, true);
		ButterKnife.bind(this);

		if(attrs != null)
		{
			TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
					R.styleable.FeedMenuButton, 0, 0);
			try
			{
				// -1 is returned when an attribute is not set.
				normalStateResource = typedArray.getResourceId(R.styleable.FeedMenuButton_normal,
						-1);
				pushedStateResource = typedArray.getResourceId(R.styleable.FeedMenuButton_pushed,
						-1);
			}
			finally
			{
				typedArray.recycle();
			}
		}

		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Clickable by default; FeedActionsMenuView turns this off in tooltip mode.
		setClickable(true);

		// Only attributes that are set replace the images from the inflated layout, and the pushed
		// image is hidden only when a pushed resource is given.
		if(normalStateResource != -1)
		{
			this.normalStateIV.setImageResource(normalStateResource);
		}
		if(pushedStateResource != -1)
		{
			this.pushedStateIV.setImageResource(pushedStateResource);
			this.pushedStateIV.setVisibility(GONE);
		}

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				toggleClick();
			}
		});

		setClipChildren(false);
	}

	/**
	 * Picks the outgoing and incoming images from the current flag before flipping it. The
	 * listener's onOpen runs in both directions, and it runs before the flip, so isPushed inside
	 * the callback still returns the old state.
	 */
	void toggleClick()
	{
		final View stateOut;
		final View stateIn;

		if(!pushed)
		{
			stateOut = normalStateIV;
			stateIn = pushedStateIV;
		}
		else
		{
			stateOut = pushedStateIV;
			stateIn = normalStateIV;
		}

		if(feedMenuButtonListener != null)
		{
			feedMenuButtonListener.onOpen();
		}

		pushed = !pushed;

		stateOut.setVisibility(GONE);
		stateIn.setVisibility(VISIBLE);

		// A spring on X runs from 0 to 1. Each X update retargets the Y spring to the current X
		// scale, so Y follows X instead of running its own curve from a set start value.
		final SpringAnimation animationInX = new SpringAnimation(stateIn, DynamicAnimation.SCALE_X, 1f);

		final SpringAnimation animationInY = new SpringAnimation(stateIn, DynamicAnimation.SCALE_Y, 1f);

		animationInX.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener()
		{
			@Override
			public void onAnimationUpdate(DynamicAnimation dynamicAnimation, float scale, float velocity)
			{
				animationInY.animateToFinalPosition(scale);
			}
		});

		animationInX.setStartValue(0f);
		animationInX.start();
	}

	public boolean isPushed()
	{
		return pushed;
	}

	/**
	 * Clears the flag and fires onClose; the visible image and its scale are left as they are.
	 */
	public void close()
	{
		this.pushed = false;

		if(feedMenuButtonListener != null)
		{
			feedMenuButtonListener.onClose();
		}
	}

	public void setFeedMenuButtonListener(FeedMenuButtonListener feedMenuButtonListener)
	{
		this.feedMenuButtonListener = feedMenuButtonListener;
	}

	/**
	 * Sets the flag and fires onOpen; the visible image is not swapped.
	 */
	public void open()
	{
		this.pushed = true;
		if(feedMenuButtonListener != null)
		{
			feedMenuButtonListener.onOpen();
		}
	}
}
