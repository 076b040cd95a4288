/*
 * Connects the merch address form's views to the fields of a MirageMerchView, and later
 * disconnects them. The constructor looks up each view by its id under the source view and assigns
 * it to the matching target field. unbind nulls every one of those fields and drops the target, so
 * unbind works only once.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

@SuppressWarnings("unchecked")
public class MirageMerchView_ViewBinding implements Unbinder {
  private MirageMerchView target;

  @UiThread
  public MirageMerchView_ViewBinding(MirageMerchView target) {
    // The target also serves as the root for the lookups, so its layout must already be inflated
    // when this runs.
    this(target, target);
  }

  @UiThread
  public MirageMerchView_ViewBinding(MirageMerchView target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing under the source or if the
    // view cannot be cast to the requested class.
    target.address1ET = Utils.findRequiredViewAsType(source, R.id.et_merch_address_1, "field 'address1ET'", EditText.class);
    target.address2ET = Utils.findRequiredViewAsType(source, R.id.et_merch_address_2, "field 'address2ET'", EditText.class);
    target.nameET = Utils.findRequiredViewAsType(source, R.id.et_merch_name, "field 'nameET'", EditText.class);
    target.cityET = Utils.findRequiredViewAsType(source, R.id.et_merch_city, "field 'cityET'", EditText.class);
    // stateET is cast to TextView, not EditText, so the view with this id only has to be a
    // TextView.
    target.stateET = Utils.findRequiredViewAsType(source, R.id.et_merch_state, "field 'stateET'", TextView.class);
    target.zipCodeET = Utils.findRequiredViewAsType(source, R.id.et_merch_zip_code, "field 'zipCodeET'", EditText.class);
    target.submitBTN = Utils.findRequiredView(source, R.id.btn_merch_submit, "field 'submitBTN'");
    target.backBTN = Utils.findRequiredView(source, R.id.btn_merch_back, "field 'backBTN'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MirageMerchView target = this.target;
    // The target is cleared just below, so a second unbind call always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address1ET = null;
    target.address2ET = null;
    target.nameET = null;
    target.cityET = null;
    target.stateET = null;
    target.zipCodeET = null;
    target.submitBTN = null;
    target.backBTN = null;
  }
}
