/*
 * Implements IReactionCreationInteractor with a buildReaction whose body is empty, so the listener
 * is never invoked.
 */
package la.blend.android.domain.interactors.reactioncreation;

public class ReactionCreationInteractor implements IReactionCreationInteractor {

    @Override
    public void buildReaction(String viewId,
                              String cameraRollImagePath,
                              BuildReactionListener listener) {

    }
}
