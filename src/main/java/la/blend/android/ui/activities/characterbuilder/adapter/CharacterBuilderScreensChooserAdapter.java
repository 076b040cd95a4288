/*
 * Feeds a RecyclerView with one text cell per ICharacterBuilderScreen in the given list, each cell
 * sized to a third of the screen width. Binding sets the name, gives position 0 the selected style
 * and every other position the normal style, and installs a click handler that forwards the
 * position to whichever SnapRecyclerView.ClickListener is set at click time. The list is held by
 * reference, so getItemCount and later bindings follow changes made to it elsewhere.
 */
package la.blend.android.ui.activities.characterbuilder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.models.characterbuilder.ICharacterBuilderScreen;
import la.blend.android.ui.activities.characterbuilder.customviews.SnapRecyclerView;
import la.blend.android.utils.ScreenUtils;

public class CharacterBuilderScreensChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SnapRecyclerView.IClickableAdapter {
    /**
     * Divisor for the cell width: this many cells share the screen width.
     */
    int sections = 3;
    ArrayList<? extends ICharacterBuilderScreen> categories;
    ScreenUtils.ScreenDimensions screenDimensions;
    /**
     * Replaced on every onCreateViewHolder call, so it only reflects the most recently created
     * cell.
     */
    RecyclerView.LayoutParams layoutParams;

    private SnapRecyclerView.ClickListener clickListener;

    @Override
    public SnapRecyclerView.ClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public void setClickListener(SnapRecyclerView.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CharacterBuilderScreensChooserAdapter(Context context, ArrayList<? extends ICharacterBuilderScreen> list) {
        categories = list;
        // Screen size is read once here; cell widths do not follow later changes in dimensions.
        screenDimensions = ScreenUtils.getScreenDimensions(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_category_name, parent, false);
        layoutParams = new RecyclerView.LayoutParams(itemView.getLayoutParams());
        // Integer division truncates: a 1080-pixel-wide screen gives 360-pixel cells, and a
        // 1081-pixel one still gives 360.
        layoutParams.width = screenDimensions.getWidth() / sections;

        itemView.setLayoutParams(layoutParams);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((CategoryViewHolder) holder).bind(categories.get(position), position == 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // receives clicks; with none set, clicks do nothing.
                if (clickListener != null) {
                    clickListener.onItemClicked(position);
                }
            }
        });
        // Stores the same bound position on the view, so it can be read back from the view alone.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_category_name)
        TextView nameTV;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * With true the selected style is applied. With false the normal style is applied.
         */
        public void bind(ICharacterBuilderScreen category, boolean isTextSelected) {
            nameTV.setText(category.getName());
            if (isTextSelected) {
                CategoriesUtil.setSelectedStyle(nameTV);
            } else {
                CategoriesUtil.setNormalStyle(nameTV);
            }
        }
    }

}
