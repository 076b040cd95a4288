/*
 * Looks up the two labels of an expression cell inside the given item view and assigns them to the
 * holder; unbind() clears both.
 */
package la.blend.android.ui.activities.mainfeed.editmode.changeexpression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class ExpressionViewHolder_ViewBinding implements Unbinder {
  private ExpressionViewHolder target;

  @UiThread
  public ExpressionViewHolder_ViewBinding(ExpressionViewHolder target, View source) {
    this.target = target;

    // Fails immediately if the id is missing or the view is not a TextView.
    target.expressionNameTV = Utils.findRequiredViewAsType(source, R.id.tv_expression_name, "field 'expressionNameTV'", TextView.class);
    target.reflectTV = Utils.findRequiredViewAsType(source, R.id.tv_expression_name_reflect, "field 'reflectTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressionViewHolder target = this.target;
    // Clearing target first makes any later unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expressionNameTV = null;
    target.reflectTV = null;
  }
}
