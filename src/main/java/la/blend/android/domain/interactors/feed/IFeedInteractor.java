/*
 * Declares the feed use cases and the listener interfaces they report through. Every operation
 * except preCache takes one listener, whose success, error and network-error methods the
 * implementation calls from the request callbacks.
 */
package la.blend.android.domain.interactors.feed;

import java.io.File;
import java.util.ArrayList;

import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.IFeedInfo;
import la.blend.android.models.feed.PostShareInfo;
import la.blend.android.ui.activities.mainfeed.FeedContract;

public interface IFeedInteractor {
    public interface FeedCellLoadingListener {
        /**
         * Every argument comes from the response: the items plus hasNextPage, last and
         * isFeedProcessing read from its meta info.
         */
        void onSucces(ArrayList<? extends IFeedCellModel> feed, boolean hasNextPage, String last, boolean isFeedProcessing);

        /**
         * Receives an empty string when the response had no meta info.
         */
        void onError(String err);

        void onNetworkError();
    }

    public interface SingleFeedCellLoadingListener {
        void onSucces(IFeedCellModel feedItem);

        void onError(String err);

        void onNetworkError();
    }

    public interface FeedInfoLoadingListener {
        void onSucces(ArrayList<? extends IFeedInfo> feedItemList);

        void onError();
    }

    public interface BlockSourceResponseListener {
        void onSucces();

        void onError(String errorMessage);
    }

    public interface DownloadFileListener {
        void onFinish(File file);

        void onError();
    }

    public interface AddFriendListener {
        void onSuccess(String url, String contact);
        /**
         * The friend change succeeded but pre-caching the scene failed; url is the one from the
         * server response.
         */
        void onSuccesButNotCached(String url, String contact);
        /**
         * s is null when the response lacked a usable scene URL; otherwise it is the server's
         * error message.
         */
        void onError(String s);
        void onNetworkError();
    }

    public interface RemoveFriendListener {
        void onSuccess(String url);
        void onSuccesButNotCached(String url);
        void onError(String s);
        void onNetworkError();
    }

    public interface FeedNewContentListener{
        void onSucces(boolean hasNewContent);
        void onError();
    }


    /**
     * date is sent as the feed's "from" query.
     */
    void getFeedCells(String date, FeedCellLoadingListener loadingListener);

    void getSingleFeedCell(String id, SingleFeedCellLoadingListener loadingListener);

    void shareSticker(PostShareInfo postShareInfo, FeedContract.OnShareListener onShareListener);

    void preCache(String url);

    /**
     * filePath is the full destination file path, not a folder.
     */
    void downloadFile(String fileUrl, String filePath, DownloadFileListener downloadFileListener);

    void blockSource(IFeedCellModel feedCellModel, BlockSourceResponseListener responseListener);

    void addFriendToPost(String postId, String friendPhone, AddFriendListener addFriendListener);

    void removeFriendFromPost(String postId, RemoveFriendListener removeFriendListener);

}
