/*
 * Builds a picker of two concentric SeekArc wheels over two stacked background images, with a
 * spring-animated OK button. Constructors call init, which inflates the layout, sizes everything
 * from the screen width and wires the wheels; a host then calls initWith for each builder screen
 * and receives wheel moves and OK clicks through the WheelListener it registered. initWith
 * alternates which background image is in front, cross-fading them when the screen name changes,
 * while showOKButton and hideOKButton share the spring fields so each can cut the other short.
 */
package la.blend.android.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import la.blend.android.models.characterbuilder.ICharacterBuilderScreen;
import la.blend.android.utils.ScreenUtils;

public class CharacterWheelView extends RelativeLayout {

	public static final String TAG = CharacterWheelView.class.getSimpleName();

	/**
	 * The five bound views are filled in by ButterKnife.bind in init and are null before that
	 * call.
	 */
	@BindView(R.id.main_wheel)
	SeekArc bigWheel;

	@BindView(R.id.secondary_wheel)
	SeekArc smallWheel;

	@BindView(R.id.iv_main_wheel_bg)
	ImageView mainWheelBGIV;

	@BindView(R.id.iv_secondary_wheel_bg)
	ImageView secondaryWheelIV;

	@BindView(R.id.btn_wheel_ok)
	View okBtn;

	/**
	 * Receives wheel progress and OK clicks; while null, those events are dropped.
	 */
	WheelListener wheelListener;

	/**
	 * Which background is in front: 1 for mainWheelBGIV, 2 for secondaryWheelIV; initWith flips it
	 * on every call.
	 */
	int wheelIndex = 1;
	/**
	 * Name of the screen passed to the previous initWith; null until the first call, so the first
	 * call does not cross-fade.
	 */
	String lastScreenName = null;
	private ObjectAnimator showNewWheelScaleAnim;
	private ObjectAnimator showNewWheelScaleYAnim;
	private ObjectAnimator showNewWheelFadeAnim;
	private AnimatorSet changeWheelsAnimatorSet;
	private ObjectAnimator hideWheelFadeAnim;
	private ObjectAnimator hideWheelScaleXAnim;
	private ObjectAnimator hideWheelScaleYAnim;
	ScreenUtils.ScreenDimensions screenDimensions;
	/**
	 * Height of this view and both backgrounds, set in init to three quarters of the screen width.
	 */
	int viewHeight;

	/**
	 * Spring trios for the OK button: the first of each trio drives scaleX and the other two
	 * follow it.
	 */
	SpringAnimation showAnim1;
	SpringAnimation showAnim2;
	SpringAnimation showAnim3;
	SpringAnimation hideAnim1;
	SpringAnimation hideAnim2;
	SpringAnimation hideAnim3;

    public CharacterWheelView(Context context) {
        super(context);
		init();
    }

    public CharacterWheelView(Context context, AttributeSet attrs) {
        super(context,attrs);
		init();
    }

    public CharacterWheelView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
		init();
    }

	/**
	 * Hides the OK button, shows only the wheels whose item list is non-empty, then swaps the
	 * front background. Example: a first call with screen A shows secondaryWheelIV without
	 * animation and leaves wheelIndex at 2; a second call with screen B fades secondaryWheelIV out
	 * and mainWheelBGIV in and sets wheelIndex back to 1; a repeat call with B flips the index
	 * again without animating.
	 */
	public void initWith(ICharacterBuilderScreen hostedScreen, Drawable secondaryImage){
		hideOKButton();

		smallWheel.setVisibility(View.VISIBLE);
		bigWheel.setVisibility(View.VISIBLE);

		// A null or empty list hides that wheel with GONE, so it also takes no layout space.
		if(hostedScreen.getBigWheelItems() == null || hostedScreen.getBigWheelItems().size() == 0){
			bigWheel.setVisibility(View.GONE);
		}

		if(hostedScreen.getSmallWheelItems() == null || hostedScreen.getSmallWheelItems().size() == 0){
			smallWheel.setVisibility(View.GONE);
		}

		final ImageView currentWheelBackground;
		final ImageView nextWheelBackground;

		if(wheelIndex == 1){
			currentWheelBackground = mainWheelBGIV;
			nextWheelBackground = secondaryWheelIV;
		}else{
			currentWheelBackground = secondaryWheelIV;
			nextWheelBackground = mainWheelBGIV;
		}
		// A null image keeps whatever drawable the incoming background already had.
		if(secondaryImage != null){
			nextWheelBackground.setImageDrawable(secondaryImage);
		}
		wheelIndex = wheelIndex == 1 ? 2 : 1;
		nextWheelBackground.setVisibility(View.VISIBLE);
		// The incoming background was just made visible, and it may be the one a still-running set
		// is fading out; stripping the fade listener before cancel and end stops its end callback
		// from setting that view GONE.
		if(changeWheelsAnimatorSet != null){
			if(hideWheelFadeAnim != null){
				hideWheelFadeAnim.removeAllListeners();
			}
			changeWheelsAnimatorSet.cancel();
			changeWheelsAnimatorSet.end();
		}
		//Animate to change wheels
		if(lastScreenName != null && !lastScreenName.equals(hostedScreen.getName())){
			//TODO:Replace hardcoded dimensions here
			showNewWheelScaleAnim = ObjectAnimator.ofFloat(nextWheelBackground, "scaleX", 0.8f, 1.f);
			// The incoming background grows from 0.8 to full size while fading in from 0, the
			// outgoing one shrinks and fades the opposite way, and all six run together with the
			// default duration.
			showNewWheelScaleYAnim = ObjectAnimator.ofFloat(nextWheelBackground, "scaleY", 0.8f, 1.f);
			showNewWheelFadeAnim = ObjectAnimator.ofFloat(nextWheelBackground, "alpha", 0.f, 1.f);
			hideWheelScaleXAnim = ObjectAnimator.ofFloat(currentWheelBackground, "scaleX", 1.f, 0.8f);
			hideWheelScaleYAnim = ObjectAnimator.ofFloat(currentWheelBackground, "scaleY", 1.f, 0.8f);
			hideWheelFadeAnim = ObjectAnimator.ofFloat(currentWheelBackground, "alpha", 1.f, 0.f);

			// Only the end of the fade hides the outgoing background, which is why initWith
			// removes this listener before cutting a set short.
			hideWheelFadeAnim.addListener(new Animator.AnimatorListener() {
				@Override public void onAnimationStart(final Animator animator) {

				}

				@Override public void onAnimationEnd(final Animator animator) {
					currentWheelBackground.setVisibility(GONE);
				}

				@Override public void onAnimationCancel(final Animator animator) {

				}

				@Override public void onAnimationRepeat(final Animator animator) {

				}
			});

			changeWheelsAnimatorSet = new AnimatorSet();
			changeWheelsAnimatorSet.playTogether(showNewWheelScaleAnim, showNewWheelScaleYAnim,
					showNewWheelFadeAnim, hideWheelScaleXAnim, hideWheelScaleYAnim, hideWheelFadeAnim);

			changeWheelsAnimatorSet.start();
		}

		// Recorded after the comparison so the next call compares against this screen.
		lastScreenName = hostedScreen.getName();
	}

	/**
	 * Inflating with attachToRoot true makes the layout's views children of this view, which must
	 * happen before ButterKnife.bind can find them. Example: a 1080-pixel-wide screen gives
	 * viewHeight 810.
	 */
	void init(){
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.ly_character_wheel_view, this, true);

		screenDimensions = ScreenUtils.getScreenDimensions(getContext());
		viewHeight = (int) (screenDimensions.getWidth() * 0.75f);

		ButterKnife.bind(this);

		// These params replace any set by a parent layout, fixing this view and both backgrounds
		// to full width and viewHeight tall.
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight));
		mainWheelBGIV.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight));
		secondaryWheelIV.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight));

		setBackgroundColor(getResources().getColor(android.R.color.white));
		setClickable(true); //Consumes clicks that none of the children handle

		setupWheelUIs();

		// The button hides itself before notifying the listener, so the listener sees it already
		// on its way out.
		okBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(final View v) {
				hideOKButton();

				if(wheelListener != null){
					wheelListener.okButtonClicked();
				}
			}
		});
	}

	/**
	 * Sizes both wheels as centred squares and forwards their progress to wheelListener. Example
	 * with viewHeight 810: the big wheel is 810 pixels square with 60 dp padding, the small one
	 * 810 / 1.75 = 462 pixels after truncation with 36 dp padding.
	 */
	void setupWheelUIs(){
		//TODO:Calibrate this size, should be based on arc area
		//TODO:make this relative sizes to the big background
		int wheelWidthEdge = ScreenUtils.convertDpToPixel(60, getContext());

		RelativeLayout.LayoutParams bigWheelParams = new RelativeLayout.LayoutParams(viewHeight, viewHeight);
		bigWheelParams.addRule(CENTER_IN_PARENT);
		bigWheel.setLayoutParams(bigWheelParams);
		bigWheel.setPadding(wheelWidthEdge, wheelWidthEdge, wheelWidthEdge, wheelWidthEdge);
		// With a maximum of 359, progress takes 360 values from 0 to 359, the range WheelListener
		// documents.
		bigWheel.setMax(359);
		bigWheel.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override public void onProgressChanged(final SeekArc seekArc, final int i, final boolean b) {

			}

			@Override public void onStartTrackingTouch(final SeekArc seekArc) {

			}

			@Override public void onStopTrackingTouch(final SeekArc seekArc) {

			}
		});

		int smallerWheelSize = (int) ((viewHeight)/1.75f);
		//TODO:Calibrate this size, should be based on arc area
		int smallerWheelWidthEdge = ScreenUtils.convertDpToPixel(36, getContext());
		RelativeLayout.LayoutParams smallerWheelParams = new RelativeLayout.LayoutParams(smallerWheelSize, smallerWheelSize);
		smallerWheelParams.addRule(CENTER_IN_PARENT);
		smallWheel.setLayoutParams(smallerWheelParams);
		smallWheel.setPadding(smallerWheelWidthEdge, smallerWheelWidthEdge,
				smallerWheelWidthEdge, smallerWheelWidthEdge);
		smallWheel.setMax(359);

		// Only the progress value is forwarded; the touch-tracking callbacks and the boolean flag
		// are ignored.
		bigWheel.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override public void onProgressChanged(final SeekArc seekArc, final int i, final boolean b) {
				if(wheelListener != null){
					wheelListener.onBigWheelProgressChanged(i);
				}
			}

			@Override public void onStartTrackingTouch(final SeekArc seekArc) {

			}

			@Override public void onStopTrackingTouch(final SeekArc seekArc) {

			}
		});

		smallWheel.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override public void onProgressChanged(final SeekArc seekArc, final int i, final boolean b) {
				if(wheelListener != null){
					wheelListener.onSmallWheelProgressChanged(i);
				}
			}

			@Override public void onStartTrackingTouch(final SeekArc seekArc) {

			}

			@Override public void onStopTrackingTouch(final SeekArc seekArc) {

			}
		});
	}

	/**
	 * Moves the big wheel, expecting a value within 0 to 359 given its maximum.
	 */
	public void setBigWheelProgress(int progress){
		bigWheel.setProgress(progress);
	}

	public void setSmallWheelProgress(int progress){
		smallWheel.setProgress(progress);
	}

	public void setWheelListener(WheelListener wheelListener){
		this.wheelListener = wheelListener;
	}

	/**
	 * Implemented by the host and registered through setWheelListener.
	 */
	public interface WheelListener{
		//Range: 0-359
		void onBigWheelProgressChanged(int progress);
		//Range: 0-359
		void onSmallWheelProgressChanged(int progress);
		//Animates in an OK button upon applying or selecting a color, or something else
		void okButtonClicked();
	}

	/**
	 * Returns early while visible, unless a hide spring is still running, because GONE is set only
	 * when it ends.
	 */
	public void showOKButton(){
		if(okBtn.getVisibility() == VISIBLE && (hideAnim1 == null || !hideAnim1.isRunning())){
			return;
		}

			// Finishing the hide spring and then removing its end listener keeps that pending end
			// callback from setting the button GONE after it is shown again.
			if(hideAnim1 != null) {
				hideAnim1.skipToEnd();
				hideAnim1.removeEndListener(hideAnimationListener);
			}


		okBtn.setVisibility(View.VISIBLE);
		// Each show creates fresh springs toward full scale and opacity; showAnim2 and showAnim3
		// are not started here but are started and retargeted by animateToFinalPosition from
		// showAnim1's updates.
		showAnim1 = new SpringAnimation(okBtn, DynamicAnimation.SCALE_X, 1f);
		showAnim2 = new SpringAnimation(okBtn, DynamicAnimation.SCALE_Y, 1f);
		showAnim3 = new SpringAnimation(okBtn, DynamicAnimation.ALPHA, 1f);

		//simply starts all three animations in the same way
		showAnim1.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
			// Each frame retargets scaleY and alpha to scaleX's current value, for example scaleX
			// at 0.85 sends both springs toward 0.85, so they trail it.
			@Override public void onAnimationUpdate(final DynamicAnimation dynamicAnimation, final float value, final float l) {
				showAnim2.animateToFinalPosition(value);
				showAnim3.animateToFinalPosition(value);
			}
		});

		// Starting at 0.7 rather than the current scale makes the button pop from 70 percent each
		// time it is shown.
		showAnim1.setStartValue(0.7f);
		showAnim1.start();
	}

	/**
	 * Runs whether the hide spring finished or was cancelled, since the canceled flag is ignored;
	 * showOKButton detaches it before showing the button again.
	 */
	DynamicAnimation.OnAnimationEndListener hideAnimationListener = new DynamicAnimation.OnAnimationEndListener() {
		@Override
		public void onAnimationEnd(
				final DynamicAnimation animation, final boolean canceled,
				final float value, final float velocity) {
			okBtn.setVisibility(GONE);
		}
	};

	/**
	 * Snapping any show spring to its end first keeps it from pulling against the new hide spring;
	 * the hide springs shrink and fade the button from 1 to 0 and the end listener then sets it
	 * GONE. It runs from initWith and the OK click even when the button is already hidden.
	 */
	public void hideOKButton(){
		if(showAnim1 != null){
			showAnim1.skipToEnd();
		}
		hideAnim1 = new SpringAnimation(okBtn, DynamicAnimation.SCALE_X, 0f);
		hideAnim2 = new SpringAnimation(okBtn, DynamicAnimation.SCALE_Y, 0f);
		hideAnim3 = new SpringAnimation(okBtn, DynamicAnimation.ALPHA, 0f);

		hideAnim1.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
			@Override public void onAnimationUpdate(final DynamicAnimation dynamicAnimation, final float value, final float l) {
				hideAnim2.animateToFinalPosition(value);
				hideAnim3.animateToFinalPosition(value);
			}
		});

		hideAnim1.setStartValue(1.f);
		hideAnim1.addEndListener(hideAnimationListener);
		hideAnim1.start();
	}

	/**
	 * Drops both background drawables so this view stops referencing the images initWith
	 * installed.
	 */
	public void destroy(){
		mainWheelBGIV.setImageDrawable(null);
		secondaryWheelIV.setImageDrawable(null);
	}
}
