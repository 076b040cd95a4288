/*
 * Copies views found under a source view into the fields of a MirageWaitlistEnterCode: five digit
 * fields, the "don't have a code" view and an image view. unbind nulls those same fields. A
 * binding can be unbound only once.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.customviews.BackspaceAwareEditText;

@SuppressWarnings("unchecked")
public class MirageWaitlistEnterCode_ViewBinding implements Unbinder {
  private MirageWaitlistEnterCode target;

  @UiThread
  public MirageWaitlistEnterCode_ViewBinding(MirageWaitlistEnterCode target) {
    // Passing the target as its own source requires MirageWaitlistEnterCode to be a View; the ids
    // are then looked up among its own children.
    this(target, target);
  }

  @UiThread
  public MirageWaitlistEnterCode_ViewBinding(MirageWaitlistEnterCode target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.firstDigitET = Utils.findRequiredViewAsType(source, R.id.et_mirage_code_first_digit, "field 'firstDigitET'", BackspaceAwareEditText.class);
    target.secondDigitET = Utils.findRequiredViewAsType(source, R.id.et_mirage_code_second_digit, "field 'secondDigitET'", BackspaceAwareEditText.class);
    target.thirdDigitET = Utils.findRequiredViewAsType(source, R.id.et_mirage_code_third_digit, "field 'thirdDigitET'", BackspaceAwareEditText.class);
    target.fourthDigitET = Utils.findRequiredViewAsType(source, R.id.et_mirage_code_fourth_digit, "field 'fourthDigitET'", BackspaceAwareEditText.class);
    target.fifthDigitET = Utils.findRequiredViewAsType(source, R.id.et_mirage_code_fifth_digit, "field 'fifthDigitET'", BackspaceAwareEditText.class);
    target.dontHaveCodeBtn = Utils.findRequiredView(source, R.id.tv_mirage_enter_code_dont_have, "field 'dontHaveCodeBtn'");
    target.fingerprintIV = Utils.findRequiredViewAsType(source, R.id.iv_fingerprint, "field 'fingerprintIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MirageWaitlistEnterCode target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so the binding holds no
    // reference to the target after unbinding.
    this.target = null;

    target.firstDigitET = null;
    target.secondDigitET = null;
    target.thirdDigitET = null;
    target.fourthDigitET = null;
    target.fifthDigitET = null;
    target.dontHaveCodeBtn = null;
    target.fingerprintIV = null;
  }
}
