/*
 * Contract for building a feed reaction asynchronously and returning it with the originating view
 * id through a listener.
 */
package la.blend.android.domain.interactors.reactioncreation;

import la.blend.android.models.feed.IFeedCellModel;

public interface IReactionCreationInteractor {

    void buildReaction(String viewId,
                       String cameraRollImagePath,
                       BuildReactionListener listener);


    interface BuildReactionListener {

        void onReactionAvailable(IFeedCellModel reaction, String viewId);

        void onError();
    }
}
