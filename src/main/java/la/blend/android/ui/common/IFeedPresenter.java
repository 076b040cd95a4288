/*
 * Feed presenter contract: initial load by token, next page, new-content check.
 */
package la.blend.android.ui.common;

public interface IFeedPresenter {
    void loadContent(String token);

    void loadNextPage();

    void checkNewContent();
}
