/*
 * Connects the bound fields of GeniesPopupView to the views with matching ids under a source view,
 * and clears them again on unbind. The one-argument constructor uses the popup itself as the root
 * to search.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.johnkil.print.PrintView;

import la.blend.android.R;

public class GeniesPopupView_ViewBinding implements Unbinder {
  private GeniesPopupView target;

  @UiThread
  public GeniesPopupView_ViewBinding(GeniesPopupView target) {
    this(target, target);
  }

  @UiThread
  public GeniesPopupView_ViewBinding(GeniesPopupView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or, for typed lookups, if the view has a different
    // class. The quoted text names the field in that error.
    target.overlayView = Utils.findRequiredView(source, R.id.feed_grey_overlay, "field 'overlayView'");
    target.popupContainer = Utils.findRequiredViewAsType(source, R.id.popup_container, "field 'popupContainer'", RelativeLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_popup_back, "field 'backBtn'", PrintView.class);
    target.nextBtn = Utils.findRequiredView(source, R.id.btn_popup_next, "field 'nextBtn'");
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.popup_content_container, "field 'contentContainer'", RelativeLayout.class);
    target.popupTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_popup_title, "field 'popupTitleTV'", TextView.class);
    target.promptView = Utils.findRequiredViewAsType(source, R.id.popup_prompt_view, "field 'promptView'", FeedPromptView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeniesPopupView target = this.target;
    // A second unbind fails instead of silently doing nothing. After unbind, every bound field is
    // null, so any later use of those views throws a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overlayView = null;
    target.popupContainer = null;
    target.backBtn = null;
    target.nextBtn = null;
    target.contentContainer = null;
    target.popupTitleTV = null;
    target.promptView = null;
  }
}
