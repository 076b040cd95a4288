/*
 * Looks up the btn_update view in the activity, stores it in the activity's forceUpdateBtn field,
 * and sends its clicks to onForceUpdateClicked. unbind clears the field and the click listener,
 * and a second call throws.
 */
package la.blend.android.ui.activities.forceupdate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.blend.android.R;

public class GeniesWorldAvailableActivity_ViewBinding implements Unbinder {
  private GeniesWorldAvailableActivity target;

  private View updateBtnView;

  @UiThread
  public GeniesWorldAvailableActivity_ViewBinding(GeniesWorldAvailableActivity target) {
    // With no root view given, the search root is the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeniesWorldAvailableActivity_ViewBinding(final GeniesWorldAvailableActivity target,
      View source) {
    this.target = target;

    View view;
    // The id is btn_update while the field is named forceUpdateBtn, and the string only labels the
    // error that is thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'forceUpdateBtn' and method 'onForceUpdateClicked'");
    target.forceUpdateBtn = view;
    updateBtnView = view;
    // Because the listener is debouncing, repeated taps within one frame reach
    // onForceUpdateClicked only once.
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
    GeniesWorldAvailableActivity target = this.target;
    // The target is cleared before the fields, so once a call has passed this check, any later
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forceUpdateBtn = null;

    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
