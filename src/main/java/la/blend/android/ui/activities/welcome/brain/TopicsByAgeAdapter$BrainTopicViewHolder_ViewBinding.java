/*
 * Binds the single topic image of a TopicsByAgeAdapter row to its view holder by id and nulls it
 * on unbind. The target reference is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class TopicsByAgeAdapter$BrainTopicViewHolder_ViewBinding implements Unbinder {
  private TopicsByAgeAdapter.BrainTopicViewHolder target;

  @UiThread
  public TopicsByAgeAdapter$BrainTopicViewHolder_ViewBinding(TopicsByAgeAdapter.BrainTopicViewHolder target,
      View source) {
    this.target = target;

    // Throws when the row has no view with this id or when that view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicsByAgeAdapter.BrainTopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
