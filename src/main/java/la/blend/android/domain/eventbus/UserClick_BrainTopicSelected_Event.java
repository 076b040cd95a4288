/*
 * Carries one brain-topic selection change from a clicked list item to its subscribers: the topic,
 * whether it is now selected, and the view that was clicked. The values are set once in the
 * constructor and only read after that.
 */
package la.blend.android.domain.eventbus;

import android.view.View;

import la.blend.android.models.characterbuilder.IBrainTopic;

public class UserClick_BrainTopicSelected_Event{

    private IBrainTopic item;
    private boolean selected;
    private View itemView;

    public UserClick_BrainTopicSelected_Event(IBrainTopic item, boolean selected, View itemView) {
        this.item = item;
        this.selected = selected;
        this.itemView = itemView;
    }

    public IBrainTopic getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public View getItemView() {
        return itemView;
    }
}
