/*
 * A full-screen overlay with a scalable friends list container. show resets the container to
 * collapsed and hidden, then lets the presenter load the data. It then starts a delayed transition
 * and sets the expanded state, so the change is animated. hide does the reverse and makes the root
 * view gone only when the transition ends. The presenter fills the grid through showFriends and
 * the loading calls. Friend add and remove ids, plus open and close, go out through
 * FriendsPopupListener.
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import la.blend.android.R;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.ScreenUtils;

/**
 * positioned in the right side of the screen
 */
public class FriendsPopupView extends RelativeLayout implements IFriendsPopupView {

    /**
     * Must be injected before show, which uses it without a null check. destroy sets it to null
     * for good.
     */
    @Inject
    FriendsPopupPresenter friendsPopupPresenter;

    @BindView(R.id.friends_list_container)
    RelativeLayout listContainer;

    @BindView(R.id.feed_grey_overlay)
    View transparentOverlayView;

    @BindView(R.id.rv_friends_popup)
    RecyclerView recyclerView;

    @BindView(R.id.pb_friends_loading)
    View loadingView;

    /**
     * Set by show, and cleared in destroy.
     */
    FriendsPopupListener friendsPopupListener;

    /**
     * True from show until hide, and not tied to the end of the animation.
     */
    boolean isShowing = false;

    /**
     * Only used to ask a FeedActivity for contacts permission.
     */
    Activity activity;

    /**
     * All three constructors run the same init, so the view works whether it is inflated from XML
     * or built in code.
     */
    public FriendsPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }
    public FriendsPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }
    public FriendsPopupView(Context context) {
        super(context);

        init();
    }

    private void init() {

        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates the popup layout with this view as its parent, and the bind after it resolves
        // the child fields.
        layoutInflater.inflate(R.layout.ly_friends_popup, this, true);
        ButterKnife.bind(this);

        // Tapping the grey overlay is the only place that calls onClose. Calling hide from
        // elsewhere does not notify the listener.
        transparentOverlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View hideBtnView) {
                hide();
                if(friendsPopupListener != null)
                    friendsPopupListener.onClose();
            }
        });

        ScreenUtils.ScreenDimensions screenDimensions =
                ScreenUtils.getScreenDimensions(getContext());
        // The scale pivot sits 72 dp in from the right edge, at the top, so the list grows from
        // there. For example, if that conversion gives 216 px on a 1080 px screen, pivotX is 864.
        listContainer.setPivotX(
                screenDimensions.getWidth() -
                ScreenUtils.convertDpToPixel(56f + 16f, getContext()));
        listContainer.setPivotY(0);
    }

    public void show(IFeedCellModel currentFeedCell,
                     FriendsPopupListener friendsPopupListener,
                     Activity activity) {

        this.activity = activity;
        this.friendsPopupListener = friendsPopupListener;
        isShowing = true;

        // This start state must be set before beginDelayedTransition, since the transition
        // animates from it to the values set afterwards.
        transparentOverlayView.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);

        // start at collapsed
        listContainer.setScaleX(0f);
        listContainer.setScaleY(0f);

        setVisibility(View.VISIBLE);

        friendsPopupPresenter.setView(this);
        // Loading starts before the animation, so the spinner or the list fills in while the popup
        // expands.
        friendsPopupPresenter.load(currentFeedCell);

        TransitionSet transition = getShowTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });
        // Captures the current collapsed state. The visibility and scale changes below then become
        // the animated end state.
        TransitionManager.beginDelayedTransition(FriendsPopupView.this, transition);

        transparentOverlayView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.VISIBLE);

        listContainer.setScaleX(1f);
        listContainer.setScaleY(1f);


        // onOpen fires right away, not when the expand animation finishes.
        if(friendsPopupListener != null)
            friendsPopupListener.onOpen();
    }

    public void hide() {

        isShowing = false;

        // The root is forced visible first, so the collapse can be seen even if it was already
        // hidden.
        setVisibility(View.VISIBLE);

        transparentOverlayView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.VISIBLE);

        listContainer.setScaleX(1f);
        listContainer.setScaleY(1f);

        TransitionSet transition = getHideTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // The whole view is hidden only after the fade and shrink have run.
                setVisibility(View.GONE);

            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });
        TransitionManager.beginDelayedTransition(FriendsPopupView.this, transition);

        transparentOverlayView.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        listContainer.setScaleX(0f);
        listContainer.setScaleY(0f);
    }

    /**
     * Plays the overlay fade, the list fade and the list scale together. OvershootInterpolator(2f)
     * makes the list briefly grow past full size before settling.
     */
    TransitionSet getShowTransition() {
        TransitionSet transition = new TransitionSet();
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);

        transition.addTransition(AnimationUtils.getFadeTransition(transparentOverlayView, 0, 200, null));
        transition.addTransition(AnimationUtils.getFadeTransition(listContainer, 0, 200, new AccelerateDecelerateInterpolator()));
        transition.addTransition(AnimationUtils.getScaleTransition(listContainer, 0, 200, new OvershootInterpolator(2f)));

        return transition;
    }

    /**
     * Same three transitions as showing, but with no interpolators passed in.
     */
    TransitionSet getHideTransition() {
        TransitionSet transition = new TransitionSet();
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);

        transition.addTransition(AnimationUtils.getFadeTransition(transparentOverlayView, 0, 200, null));
        transition.addTransition(AnimationUtils.getFadeTransition(listContainer, 0, 200, null));
        transition.addTransition(AnimationUtils.getScaleTransition(listContainer, 0, 200, null));

        return transition;
    }

    @Override
    public void showFriends(final FriendsListAdapter friendsListAdapter) {

        // A grid of three columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);

        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                // Button rows and the remove row span all three columns, and friend cells take one
                // each. For example, the contacts button plus 4 friends gives rows of 1, 3 and 1
                // items.
                if(friendsListAdapter.getItemViewType(position) == FriendsListAdapter.CONTACTS_BTN_VIEW_TYPE){

                    return 3;//occupy the whole group

                }else if(friendsListAdapter.getItemViewType(position) == FriendsListAdapter.INVITE_BTN_VIEW_TYPE){

                    return 3;

                }else if(friendsListAdapter.getItemViewType(position) == FriendsListAdapter.REMOVE_FRIEND_VIEW_TYPE){

                    return 3;//occupy the whole group

                }

                return 1;
            }
        });


        // A new layout manager is set on every showFriends, so its span lookup always asks the
        // adapter it arrived with.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(friendsListAdapter);
    }

    @Override
    public void showLoading() {
        // The list and the spinner swap, so only one of them is visible at a time.
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean hasContactsPermissions() {
        // Returns false when there is no activity or it is not a FeedActivity, which makes the
        // adapter show the contacts button.
        if(activity != null && activity instanceof FeedActivity){
            return ((FeedActivity)(activity)).hasContactsPermission();
        }
        return false;
    }

    @Override
    public void onAddFriend(String userIdForNewFriend) {
        // Passes on the id from the presenter. It is dropped if no listener is set or after
        // destroy.
        if (friendsPopupListener != null) {
            friendsPopupListener.onAddFriend(userIdForNewFriend);
        }
    }

    @Override
    public void onRemoveFriend(String userIdToDeleteFriend) {
        if (friendsPopupListener != null) {
            friendsPopupListener.onRemoveFriend(userIdToDeleteFriend);
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * The presenter is destroyed before its reference is cleared, so its pending callbacks stop
     * touching this view. show must not be called after this.
     */
    public void destroy() {

        if(friendsPopupPresenter != null)
            friendsPopupPresenter.destroy();
        friendsPopupPresenter = null;

        friendsPopupListener = null;

        activity = null;
    }

    /**
     * onOpen is called from show and onClose only from an overlay tap. The other two methods
     * receive friend ids passed on from the adapter's taps.
     */
    public interface FriendsPopupListener {
        void onOpen();
        void onClose();
        void onAddFriend(String friendId);
        void onRemoveFriend(String friendId);
    }

}
