/*
 * Binds the CharacterBuilderView layout fields by finding each id in a source view and casting it
 * to the field's type, then clears every field on unbind. The fields are usable only between
 * construction and unbind, and unbind can succeed only once per binding.
 */
package la.blend.android.ui.activities.welcome.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.customviews.CharacterWheelView;

public class CharacterBuilderView_ViewBinding implements Unbinder {
  private CharacterBuilderView target;

  @UiThread
  public CharacterBuilderView_ViewBinding(CharacterBuilderView target) {
    // Uses the target itself as the search root, which works because CharacterBuilderView is a
    // View.
    this(target, target);
  }

  @UiThread
  public CharacterBuilderView_ViewBinding(CharacterBuilderView target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type; the
    // quoted field name goes into that message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root_character_builder, "field 'root'", RelativeLayout.class);
    target.categoriesRV = Utils.findRequiredViewAsType(source, R.id.character_builder_category_list, "field 'categoriesRV'", RecyclerView.class);
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.character_builder_wheel_view, "field 'wheelView'", CharacterWheelView.class);
    target.loadingPB = Utils.findRequiredViewAsType(source, R.id.character_builder_loading_pb, "field 'loadingPB'", ProgressBar.class);
    target.webviewContainer = Utils.findRequiredViewAsType(source, R.id.character_builder_webview_container, "field 'webviewContainer'", RelativeLayout.class);
    // No cast here, so the overlay can be any View type.
    target.swipeOverlay = Utils.findRequiredView(source, R.id.webview_swipe_overlay, "field 'swipeOverlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterBuilderView target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.categoriesRV = null;
    target.wheelView = null;
    target.loadingPB = null;
    target.webviewContainer = null;
    target.swipeOverlay = null;
  }
}
