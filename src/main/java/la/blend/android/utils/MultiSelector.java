package la.blend.android.utils;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

/**
 * Keeps which adapter positions are selected. setSelectedPosition toggles a position; in
 * single-select mode selecting one position clears the others. When an adapter is given, the
 * positions that change are reported to it.
 */
public class MultiSelector {

    private final SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private final boolean multiSelect;
    private final RecyclerView.Adapter adapter;

    public MultiSelector(boolean multiSelect, RecyclerView.Adapter adapter) {
        this.multiSelect = multiSelect;
        this.adapter = adapter;
    }

    public boolean isSelected(int position) {
        return selectedPositions.get(position, false);
    }

    public void setSelectedPosition(int position) {
        boolean select = !isSelected(position);

        if (select && !multiSelect) {
            for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                int other = selectedPositions.keyAt(i);
                if (other != position && selectedPositions.valueAt(i)) {
                    selectedPositions.delete(other);
                    notifyChanged(other);
                }
            }
        }

        if (select) {
            selectedPositions.put(position, true);
        } else {
            selectedPositions.delete(position);
        }
        notifyChanged(position);
    }

    private void notifyChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }
}
