/*
 * Ties a CategoryViewHolder's nameTV field to the tv_category_name view inside the row passed as
 * source, and nulls that field again on unbind.
 */
package la.blend.android.ui.activities.characterbuilder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class CharacterBuilderScreensChooserAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CharacterBuilderScreensChooserAdapter.CategoryViewHolder target;

  @UiThread
  public CharacterBuilderScreensChooserAdapter$CategoryViewHolder_ViewBinding(CharacterBuilderScreensChooserAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with that id or it is not a TextView; the quoted field name
    // appears in that error.
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'nameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterBuilderScreensChooserAdapter.CategoryViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
  }
}
