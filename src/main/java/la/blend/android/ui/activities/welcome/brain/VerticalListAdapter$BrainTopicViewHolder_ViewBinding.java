/*
 * Binds a VerticalListAdapter.BrainTopicViewHolder to its row view through Butter Knife: the
 * constructor finds the tv_brain_title TextView in the source view and stores it in the holder,
 * and unbind clears that reference again.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class VerticalListAdapter$BrainTopicViewHolder_ViewBinding implements Unbinder {
  private VerticalListAdapter.BrainTopicViewHolder target;

  @UiThread
  public VerticalListAdapter$BrainTopicViewHolder_ViewBinding(VerticalListAdapter.BrainTopicViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or the view is not a TextView; the quoted field
    // name is used in that error message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_brain_title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalListAdapter.BrainTopicViewHolder target = this.target;
    // Each binding can be cleared once; a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
