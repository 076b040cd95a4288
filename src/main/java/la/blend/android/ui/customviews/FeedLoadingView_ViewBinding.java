/*
 * Finds the description TextView of a FeedLoadingView by id and assigns it to the view's field.
 * unbind nulls that field and may be called only once.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class FeedLoadingView_ViewBinding implements Unbinder {
  private FeedLoadingView target;

  @UiThread
  public FeedLoadingView_ViewBinding(FeedLoadingView target) {
    // The target view doubles as the source root for the lookup.
    this(target, target);
  }

  @UiThread
  public FeedLoadingView_ViewBinding(FeedLoadingView target, View source) {
    this.target = target;

    // The quoted field name describes the binding if the id is absent or of another type.
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.tv_loading_view_description, "field 'descriptionTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedLoadingView target = this.target;
    // target is cleared on the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTV = null;
  }
}
