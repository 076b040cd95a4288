/*
 * Assigns BaseDialogFragment's five view fields from views looked up by id in the inflated layout,
 * and clears them again on unbind. The constructor requires every view to be present, and four of
 * them are cast to the field's type. unbind nulls the same fields and can succeed only once per
 * binding.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class BaseDialogFragment_ViewBinding implements Unbinder {
  private BaseDialogFragment target;

  @UiThread
  public BaseDialogFragment_ViewBinding(BaseDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source layout or has the wrong type, so the
    // layout must contain all five views.
    target.root = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root'", RelativeLayout.class);
    target.speechBubbleContainer = Utils.findRequiredViewAsType(source, R.id.speech_bubble_container, "field 'speechBubbleContainer'", FrameLayout.class);
    target.testContainer = Utils.findRequiredViewAsType(source, R.id.test, "field 'testContainer'", RelativeLayout.class);
    target.genieSpeechBubble = Utils.findRequiredViewAsType(source, R.id.feed_speech_bubble, "field 'genieSpeechBubble'", GenieSpeechBubble.class);
    // Uses a plain lookup without a type check because the field is a View.
    target.loadingView = Utils.findRequiredView(source, R.id.genie_install_loading_wrapper, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDialogFragment target = this.target;
    // A second call finds target already null and throws, since the first call clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.speechBubbleContainer = null;
    target.testContainer = null;
    target.genieSpeechBubble = null;
    target.loadingView = null;
  }
}
