/*
 * Sets the popup's textView from the inflated layout and clears it again on unbind. The lookup is
 * required, so a missing id or a view of another type makes construction throw instead of leaving
 * the field null.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class TextBubbleOnboardingPopup_ViewBinding implements Unbinder {
  private TextBubbleOnboardingPopup target;

  @UiThread
  public TextBubbleOnboardingPopup_ViewBinding(TextBubbleOnboardingPopup target) {
    this(target, target);
  }

  @UiThread
  public TextBubbleOnboardingPopup_ViewBinding(TextBubbleOnboardingPopup target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_no_posts_yet, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBubbleOnboardingPopup target = this.target;
    // A second unbind() fails fast instead of silently doing nothing. The target reference is
    // dropped before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
