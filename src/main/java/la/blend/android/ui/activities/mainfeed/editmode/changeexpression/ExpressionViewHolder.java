/*
 * Holds one expression cell and writes the expression's name into both of its labels.
 */
package la.blend.android.ui.activities.mainfeed.editmode.changeexpression;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.models.feed.IExpression;

public class ExpressionViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.tv_expression_name)
  TextView expressionNameTV;
  @BindView(R.id.tv_expression_name_reflect)
  TextView reflectTV;

  public ExpressionViewHolder(View itemView) {
    super(itemView);
    // Binding once here lets recycled holders reuse the looked-up labels on every bind() call.
    ButterKnife.bind(this, itemView);
  }

  public void bind(IExpression expression) {
    expressionNameTV.setText(expression.getName());
    reflectTV.setText(expression.getName());
  }
}
