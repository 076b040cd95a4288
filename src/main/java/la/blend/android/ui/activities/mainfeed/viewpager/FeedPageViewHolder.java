/*
 * Shows one feed page: a foreground image, a headline that is either a remote image or an editable
 * floating text entity, and an onboarding popup for headline editing. bind resets the page for a
 * feed item, and showHeadline then animates whichever headline applies. Editing starts from
 * startEditHeadline or from a tap on the entity, and runs through startTextEntityEditing, which
 * posts an EventBus event carrying this holder as the HeadlineEditViewCallback. The editor reports
 * back through textChanged, onFontChange, onEditClose and onEditCancel, which act on the entity
 * selected in the MotionView. The editing flag and currentFeedItem are shared by these calls, and
 * bind must have set currentFeedItem before onEditClose or onEditCancel runs, since both
 * dereference it without a null check.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.motionview.BubbleLayer;
import la.blend.android.models.motionview.Font;
import la.blend.android.ui.activities.mainfeed.customfeedviews.TextBubbleOnboardingPopup;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.HeadlineEditView;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.MotionView;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieHeadlineEntity;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieMotionEntity;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.FontProvider;
import la.blend.android.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class FeedPageViewHolder extends RecyclerView.ViewHolder implements HeadlineEditView.HeadlineEditViewCallback {

	/**
	 * Log tag used by textChanged.
	 */
	private static final String TAG = "FeedPageViewHolder";
	@BindView(R.id.iv_feed_page_foreground)
	ImageView foregroundIV;

	/**
	 * Starts false and is only read through isForegroundLoaded here.
	 */
	boolean foregroundLoaded = false;

    @BindView(R.id.feed_page_top_content_container)
    public RelativeLayout topContentContainer;

    @BindView(R.id.iv_feed_page_headline)
    public ImageView headlineIV;

	/**
	 * Reset to null by bind, so a listener set for an earlier item does not carry over to a
	 * recycled holder.
	 */
	ForegroundLoadingListener foregroundLoadingListener = null;

    @BindView(R.id.floating_headline_view)
    public MotionView floatingHeadlineContainerView;

    @BindView(R.id.edit_headline_onboarding_popup)
	TextBubbleOnboardingPopup editHeadlineOnboardingPopup;

    /**
     * Set when an edit starts and cleared by onEditClose or onEditCancel; while set, showHeadline
     * does not add the custom headline entity.
     */
    boolean editing = false;

    /**
     * Feed item from the last bind call that was not a DUMMY_POST; the edit callbacks read and
     * write its headline state.
     */
    IFeedCellModel currentFeedItem;

	int containerWidth;
	int containerHeight;

	/**
	 * One LayoutParams instance is shared by foregroundIV and floatingHeadlineContainerView, so
	 * both fill a screen-sized box centred in their parent.
	 */
	RelativeLayout.LayoutParams picturesLayoutParams;

	private FontProvider fontProvider;

	/**
	 * Also set here so addHeadline can size new entities; addHeadline re-reads the screen size if
	 * this is null.
	 */
	ScreenUtils.ScreenDimensions screenDimensions;

	/**
	 * ButterKnife.bind must run first because the bound views are used right after it.
	 * screenDimensions is dereferenced at once, so it must not be null here.
	 */
	public FeedPageViewHolder(View view, ScreenUtils.ScreenDimensions screenDimensions) {
		super(view);
		ButterKnife.bind(this, view);

		this.containerWidth = screenDimensions.getWidth();
		this.containerHeight = screenDimensions.getHeight();

		picturesLayoutParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
		picturesLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		foregroundIV.setLayoutParams(picturesLayoutParams);

		fontProvider = new FontProvider(view.getResources());

		floatingHeadlineContainerView.setLayoutParams(picturesLayoutParams);

		this.screenDimensions = screenDimensions;

	}

	/**
	 * A DUMMY_POST item returns before anything is reset, so the holder keeps the previous item,
	 * listener and headline entities.
	 */
	public void bind(IFeedCellModel feedItem) {
		if (feedItem.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.DUMMY_POST) {
			return;
		}

		this.currentFeedItem = feedItem;
		foregroundLoadingListener = null;

        // The callback is set again and old entities are cleared so that a recycled holder does
        // not show the previous item's custom headline. The entity itself is added later by
        // showHeadline.
        floatingHeadlineContainerView.setMotionViewCallback(motionViewCallback);
        editHeadlineOnboardingPopup.setVisibility(View.GONE);
        floatingHeadlineContainerView.resetEntities();

        if (currentFeedItem.getCustomHeadline() != null) {
            headlineIV.setVisibility(View.GONE);
            floatingHeadlineContainerView.setVisibility(View.VISIBLE);
        } else {
            // With no custom headline and an empty URL, neither headline view is touched here.
            if (!TextUtils.isEmpty(feedItem.getGenieHeadlineURL())) {
                headlineIV.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).load(feedItem.getGenieHeadlineURL()).fitCenter().into(headlineIV);
                // The container is made transparent because showHeadline passes it to the headline
                // animation.
                topContentContainer.setAlpha(0f);
            }
        }
	}

	/**
	 * Kept in a field so that startEditHeadline can stop the image headline animation.
	 */
	private AnimatorSet headlineAnimation;
	private ObjectAnimator customHeadlineAnimation;

    /**
     * Picks one of two paths. An item with no custom headline and a non-empty URL gets the image
     * animation, and the method returns. Otherwise, when not editing, the custom headline entity
     * is added and faded in.
     */
    public void showHeadline() {
		if (currentFeedItem != null) {
			if (currentFeedItem.getCustomHeadline() == null && !TextUtils.isEmpty(currentFeedItem.getGenieHeadlineURL())) {
				headlineAnimation = AnimationUtils.getHeadlineAnimation(topContentContainer, currentFeedItem.getHeadlineAnimationType(),
						currentFeedItem.getStickerHeadlineShowDelay());
				headlineAnimation.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationEnd(Animator animator) {
						// The edit-headline onboarding is shown only after the friends, share and
						// read onboardings are done and this one is not. currentFeedItem is
						// re-read at animation end, because bind may have replaced it while the
						// animation ran.
						IUserManager userManager = GeniesApplication.getApplication().getUserManager();
						if (userManager.getUserCompletedFriendsOnboarding() && userManager.getUserCompletedShareOnboarding()
								&& userManager.getUserCompletedReadOnboarding() && !userManager.getUserCompletedEditHeadlineOnboarding()
								&& currentFeedItem != null
								&& !TextUtils.isEmpty(currentFeedItem.getGenieHeadlineURL())) {
							AnimationUtils.vibrateWaveButtonPress();
							showHeadlineOnboarding();
						}
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				});
				headlineAnimation.start();
				return;
			}
		}

		// Reached when the item has a custom headline or has no headline URL.
		if (!editing && currentFeedItem != null) {
			floatingHeadlineContainerView.addEntity(currentFeedItem.getCustomHeadline());

			customHeadlineAnimation = ObjectAnimator.ofFloat(floatingHeadlineContainerView, "alpha", new float[]{0, 1});
			customHeadlineAnimation.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					// The view becomes visible only when the fade starts at alpha 0, so it appears
					// gradually and does not flash at full opacity.
					floatingHeadlineContainerView.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAnimationEnd(Animator animator) {

				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			floatingHeadlineContainerView.invalidate();

			headlineIV.setVisibility(View.GONE);
			customHeadlineAnimation.start();
		}

    }

    /**
     * Hide the headline view.
     */
    public void hideHeadline() {
        // Hides both headline kinds at once, without animation.
        floatingHeadlineContainerView.setVisibility(View.GONE);
        topContentContainer.setAlpha(0f);
    }

    public void hideHeadlineOnboarding() {
        editHeadlineOnboardingPopup.setVisibility(View.GONE);
    }



	public boolean isForegroundLoaded() {
		return foregroundLoaded;
	}

	public ForegroundLoadingListener getForegroundLoadingListener() {
		return foregroundLoadingListener;
	}

	public void setForegroundLoadingListener(ForegroundLoadingListener foregroundLoadingListener) {
		this.foregroundLoadingListener = foregroundLoadingListener;
	}

    /**
     * Creates and selects a new headline entity through addHeadline, then stops any image headline
     * animation.
     */
    public void startEditHeadline() {
        editing = true;
        addHeadline();

        if (headlineAnimation != null) {
            // Listeners are removed before end(), so ending the animation does not fire
            // onAnimationEnd and pop up the onboarding. The alpha is then set to 0 so the image
            // headline disappears behind the new entity.
            headlineAnimation.removeAllListeners();
            headlineAnimation.end();
            headlineAnimation.cancel();
            topContentContainer.setAlpha(0f);
        }
    }

    public void showHeadlineOnboarding() {
        editHeadlineOnboardingPopup.show(itemView.getResources().getString(R.string.edit_headline_onboarding));
    }

    /**
     * Empty event class; its type alone identifies it to EventBus subscribers.
     */
    public static class EventBus_ShowEditHeadlineOnboarding {
    }

	public static interface ForegroundLoadingListener {
		void onForegroundLoaded();
	}

    /**
     * Posted by startTextEntityEditing. As an inner class, each instance also holds a reference to
     * the posting holder.
     */
    public class EventBus_EditHeadlineStarted {
        String text;
        HeadlineEditView.HeadlineEditViewCallback headlineEditViewCallback;
        GenieHeadlineEntity genieHeadlineEntity;

        public EventBus_EditHeadlineStarted(GenieHeadlineEntity genieHeadlineEntity, HeadlineEditView.HeadlineEditViewCallback headlineEditViewCallback) {
            // The text is copied from the layer when the event is built, so later edits to the
            // layer do not change it.
            this.text = genieHeadlineEntity.getLayer().getText();
            this.headlineEditViewCallback = headlineEditViewCallback;
            this.genieHeadlineEntity = genieHeadlineEntity;
        }

        public String getText() {
            return text;
        }

        public HeadlineEditView.HeadlineEditViewCallback getHeadlineEditViewCallback() {
            return headlineEditViewCallback;
        }

        public GenieHeadlineEntity getGenieHeadlineEntity() {
            return genieHeadlineEntity;
        }
    }

    public class EventBus_EditHeadlineEnded {
    }

    /**
     * Posts the edit-started event only when a headline entity is selected. editing is set to true
     * even when nothing is posted.
     */
    private void startTextEntityEditing() {
        editing = true;
        editHeadlineOnboardingPopup.hide();
        final GenieHeadlineEntity textEntity = currentHeadlineEntity();
        if (textEntity != null) {
            hideFloatingHeadlineView();
            EventBus.getDefault().post(new EventBus_EditHeadlineStarted(textEntity, this));
        }
    }

    @Nullable
    private GenieHeadlineEntity currentHeadlineEntity() {
        // Returns the selected entity only if it is a GenieHeadlineEntity; any other selection, or
        // none, gives null.
        if (floatingHeadlineContainerView != null && floatingHeadlineContainerView.getSelectedEntity() instanceof GenieHeadlineEntity) {
            return (GenieHeadlineEntity) floatingHeadlineContainerView.getSelectedEntity();
        } else {
            return null;
        }
    }

    @Override
    public void textChanged(@NonNull String text) {
        Log.e(TAG, "textChanged: " + text);
        final GenieHeadlineEntity textEntity = currentHeadlineEntity();
        topContentContainer.setAlpha(0f);

        if (textEntity != null) {
            BubbleLayer textLayer = textEntity.getLayer();
            if (!text.equals(textLayer.getText())) {
                textLayer.setText(text);
                textEntity.updateEntity();
                floatingHeadlineContainerView.invalidate();
            }
        }

        if (currentFeedItem != null) {
            // The selected entity is stored as the custom headline, which is null when nothing is
            // selected.
            currentFeedItem.setCustomHeadline(textEntity);
        }
    }

    @Override
    public void onEditClose() {
        if (currentFeedItem.getHeadlineEdited() || (currentFeedItem.getCustomHeadline() != null
                && !TextUtils.isEmpty(currentFeedItem.getCustomHeadline().getLayer().getText()))) {
            if (!currentFeedItem.getHeadlineEdited()) {
                GenieHeadlineEntity textEntity = currentHeadlineEntity();
                PointF entityCenter = textEntity.absoluteCenter();
                // keep the headline's top edge at least 88dp from the top
                if (entityCenter.y < ((textEntity.getHeight() * 0.5f) + ScreenUtils.convertDpToPixel(88f, itemView.getContext()))) {
                    entityCenter.y = (textEntity.getHeight() * 0.5f) + ScreenUtils.convertDpToPixel(88f, itemView.getContext());
                    textEntity.moveCenterTo(entityCenter);
                    floatingHeadlineContainerView.invalidate();
                }
            }
        }
        // Marking the item as edited makes later closes skip the position check, and makes
        // onEditCancel show the floating view instead of the image.
        currentFeedItem.setHeadlineEdited(true);
        editing = false;
        showFloatingHeadlineView();
    }

    @Override
    public void onEditCancel() {
        editing = false;
        if (!TextUtils.isEmpty(currentFeedItem.getGenieHeadlineURL()) && !currentFeedItem.getHeadlineEdited()) {
            headlineIV.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext()).load(currentFeedItem.getGenieHeadlineURL()).fitCenter().into(headlineIV);
            topContentContainer.setAlpha(1f);
        } else {
            showFloatingHeadlineView();
        }
    }

    @Override
    public void onFontChange(String fontName) {
        currentHeadlineEntity().getLayer().getFont().setTypeface(fontName);
        currentHeadlineEntity().resetFont();
        floatingHeadlineContainerView.invalidate();
        currentHeadlineEntity().updateEntity();
    }

    /**
     * Only a tap starts editing; selection and double tap do nothing.
     */
    private final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {

        @Override
        public void onEntitySelected(@Nullable GenieMotionEntity entity) {
        }

        @Override
        public void onEntityDoubleTap(@NonNull final GenieMotionEntity entity) {
        }

        @Override
        public void onEntityTap(@NonNull GenieMotionEntity entity) {
            AnimationUtils.vibrateForButtonPress();
            startTextEntityEditing();
        }
    };

    /**
     * Builds an entity sized to the screen width and the MotionView's current height, then places
     * its top edge 88dp below the top, the same limit onEditClose enforces. startTextEntityEditing
     * posts the edit event only if this entity has become the selected one.
     */
    protected void addHeadline() {
        final BubbleLayer textLayer = bubbleLayer();

        if (screenDimensions == null) {
			screenDimensions = ScreenUtils.getScreenDimensions(itemView.getContext());
		}

        GenieHeadlineEntity textEntity = new GenieHeadlineEntity(textLayer, screenDimensions.getWidth(), floatingHeadlineContainerView.getHeight(), fontProvider, itemView.getContext());
        floatingHeadlineContainerView.addEntityAndPosition(textEntity);

        PointF entityCenter = textEntity.absoluteCenter();
        // Example: an 80px-tall entity at density 3 (88dp = 264px) gets centre y = 40 + 264 = 304.
        entityCenter.y = (textEntity.getHeight() * 0.5f) + ScreenUtils.convertDpToPixel(88f, itemView.getContext());
        textEntity.moveCenterTo(entityCenter);

        floatingHeadlineContainerView.invalidate();

        startTextEntityEditing();
    }

    /**
     * The colour comes from the item's headline info and is parsed with Color.parseColor, which
     * throws IllegalArgumentException for an unparseable string. Black is used when that colour is
     * missing or empty. The size is always 54 and the typeface is the provider's default.
     */
    private BubbleLayer bubbleLayer() {
        final BubbleLayer textLayer = new BubbleLayer();
        final Font font = new Font();

        if (currentFeedItem != null && currentFeedItem.getHeadlineInfo() != null && !TextUtils.isEmpty(currentFeedItem.getHeadlineInfo().getHeadlineColor())) {
            font.setColor(Color.parseColor(currentFeedItem.getHeadlineInfo().getHeadlineColor()));
        } else {
            font.setColor(Color.BLACK);
        }

        font.setSize(54);

        font.setTypeface(fontProvider.getDefaultFontName());
        textLayer.setFont(font);
        return textLayer;
    }

    /**
     * Fades the floating headline out and sets it to GONE when the fade ends, so it no longer
     * takes layout space or touches.
     */
    void hideFloatingHeadlineView() {
        ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(floatingHeadlineContainerView, "alpha", new float[]{1, 0});
        hideAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                floatingHeadlineContainerView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        hideAnimation.start();

    }

    /**
     * Reverses hideFloatingHeadlineView: the view becomes visible at alpha 0 when the fade starts,
     * then rises to 1.
     */
    void showFloatingHeadlineView() {
        ObjectAnimator showAnimation = ObjectAnimator.ofFloat(floatingHeadlineContainerView, "alpha", new float[]{0, 1});
        showAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                floatingHeadlineContainerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        showAnimation.start();
    }

}
