/*
 * ButterKnife binding for GeniePermissionDeniedExplanationView: the constructor looks up each
 * bound view under a root and stores it in the target's fields, and unbind clears them again.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class GeniePermissionDeniedExplanationView_ViewBinding implements Unbinder {
  private GeniePermissionDeniedExplanationView target;

  /**
   * Uses the view itself as the root to search, which matches ButterKnife.bind(this) in the view's
   * init.
   */
  @UiThread
  public GeniePermissionDeniedExplanationView_ViewBinding(GeniePermissionDeniedExplanationView target) {
    this(target, target);
  }

  @UiThread
  public GeniePermissionDeniedExplanationView_ViewBinding(GeniePermissionDeniedExplanationView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated layout or the view has
    // another type, so the layout must contain all five ids.
    target.questionTV = Utils.findRequiredViewAsType(source, R.id.tv_permission_explained_question, "field 'questionTV'", TextView.class);
    target.explanationTV = Utils.findRequiredViewAsType(source, R.id.tv_permission_explained, "field 'explanationTV'", TextView.class);
    target.disclaimerTV = Utils.findRequiredViewAsType(source, R.id.tv_permission_explained_disclaimer, "field 'disclaimerTV'", TextView.class);
    target.toggleView = Utils.findRequiredViewAsType(source, R.id.btn_permission_explained_toggle, "field 'toggleView'", GenieToggleView.class);
    target.notNowBtn = Utils.findRequiredView(source, R.id.btn_permission_explained_not_now, "field 'notNowBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears this binding's reference before nulling the fields, so a second unbind throws instead
    // of running again.
    GeniePermissionDeniedExplanationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTV = null;
    target.explanationTV = null;
    target.disclaimerTV = null;
    target.toggleView = null;
    target.notNowBtn = null;
  }
}
