/*
 * Connects an AcceptOutfitView to the accept and deny buttons in its inflated layout by id, and
 * releases them on unbind. The one-argument constructor searches the view itself, and each binding
 * can be unbound only once.
 */
package la.blend.android.ui.activities.welcome.onboardingpopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class AcceptOutfitView_ViewBinding implements Unbinder {
  private AcceptOutfitView target;

  @UiThread
  public AcceptOutfitView_ViewBinding(AcceptOutfitView target) {
    this(target, target);
  }

  @UiThread
  public AcceptOutfitView_ViewBinding(AcceptOutfitView target, View source) {
    this.target = target;

    target.acceptOutfitButton = Utils.findRequiredView(source, R.id.btn_accept_outfit_accept, "field 'acceptOutfitButton'");
    target.denyOutfitButton = Utils.findRequiredView(source, R.id.btn_accept_outfit_deny, "field 'denyOutfitButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptOutfitView target = this.target;
    // A second unbind finds target already cleared and throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acceptOutfitButton = null;
    target.denyOutfitButton = null;
  }
}
