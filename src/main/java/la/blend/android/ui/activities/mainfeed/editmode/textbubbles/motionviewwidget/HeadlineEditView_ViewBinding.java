/*
 * Looks up the headline editor's edit box, root, done, cancel and font buttons by resource id and
 * stores them in the editor's fields. unbind() clears them and throws if called a second time.
 */
package la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class HeadlineEditView_ViewBinding implements Unbinder {
  private HeadlineEditView target;

  @UiThread
  public HeadlineEditView_ViewBinding(HeadlineEditView target) {
    // The editor is both target and lookup root, so its layout must be inflated before this runs.
    this(target, target);
  }

  @UiThread
  public HeadlineEditView_ViewBinding(HeadlineEditView target, View source) {
    this.target = target;

    // The typed lookups also check each view's class, so an id pointing at another widget type
    // fails here with the quoted field name.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text_view, "field 'editText'", EditText.class);
    target.rootView = Utils.findRequiredView(source, R.id.text_editor_root, "field 'rootView'");
    target.doneBtn = Utils.findRequiredView(source, R.id.btn_headline_edit_done, "field 'doneBtn'");
    target.cancelBtn = Utils.findRequiredView(source, R.id.btn_headline_cancel, "field 'cancelBtn'");
    target.changeFontBtn = Utils.findRequiredViewAsType(source, R.id.btn_change_font, "field 'changeFontBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadlineEditView target = this.target;
    // target is nulled on the first call, which makes any repeat unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound view leaves the editor's fields empty, so any later use of them throws.
    target.editText = null;
    target.rootView = null;
    target.doneBtn = null;
    target.cancelBtn = null;
    target.changeFontBtn = null;
  }
}
