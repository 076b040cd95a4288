/*
 * Finds the country-code label, the number field and the next button by id in an EnterPhoneView's
 * layout and stores them in the view's fields. The first two are type-checked as TextView and
 * EditText. unbind clears the target first and then the three fields, so any later unbind throws.
 */
package la.blend.android.ui.activities.welcome.onboardingpopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class EnterPhoneView_ViewBinding implements Unbinder {
  private EnterPhoneView target;

  @UiThread
  public EnterPhoneView_ViewBinding(EnterPhoneView target) {
    this(target, target);
  }

  @UiThread
  public EnterPhoneView_ViewBinding(EnterPhoneView target, View source) {
    this.target = target;

    target.countryCodeTV = Utils.findRequiredViewAsType(source, R.id.tv_phone_country_code, "field 'countryCodeTV'", TextView.class);
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'phoneET'", EditText.class);
    target.nextButton = Utils.findRequiredView(source, R.id.btn_enter_phone_next, "field 'nextButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterPhoneView target = this.target;
    // Clearing target before the fields marks this binding as spent, which the null check above
    // relies on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCodeTV = null;
    target.phoneET = null;
    target.nextButton = null;
  }
}
