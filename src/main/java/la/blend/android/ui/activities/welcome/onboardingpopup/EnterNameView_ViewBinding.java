/*
 * Looks up the name field, checked to be an EditText, and the next button by id in an
 * EnterNameView's layout and assigns them to its fields. unbind nulls both fields and clears the
 * target, so a second unbind is rejected.
 */
package la.blend.android.ui.activities.welcome.onboardingpopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class EnterNameView_ViewBinding implements Unbinder {
  private EnterNameView target;

  @UiThread
  public EnterNameView_ViewBinding(EnterNameView target) {
    this(target, target);
  }

  @UiThread
  public EnterNameView_ViewBinding(EnterNameView target, View source) {
    this.target = target;

    // Passing EditText.class makes the lookup cast-check the found view, so a layout with another
    // view type under this id fails at bind time.
    target.fullNameET = Utils.findRequiredViewAsType(source, R.id.et_full_name, "field 'fullNameET'", EditText.class);
    target.nextBtn = Utils.findRequiredView(source, R.id.btn_enter_name_next, "field 'nextBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterNameView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullNameET = null;
    target.nextBtn = null;
  }
}
