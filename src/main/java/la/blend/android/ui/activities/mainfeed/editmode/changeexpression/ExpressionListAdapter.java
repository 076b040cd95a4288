/*
 * Feeds a list of expressions to a RecyclerView, inflating one cell layout per holder and filling
 * each cell with the expression at its position.
 */
package la.blend.android.ui.activities.mainfeed.editmode.changeexpression;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.models.feed.IExpression;

public class ExpressionListAdapter extends RecyclerView.Adapter<ExpressionViewHolder> {
  /**
   * The constructor replaces this list with its argument. It keeps the caller's list by reference,
   * so changes made to that list appear only after the adapter is notified.
   */
  ArrayList<? extends IExpression> expressions = new ArrayList<>();
  ChangeExpressionView.ExpressionSelectListener expressionSelectListener;

  public ExpressionListAdapter(ArrayList<? extends IExpression> expressions, ChangeExpressionView.ExpressionSelectListener expressionSelectListener) {
    this.expressions = expressions;
    this.expressionSelectListener = expressionSelectListener;
  }

  @Override
  public ExpressionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent for layout parameters but not attached, since RecyclerView adds
    // the view itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expression_cell, parent, false);
    return new ExpressionViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ExpressionViewHolder holder, int position) {
    holder.bind(expressions.get(position));
  }

  @Override
  public int getItemCount() {
    return expressions.size();
  }
}
