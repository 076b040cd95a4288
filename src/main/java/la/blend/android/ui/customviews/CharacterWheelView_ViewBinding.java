/*
 * Binds CharacterWheelView's five view fields by id and clears them again on unbind;
 * ButterKnife.bind(this) in the view's init reaches this class. The one-argument constructor
 * searches the view's own hierarchy, and the required lookups throw if an id is missing or has the
 * wrong type.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class CharacterWheelView_ViewBinding implements Unbinder {
  private CharacterWheelView target;

  @UiThread
  public CharacterWheelView_ViewBinding(CharacterWheelView target) {
    this(target, target);
  }

  @UiThread
  public CharacterWheelView_ViewBinding(CharacterWheelView target, View source) {
    this.target = target;

    target.bigWheel = Utils.findRequiredViewAsType(source, R.id.main_wheel, "field 'bigWheel'", SeekArc.class);
    target.smallWheel = Utils.findRequiredViewAsType(source, R.id.secondary_wheel, "field 'smallWheel'", SeekArc.class);
    target.mainWheelBGIV = Utils.findRequiredViewAsType(source, R.id.iv_main_wheel_bg, "field 'mainWheelBGIV'", ImageView.class);
    target.secondaryWheelIV = Utils.findRequiredViewAsType(source, R.id.iv_secondary_wheel_bg, "field 'secondaryWheelIV'", ImageView.class);
    target.okBtn = Utils.findRequiredView(source, R.id.btn_wheel_ok, "field 'okBtn'");
  }

  @CallSuper
  @Override
  public void unbind() {
    CharacterWheelView target = this.target;
    // A second unbind throws because target is cleared on the first; the fields are nulled so the
    // view drops its child references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigWheel = null;
    target.smallWheel = null;
    target.mainWheelBGIV = null;
    target.secondaryWheelIV = null;
    target.okBtn = null;
  }
}
