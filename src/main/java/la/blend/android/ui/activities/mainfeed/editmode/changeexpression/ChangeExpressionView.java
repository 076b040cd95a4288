/*
 * Shows a full-screen grey overlay holding a horizontal list of expressions that grows in from a
 * point near the top centre and fades out again. The constructors inflate the layout and bind the
 * two children. show() fills the list with a new adapter, stores the open/close listener and
 * animates in. hide() animates out and sets the whole view to GONE when the transition ends.
 * Tapping the overlay hides the view and reports onClose to the listener from the latest show().
 */
package la.blend.android.ui.activities.mainfeed.editmode.changeexpression;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.models.feed.IExpression;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.ScreenUtils;

public class ChangeExpressionView extends RelativeLayout {
  @BindView(R.id.feed_grey_overlay)
  View overlayView;
  @BindView(R.id.rv_expressions)
  RecyclerView recyclerView;

  /**
   * Set by show() and read by the overlay click handler, so it always holds whichever listener the
   * last show() supplied.
   */
  ChangeExpressionViewListener changeExpressionViewListener;

  /**
   * onOpen fires at the end of show(). onClose fires only when the user taps the overlay; calling
   * hide() directly does not report it.
   */
  public interface ChangeExpressionViewListener {
    public void onOpen();
    public void onClose();
  }

  public interface ExpressionSelectListener {
    public void onExpressionSelected(IExpression selectedExpression);
  }

  public ChangeExpressionView(Context context) {
    super(context);
    init();
  }

  public ChangeExpressionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ChangeExpressionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Shared by all three constructors. It inflates the layout with this view as root and then
   * binds, and binding must happen first because it is what assigns overlayView and recyclerView.
   */
  private void init() {
    LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.ly_change_expression_view, this, true);
    ButterKnife.bind(this);

    // setup recycler view.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
            LinearLayoutManager.HORIZONTAL,
            false));

    // set grow-in point
    ScreenUtils.ScreenDimensions screenDimensions = ScreenUtils.getScreenDimensions(getContext());
    // The scale animation grows from this pivot: horizontally at half the screen width (1080 px
    // gives 540), and vertically 100 dp below the list's top, converted to pixels.
    recyclerView.setPivotX(screenDimensions.getWidth()/2);
    recyclerView.setPivotY(ScreenUtils.convertDpToPixel(100, getContext()));

    // setup listeners
    overlayView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        hide();
        changeExpressionViewListener.onClose();
      }
    });
  }

  public void show(ArrayList<IExpression> expressions, final ExpressionSelectListener expressionSelectListener, ChangeExpressionViewListener changeExpressionViewListener) {
    this.changeExpressionViewListener = changeExpressionViewListener;

    // set the data
    ExpressionListAdapter adapter = new ExpressionListAdapter(expressions, expressionSelectListener);
    recyclerView.setAdapter(adapter);

    // set the properties as before animation starts
    setVisibility(View.VISIBLE);
    // beginDelayedTransition records the current values as the animation's start, so these must be
    // set before it runs. The parent is made VISIBLE so the children can be seen animating.
    overlayView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    recyclerView.setScaleX(0.0f);
    recyclerView.setScaleY(0.0f);

    // trigger the animation
    TransitionManager.beginDelayedTransition(this, getShowTransition());

    // set the properties to their final values
    overlayView.setVisibility(View.VISIBLE);
    // Values set after beginDelayedTransition become the end state the transition animates toward
    // on the next layout pass. Setting them before the call would skip the animation.
    recyclerView.setVisibility(View.VISIBLE);
    recyclerView.setScaleX(1.0f);
    recyclerView.setScaleY(1.0f);
    changeExpressionViewListener.onOpen();
  }

  public void hide() {
    // set the properties to be in their initial value
    setVisibility(View.VISIBLE);
    overlayView.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.VISIBLE);
    recyclerView.setScaleX(1.0f);
    recyclerView.setScaleY(1.0f);

    // get the opposite transition and set a listener
    TransitionSet transitionSet = getHideTransition();
    // A fresh listener is attached to the new set on each call. When it ends, the whole view
    // becomes GONE, which the per-child animation would otherwise leave VISIBLE.
    transitionSet.addListener(new Transition.TransitionListener() {
      @Override
      public void onTransitionStart(@NonNull Transition transition) {

      }

      @Override
      public void onTransitionEnd(@NonNull Transition transition) {
        // hide the whole view when the animation ends
        setVisibility(View.GONE);
      }

      @Override
      public void onTransitionCancel(@NonNull Transition transition) {

      }

      @Override
      public void onTransitionPause(@NonNull Transition transition) {

      }

      @Override
      public void onTransitionResume(@NonNull Transition transition) {

      }
    });

    // trigger the transition
    TransitionManager.beginDelayedTransition(this, transitionSet);

    // set the properties to their final values
    overlayView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    recyclerView.setScaleX(0.0f);
    recyclerView.setScaleY(0.0f);
  }

  /**
   * The grey overlay and the expression list animate in using this transition.
   * @return the show transition to use with this layout.
     */
  TransitionSet getShowTransition() {
    // Fade and scale run in parallel. The list both fades and scales, while the overlay only
    // fades.
    TransitionSet transitionSet = new TransitionSet();
    transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
    transitionSet.addTransition(AnimationUtils.getFadeTransition(overlayView, 0, 100, null));
    transitionSet.addTransition(AnimationUtils.getFadeTransition(recyclerView, 0, 100, null));
    transitionSet.addTransition(AnimationUtils.getScaleTransition(recyclerView, 0, 100, null));

    return transitionSet;
  }

  /**
   * The grey overlay and the expression list animate out using this transition.
   * @return the hide transition to use with this layout.
     */
  TransitionSet getHideTransition() {
    // Same targets and ordering as getShowTransition; only the third argument differs, 200 here
    // against 100 there.
    TransitionSet transitionSet = new TransitionSet();
    transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
    transitionSet.addTransition(AnimationUtils.getFadeTransition(overlayView, 0, 200, null));
    transitionSet.addTransition(AnimationUtils.getFadeTransition(recyclerView, 0, 200, null));
    transitionSet.addTransition(AnimationUtils.getScaleTransition(recyclerView, 0, 200, null));

    return transitionSet;
  }
}
