/*
 * Finds the text view, icon view and content container of a FeedPromptView by id and stores them
 * in its fields. unbind sets all three to null and may be called only once.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.johnkil.print.PrintView;

import la.blend.android.R;

public class FeedPromptView_ViewBinding implements Unbinder {
  private FeedPromptView target;

  @UiThread
  public FeedPromptView_ViewBinding(FeedPromptView target) {
    // The prompt view itself is the root searched for the three ids.
    this(target, target);
  }

  @UiThread
  public FeedPromptView_ViewBinding(FeedPromptView target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_feed_prompt_text, "field 'textView'", TextView.class);
    // The icon is looked up as a PrintView, so a view of another type under this id fails the
    // binding.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.feed_prompt_icon, "field 'iconView'", PrintView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.ly_feed_prompt_container, "field 'contentContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPromptView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw at the check above.
    this.target = null;

    target.textView = null;
    target.iconView = null;
    target.contentContainer = null;
  }
}
