/*
 * Implements IFeedInteractor from bundled JSON assets. The constructor parses three asset files
 * with Gson into lists of cells and feed info. getFeedCells later hands the main cell list to its
 * listener through a Handler. blockSource reports success at once, and the remaining operations do
 * nothing and never call their listeners.
 */
package la.blend.android.domain.interactors.feed.mock;

import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import la.blend.android.domain.interactors.feed.IFeedInteractor;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.IFeedInfo;
import la.blend.android.models.feed.PostShareInfo;
import la.blend.android.models.feed.mock.MockFeedCellModel;
import la.blend.android.models.feed.mock.MockFeedInfo;
import la.blend.android.ui.activities.mainfeed.FeedContract;
import la.blend.android.utils.mockutils.MockFileUtils;

public class MockFeedInteractor implements IFeedInteractor {

    public final String MOCK_FEED_JSON_ASSET_FILE = "mockfeedv2";

    public final String MOCK_FEED_VIDEO_JSON_ASSET_FILE = "mockfeedvideo";

    public final String MOCK_NEW_FEED_CELLS_JSON_ASSET_FILE = "mockfeedreload";

    public final String MOCK_FEED_INFO_JSON_ASSET_FILE = "feedinfo";

    Gson gson;

    ArrayList<IFeedCellModel> cells = null;
    ArrayList<IFeedCellModel> newFeedCells = null;

    ArrayList<IFeedInfo> feedInfoList = null;

    int index = 0;

    /**
     * Parsing runs on the constructing thread. Gson builds the concrete mock types, and they are
     * stored under the interface types. The new-cells file reuses the cell list type.
     */
    public MockFeedInteractor(Gson _gson, AssetManager assetManager) {

        gson = _gson;

        String jsonStr = MockFileUtils.readJSONFromFile(assetManager, MOCK_FEED_JSON_ASSET_FILE);
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // MockFeedCellModel objects rather than untyped maps.
        Type feedType = new TypeToken<List<MockFeedCellModel>>(){}.getType();
        cells = gson.fromJson(jsonStr, feedType);

        String newFeedCellsJsonStr = MockFileUtils.readJSONFromFile(assetManager, MOCK_NEW_FEED_CELLS_JSON_ASSET_FILE);
        newFeedCells = gson.fromJson(newFeedCellsJsonStr, feedType);

        String feedInfoJsonStr = MockFileUtils.readJSONFromFile(assetManager, MOCK_FEED_INFO_JSON_ASSET_FILE);
        Type feedInfoListType = new TypeToken<List<MockFeedInfo>>(){}.getType();
        feedInfoList = gson.fromJson(feedInfoJsonStr, feedInfoListType);
    }


    @Override
    public void getFeedCells(final String date, final FeedCellLoadingListener feedCellLoadingListener) {

        // A no-argument Handler binds to the calling thread's Looper, so that thread needs one.
        // Even with a delay of 0, the listener runs after getFeedCells returns, not inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Both branches deliver the same cells, so the result does not depend on date.
                if(!TextUtils.isEmpty(date)) {
                    feedCellLoadingListener.onSucces(cells, true, "", false);
                } else {
                    feedCellLoadingListener.onSucces(cells, true, "", false);
                }

                // Counts how many times cells have been delivered.
                index++;
            }
        }, 0);
    }


    /**
     * Succeeds synchronously for any cell, which is never inspected.
     */
    @Override
    public void blockSource(IFeedCellModel cell, BlockSourceResponseListener responseListener) {
        responseListener.onSucces();
    }

    @Override
    public void preCache(String url) {

    }

    @Override
    public void addFriendToPost(String postId, String friendId, AddFriendListener responseListener) {
    }

    @Override
    public void removeFriendFromPost(String postId, RemoveFriendListener responseListener) {

    }

    @Override
    public void shareSticker(PostShareInfo postShareInfo,
                             FeedContract.OnShareListener onShareListener) {

    }

    @Override
    public void downloadFile(String urlStrToDownload,
                             String outputFileName,
                             DownloadFileListener downloadFileListener) {

    }

    @Override
    public void getSingleFeedCell(String postID, SingleFeedCellLoadingListener singleFeedCellLoadingListener) {

    }

    /**
     * A null date returns the first entry, which requires a non-empty list. Any other date returns
     * the first entry with an equal, non-empty date, so an empty date matches nothing. The result
     * is null when there is no list or no match.
     */
    IFeedInfo getFeedInfoByDate(String date) {

        if (feedInfoList != null) {

            if (date == null) {

                return feedInfoList.get(0);
            } else {

                for (IFeedInfo curFeedInfo : feedInfoList) {

                    if (!TextUtils.isEmpty(curFeedInfo.getDate()) &&
                            curFeedInfo.getDate().equals(date)) {

                        return curFeedInfo;
                    }
                }
            }
        }

        return null;
    }
}
