/*
 * Connects the three buttons of a MirageRequestCodeView to its fields by id, and nulls them again
 * on unbind. Once unbind has run, the binding is finished and a repeated call throws.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

@SuppressWarnings("unchecked")
public class MirageRequestCodeView_ViewBinding implements Unbinder {
  private MirageRequestCodeView target;

  @UiThread
  public MirageRequestCodeView_ViewBinding(MirageRequestCodeView target) {
    // Uses the target itself as the root for the lookups.
    this(target, target);
  }

  @UiThread
  public MirageRequestCodeView_ViewBinding(MirageRequestCodeView target, View source) {
    this.target = target;

    // These are plain View lookups with no cast, so any view type carrying these ids will bind.
    target.requestCodeBtn = Utils.findRequiredView(source, R.id.btn_mirage_request_code, "field 'requestCodeBtn'");
    target.gotCodeBtn = Utils.findRequiredView(source, R.id.btn_mirage_request_code_got_a_code, "field 'gotCodeBtn'");
    target.backBtn = Utils.findRequiredView(source, R.id.btn_waitlist_request_code_back, "field 'backBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MirageRequestCodeView target = this.target;
    // this.target is nulled right after this check, which makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestCodeBtn = null;
    target.gotCodeBtn = null;
    target.backBtn = null;
  }
}
