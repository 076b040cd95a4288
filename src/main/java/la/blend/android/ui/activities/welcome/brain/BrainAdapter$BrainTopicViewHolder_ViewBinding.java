/*
 * Wires a BrainAdapter topic cell's views into its view holder and later detaches them. The
 * constructor looks up four child views of the cell by id and stores them in the holder's fields.
 * unbind clears its own reference to the holder first and then nulls those fields, so a second
 * call to unbind throws.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class BrainAdapter$BrainTopicViewHolder_ViewBinding implements Unbinder {
  private BrainAdapter.BrainTopicViewHolder target;

  @UiThread
  public BrainAdapter$BrainTopicViewHolder_ViewBinding(BrainAdapter.BrainTopicViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's helper throws when source has no view with the id or
    // the view has another type, and the quoted field name goes into that message.
    target.selectedView = Utils.findRequiredViewAsType(source, R.id.selected_view, "field 'selectedView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleView'", TextView.class);
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BrainAdapter.BrainTopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedView = null;
    target.imageView = null;
    target.titleView = null;
    target.bg = null;
  }
}
