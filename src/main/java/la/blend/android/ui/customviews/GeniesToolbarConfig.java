/*
 * Holds toolbar settings built through chained calls: an optional title and an optional back
 * button with its click listener, read back through the getters.
 */
package la.blend.android.ui.customviews;

import android.view.View;

public class GeniesToolbarConfig {

    private boolean showTitle = false;
    private String title;
    private boolean showBackButton = false;
    View.OnClickListener backButtonClickListener;

    public GeniesToolbarConfig() {

    }

    /**
     * Also turns the title flag on. No call turns it back off, and a null title still sets the
     * flag.
     */
    public GeniesToolbarConfig setShowTitle(String title) {
        this.title = title;
        this.showTitle = true;
        return this;
    }

    /**
     * The listener is stored even when showBackButton is false.
     */
    public GeniesToolbarConfig showBackButton(boolean showBackButton, View.OnClickListener clickListener) {
        this.showBackButton = showBackButton;
        this.backButtonClickListener = clickListener;
        return this;
    }

    public View.OnClickListener getBackButtonClickListener() {
        return backButtonClickListener;
    }

    public String getTitle() {
        return title;
    }

    public boolean showBackButton() {
        return showBackButton;
    }

    public boolean showTitle() {
        return showTitle;
    }
}
