/*
 * Builds a vertical, right-aligned menu of two FeedMenuButton children for adding a caption and
 * adding friends, and passes their open and close callbacks on to an outer
 * FeedActionsMenuListener. isTooltipMode decides the state: in tooltip mode the label views show
 * and the buttons cannot be clicked, and otherwise listeners are attached to the buttons.
 * showLoadingFriend and showFriendButton cross-fade the friends button with a loading view, and
 * the loading view's visibility serves as the guard for both. show and hide slide the whole menu
 * 120dp sideways and share the showAnimation and hideAnimation fields, so each can stop the other.
 * While attached to a window the view is registered on the default EventBus, so a JiggleFriends
 * event shakes the friends button.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;

import la.blend.android.R;
import la.blend.android.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class introduces a menu with two buttons to choose one of the actions:
 * Adding a caption
 * Adding a friend
 */
public class FeedActionsMenuView extends LinearLayout
{

	@BindView(R.id.btn_feed_add_caption)
	FeedMenuButton addCaptionBtn;

	@BindView(R.id.btn_feed_add_friends)
	FeedMenuButton addFriendsBtn;

	@BindView(R.id.tv_add_caption_label)
	View addCaptionLabel;

	@BindView(R.id.tv_add_friend_label)
	View addFriendLabel;

	@BindView(R.id.ly_loading_add_friend)
	View loadingFriendsView;

	@BindView(R.id.add_friend_loading_spinner)
	ProgressBar addFriendLoadingSpinner;

	/**
	 * The last slide-in started by show; hide strips its listeners and stops it before starting a
	 * slide-out.
	 */
	private ObjectAnimator showAnimation;

	/**
	 * The last slide-out started by hide; show checks whether it is running and stops it before
	 * sliding in.
	 */
	private Animator hideAnimation;

	/**
	 * If this flag is true then this menu will display the guide label
	 */
	boolean isTooltipMode = false;

	/**
	 * Callbacks to whoever owns the menu; each call is skipped while no listener is set.
	 */
	public interface FeedActionsMenuListener
	{
		void onAddCaption();

		void onAddCaptionClose();

		void onAddFriend();

		void onAddFriendClose();
	}

	public FeedActionsMenuView(Context context)
	{
		super(context);
		init(null);
	}

	public FeedActionsMenuView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public FeedActionsMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	/**
	 * Outer listener; it may be null, and every call site checks it before calling.
	 */
	FeedActionsMenuListener feedActionsMenuListener;

	/**
	 * Inflates the layout into this view, binds the child fields, reads the tooltip attribute,
	 * then applies layout and styling. Binding must come before initializeViews and jiggle, which
	 * both use the bound buttons.
	 */
	private void init(AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ly_feed_actions_menu, this, true);
		ButterKnife.bind(this);

		if(attrs != null)
		{
			TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
					R.styleable.FeedActionsMenuView, 0, 0);
			try
			{
				// When the attribute is absent the menu stays in normal, clickable mode.
				isTooltipMode = typedArray.getBoolean(R.styleable.FeedActionsMenuView_tooltip, false);
			}
			finally
			{
				typedArray.recycle();
			}
		}

		setOrientation(VERTICAL);
		setGravity(Gravity.RIGHT);
		// Replaces any layout params given in XML with wrap width and match-parent height.
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 168dp of top padding pushes the buttons down from the top of the menu.
		setPadding(0, ScreenUtils.convertDpToPixel(168, getContext()), 0, 0);

		// MULTIPLY tints the spinner's indeterminate drawable with the transparentBlack50 color.
		addFriendLoadingSpinner.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.transparentBlack50),
				PorterDuff.Mode.MULTIPLY);

		initializeViews();
		// The shake plays once as soon as the view is built.
		jiggle();
		// With clipping off, the 100dp raise of the friends button and the scale springs inside
		// the buttons can draw outside this view's bounds and padding.
		setClipChildren(false);
		setClipToPadding(false);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The isRegistered check keeps a repeated attach from registering twice, which EventBus
		// rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Unregistering on detach stops the bus from delivering jiggle events to a view that is no
		// longer in a window.
		if(EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Applies isTooltipMode to the labels and buttons; it runs from init and again from
	 * setTooltipMode. Tooltip mode only makes the buttons unclickable and leaves any button
	 * listeners set earlier in place.
	 */
	void initializeViews()
	{
		if(isTooltipMode)
		{
			addCaptionLabel.setVisibility(VISIBLE);
			addFriendLabel.setVisibility(VISIBLE);

			addFriendsBtn.setClickable(false);
			addCaptionBtn.setClickable(false);
		}
		else
		{
			addCaptionLabel.setVisibility(GONE);
			addFriendLabel.setVisibility(GONE);

			addFriendsBtn.setClickable(true);
			addCaptionBtn.setClickable(true);

			// Opening the friends button raises it by 100dp and then notifies the owner; closing
			// notifies first and then lowers it after a 100ms delay.
			addFriendsBtn.setFeedMenuButtonListener(new FeedMenuButton.FeedMenuButtonListener()
			{
				@Override
				public void onOpen()
				{
					animateFriendButtonTop();
					if(feedActionsMenuListener != null)
					{
						feedActionsMenuListener.onAddFriend();
					}
				}

				@Override
				public void onClose()
				{
					if(feedActionsMenuListener != null)
					{
						feedActionsMenuListener.onAddFriendClose();
					}
					animateFriendButtonBackTo0();
				}
			});

			addCaptionBtn.setFeedMenuButtonListener(new FeedMenuButton.FeedMenuButtonListener()
			{
				@Override
				public void onOpen()
				{
					if(feedActionsMenuListener != null)
					{
						feedActionsMenuListener.onAddCaption();
					}

					// If the friends button is pushed, toggleClick flips its pushed flag and swaps
					// its image.
					if(addFriendsBtn.isPushed())
					{
						addFriendsBtn.toggleClick();
					}
				}

				@Override
				public void onClose()
				{
					if(feedActionsMenuListener != null)
					{
						feedActionsMenuListener.onAddCaptionClose();
					}
				}
			});
		}
	}

	/**
	 * Delivered on the main thread, so the animator in jiggle starts on the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onJiggleFriendsEvent(EventBus_JiggleFriends event)
	{
		this.jiggle();
	}

	/*
* This function will make the add friend button to do jiggling effect
* */
	public void jiggle()
	{
		// Shakes the friends button sideways: translationX goes 0, -5dp, +5dp, 0 over 200ms. A
		// repeat count of 2 with REVERSE plays it three times in all, the middle pass running
		// backwards.
		int distance = ScreenUtils.convertDpToPixel(5, getContext());
		ObjectAnimator animator = ObjectAnimator.ofFloat(addFriendsBtn, "translationX",
				new float[] { 0, -distance, distance, 0f });
		animator.setDuration(200);
		animator.setRepeatCount(2);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.start();
	}

	/**
	 * These forward to the button, whose close and open set its pushed flag and fire its listener
	 * without swapping images.
	 */
	public void closeFriendBtn()
	{
		addFriendsBtn.close();
	}

	public void openFriendsBtn() { addFriendsBtn.open(); }

	public void closeAddCaptionBtn()
	{
		addCaptionBtn.close();
	}

	public void setFeedActionsMenuListener(FeedActionsMenuListener feedActionsMenuListener)
	{
		this.feedActionsMenuListener = feedActionsMenuListener;
	}

	/**
	 * Re-runs initializeViews so the new mode takes effect on views that are already bound.
	 */
	public void setTooltipMode(boolean isTooltipMode)
	{
		this.isTooltipMode = isTooltipMode;
		initializeViews();
	}

	/**
	 * Moves the friends button from Y 0 to -100dp in 200ms. The start value is fixed at 0, so a
	 * call while the button is already raised snaps it back to 0 first.
	 */
	void animateFriendButtonTop()
	{
		ObjectAnimator animator = ObjectAnimator.ofFloat(addFriendsBtn, "translationY",
				new float[] { 0f, -ScreenUtils.convertDpToPixel(100, getContext()) });
		animator.setDuration(200);
		animator.start();
	}

	/**
	 * The reverse of animateFriendButtonTop, delayed by 100ms; it always starts from -100dp
	 * whatever the current offset.
	 */
	void animateFriendButtonBackTo0()
	{
		ObjectAnimator animator = ObjectAnimator.ofFloat(addFriendsBtn, "translationY",
				new float[] { -ScreenUtils.convertDpToPixel(100, getContext()), 0f });
		animator.setDuration(200);
		animator.setStartDelay(100);
		animator.start();
	}

	/**
	 * Cross-fades from the friends button to the loading view. The early return keeps a second
	 * call from restarting the fade while the loading view is showing.
	 */
	public void showLoadingFriend()
	{
		if(loadingFriendsView.getVisibility() == VISIBLE)
		{
			return;
		}

		addFriendsBtn.setClickable(false);
		ObjectAnimator hideMenuButtonAnimator = ObjectAnimator.ofFloat(addFriendsBtn, "alpha",
				new float[] { 1.0f, 0.0f });

		ObjectAnimator showLoadingFriendsAnimator = ObjectAnimator.ofFloat(loadingFriendsView,
				"alpha", new float[] { 0.0f, 1.0f });

		showLoadingFriendsAnimator.setStartDelay(50);

		// The loading view starts at alpha 0 so it does not appear fully opaque during its 50ms
		// start delay.
		loadingFriendsView.setAlpha(0f);
		loadingFriendsView.setVisibility(VISIBLE);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(hideMenuButtonAnimator, showLoadingFriendsAnimator);
		animatorSet.start();
	}

	/**
	 * The inverse of showLoadingFriend, guarded by the loading view being GONE. The loading view
	 * only becomes GONE when its fade-out ends, so a call during a running fade-out still passes
	 * the guard.
	 */
	public void showFriendButton()
	{
		if(loadingFriendsView.getVisibility() == GONE)
		{
			return;
		}

		addFriendsBtn.setClickable(true);
		ObjectAnimator showMenuButtonAnimator = ObjectAnimator.ofFloat(addFriendsBtn, "alpha",
				new float[] { 0.0f, 1.0f });

		ObjectAnimator hideLoadingFriendsAnimator = ObjectAnimator.ofFloat(loadingFriendsView, "alpha",
				new float[] { 1.0f, 0f });

		showMenuButtonAnimator.setStartDelay(50);
		hideLoadingFriendsAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				loadingFriendsView.setVisibility(GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		});

		// The button starts at alpha 0 so it does not appear fully opaque during its 50ms start
		// delay.
		addFriendsBtn.setAlpha(0f);
		addFriendsBtn.setVisibility(VISIBLE);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(showMenuButtonAnimator, hideLoadingFriendsAnimator);
		animatorSet.start();
	}

	/**
	 * Slides the menu in from 120dp to the right back to 0 with a quartic ease-out. It returns
	 * early only when the menu is visible and no hide is running, so a hide in progress is
	 * interrupted and reversed.
	 */
	public void show()
	{
		if(this.getVisibility() == VISIBLE && (hideAnimation == null || !hideAnimation.isRunning()))
		{
			return;
		}

		showAnimation = ObjectAnimator.ofFloat(this, "translationX",
				new float[] { ScreenUtils.convertDpToPixel(120, getContext()), 0f });
		showAnimation.setInterpolator(new EasingInterpolator(Ease.QUART_OUT));
		showAnimation.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				// Visibility is set when the slide begins, so a menu that hide left GONE reappears
				// as it moves in.
				FeedActionsMenuView.this.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{

			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		});
		// Listeners are removed before end() so the hide's onAnimationEnd, which sets GONE, does
		// not fire and hide the menu that is being shown.
		if(hideAnimation != null)
		{
			hideAnimation.removeAllListeners();
			hideAnimation.end();
			hideAnimation.cancel();
		}

		showAnimation.start();
	}

	/**
	 * Slides the menu from 0 to 120dp right and sets it GONE when the slide ends. It returns early
	 * only once GONE, so a second hide during a running one starts over from 0.
	 */
	public void hide()
	{
		if(this.getVisibility() == GONE)
		{
			return;
		}

		hideAnimation = ObjectAnimator.ofFloat(this, "translationX",
				new float[] { 0f, ScreenUtils.convertDpToPixel(120, getContext()) });
		hideAnimation.setInterpolator(new EasingInterpolator(Ease.QUART_OUT));
		hideAnimation.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				FeedActionsMenuView.this.setVisibility(GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		});
		// The slide-in's listeners are cleared first so its start callback cannot make the view
		// VISIBLE again while it is being ended.
		if(showAnimation != null)
		{
			showAnimation.removeAllListeners();
			showAnimation.end();
			showAnimation.cancel();
		}
		hideAnimation.start();
	}

	/**
	 * An empty event class; posting an instance on the default EventBus makes every attached menu
	 * run jiggle.
	 */
	public static class EventBus_JiggleFriends
	{

	}

}
