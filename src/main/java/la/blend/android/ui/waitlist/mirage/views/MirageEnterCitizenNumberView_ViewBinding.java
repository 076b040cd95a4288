/*
 * Fills the @BindView fields of MirageEnterCitizenNumberView from its inflated layout and clears
 * them again on unbind. Each field is looked up by id in the source view; the required lookups
 * throw if the id is missing, and the AsType variants also cast to the declared field type. A
 * layout that lacks one of these eight views therefore fails as soon as it is bound, not later on
 * first use.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.autofit.et.lib.AutoFitEditText;

import la.blend.android.R;

public class MirageEnterCitizenNumberView_ViewBinding implements Unbinder {
  private MirageEnterCitizenNumberView target;

  @UiThread
  public MirageEnterCitizenNumberView_ViewBinding(MirageEnterCitizenNumberView target) {
    // The view itself serves as the root to search, which fits because init() inflates its layout
    // into the view.
    this(target, target);
  }

  @UiThread
  public MirageEnterCitizenNumberView_ViewBinding(MirageEnterCitizenNumberView target,
      View source) {
    this.target = target;

    target.citizenNrEt = Utils.findRequiredViewAsType(source, R.id.et_citizen_nr, "field 'citizenNrEt'", AutoFitEditText.class);
    target.citizenNrSpinner = Utils.findRequiredViewAsType(source, R.id.citizen_nr_spinner, "field 'citizenNrSpinner'", ProgressBar.class);
    target.availabilityTV = Utils.findRequiredViewAsType(source, R.id.tv_citizen_nr_availablity, "field 'availabilityTV'", TextView.class);
    target.infoBtn = Utils.findRequiredView(source, R.id.btn_citizen_nr_info, "field 'infoBtn'");
    target.descriptionTV = Utils.findRequiredView(source, R.id.tv_citizen_nr_description, "field 'descriptionTV'");
    target.claimBtn = Utils.findRequiredView(source, R.id.btn_claim_citizen_nr, "field 'claimBtn'");
    target.citizenNrContainer = Utils.findRequiredView(source, R.id.enter_citizen_nr_container, "field 'citizenNrContainer'");
    target.hashtagTV = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'hashtagTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MirageEnterCitizenNumberView target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of running
    // again; after unbind the view's bound fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.citizenNrEt = null;
    target.citizenNrSpinner = null;
    target.availabilityTV = null;
    target.infoBtn = null;
    target.descriptionTV = null;
    target.claimBtn = null;
    target.citizenNrContainer = null;
    target.hashtagTV = null;
  }
}
