/*
 * ButterKnife binding for GeniesNavigationToolbar. The constructor finds the required back button
 * and title by id in source and throws if either is missing, and unbind sets both fields back to
 * null.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class GeniesNavigationToolbar_ViewBinding implements Unbinder {
  private GeniesNavigationToolbar target;

  @UiThread
  public GeniesNavigationToolbar_ViewBinding(GeniesNavigationToolbar target) {
    this(target, target);
  }

  @UiThread
  public GeniesNavigationToolbar_ViewBinding(GeniesNavigationToolbar target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredView(source, R.id.toolbar_back_button, "field 'backButton'");
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeniesNavigationToolbar target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.titleTV = null;
  }
}
