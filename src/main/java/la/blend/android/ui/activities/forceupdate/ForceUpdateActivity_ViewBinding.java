/*
 * Looks up the btn_force_update view in the activity, stores it in the activity's forceUpdateBtn
 * field, and routes its clicks to onForceUpdateClicked. unbind clears the field and the click
 * listener, and it can run only once per binding.
 */
package la.blend.android.ui.activities.forceupdate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.blend.android.R;

public class ForceUpdateActivity_ViewBinding implements Unbinder {
  private ForceUpdateActivity target;

  private View forceUpdateBtnView;

  @UiThread
  public ForceUpdateActivity_ViewBinding(ForceUpdateActivity target) {
    // With no root view given, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForceUpdateActivity_ViewBinding(final ForceUpdateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.btn_force_update, "field 'forceUpdateBtn' and method 'onForceUpdateClicked'");
    target.forceUpdateBtn = view;
    forceUpdateBtnView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before the next frame, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForceUpdateClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForceUpdateActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forceUpdateBtn = null;

    forceUpdateBtnView.setOnClickListener(null);
    forceUpdateBtnView = null;
  }
}
