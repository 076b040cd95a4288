/*
 * Test double that parses a JSON asset into mock feed cells once, in the constructor, and later
 * hands back the first cell as the built reaction after a fixed delay.
 */
package la.blend.android.domain.interactors.reactioncreation;

import android.content.res.AssetManager;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.mock.MockFeedCellModel;
import la.blend.android.utils.mockutils.MockFileUtils;

public class MockReactionCreationInteractor implements IReactionCreationInteractor {

    public final String MOCK_FEED_JSON_ASSET_FILE = "mockfeedreload";
    Gson gson;
    ArrayList<IFeedCellModel> cells = null;

    public MockReactionCreationInteractor(Gson gson,
                                          AssetManager assetManager)
    {
        this.gson = gson;
        // Gson builds the List type as an ArrayList, which lets the result be assigned to this
        // field; the asset is read on the constructing thread.
        cells = gson.fromJson(MockFileUtils.readJSONFromFile(assetManager, MOCK_FEED_JSON_ASSET_FILE),
                new TypeToken<List<MockFeedCellModel>>(){}.getType());
    }

    @Override
    public void buildReaction(final String viewId,
                              String cameraRollImagePath,
                              final BuildReactionListener listener)
    {
        // A Handler created without a Looper argument binds to the calling thread's Looper, so
        // callers need one, and the listener runs on that thread 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //deliver the first mock cell as the reaction
                listener.onReactionAvailable(cells.get(0), viewId);
            }
        }, 1500);
    }
}
