/*
 * Hosts the character builder UI: a GeniesWebView that renders the character, a CharacterWheelView
 * for adjusting options, and a horizontal picker of category screens. Wheel changes, picker scroll
 * stops and horizontal swipes are passed to an injected presenter. The presenter calls back
 * through the ICharacterBuilderView methods to move the wheel, toggle the loading bar and send
 * JavaScript commands into the web view. The view is built by init, then inject must run so the
 * presenter exists and knows the view, and then loadWithGender opens the local character page
 * under a one-minute watchdog timer. An optional CharacterViewListener receives the load, error
 * and finish callbacks, and destroy releases the wheel, web view, presenter and timer.
 */
package la.blend.android.ui.activities.welcome.character;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.models.characterbuilder.ICharacterBuilderScreen;
import la.blend.android.ui.activities.characterbuilder.adapter.CharacterBuilderScreensChooserAdapter;
import la.blend.android.ui.activities.characterbuilder.customviews.CenterSnapHelper;
import la.blend.android.ui.activities.characterbuilder.customviews.CustomNestedScrollingParent;
import la.blend.android.ui.activities.characterbuilder.customviews.SnapRecyclerView;
import la.blend.android.ui.activities.welcome.di.WelcomeComponent;
import la.blend.android.ui.customviews.CharacterWheelView;
import la.blend.android.ui.customviews.GeniesWebView;
import la.blend.android.utils.PickerLayoutManager;
import la.blend.android.utils.ScreenUtils;
import la.blend.android.utils.Util;

public class CharacterBuilderView extends CustomNestedScrollingParent implements
        CharacterViewContract.ICharacterBuilderView {
    private static final String TAG = "CharacterBuilderView";

    /**
     * Only these two exact strings are accepted by loadWithGender, which also passes the chosen
     * one as the page's model parameter.
     */
    public static final String FEMALE = "female";
    public static final String MALE = "male";

    /**
     * Null until inject runs and again after destroy, so callbacks check it before use.
     */
    @Inject
    CharacterViewContract.ICharacterViewPresenter presenter;

    @BindView(R.id.character_builder_category_list)
    RecyclerView categoriesRV;

    @BindView(R.id.character_builder_wheel_view)
    CharacterWheelView wheelView;

    @BindView(R.id.webview_swipe_overlay)
    View swipeOverlay;

    /**
     * Created in code rather than bound; destroyWebView sets it to null and checkWebView creates a
     * new one.
     */
    GeniesWebView geniesWebView;

    @BindView(R.id.character_builder_webview_container)
    RelativeLayout webviewContainer;

    @BindView(R.id.character_builder_loading_pb)
    ProgressBar loadingPB;

    @BindView(R.id.root_character_builder)
    RelativeLayout root;

    /**
     * Optional owner callback; every call site checks it for null.
     */
    CharacterViewListener characterWebviewLoadListener;

    PickerLayoutManager pickerLayoutManager;

    CenterSnapHelper snapHelper;

    private ScreenUtils.ScreenDimensions screen;

    /**
     * Loading watchdog; it is cancelled when assets finish loading, before a new page load, and on
     * destroy.
     */
    Timer timer;

    /**
     * Counts watchdog firings; once it reaches 2, loadWithGender schedules no further watchdog.
     */
    int tries = 0;

    private GestureDetectorCompat mDetector;

    public CharacterBuilderView(Context context) {
        super(context);
        init();
    }

    public CharacterBuilderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CharacterBuilderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CharacterBuilderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors; the layout must be inflated before ButterKnife.bind so the
     * bound ids exist.
     */
    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.character_builder_view, this, true);

        ButterKnife.bind(this);

        screen = ScreenUtils.getScreenDimensions(getContext());

        geniesWebView = new GeniesWebView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        geniesWebView.setLayoutParams(params);
        webviewContainer.addView(geniesWebView);

        mDetector = new GestureDetectorCompat(getContext(), new SwipeGestureDetector());
        swipeOverlay.setFocusableInTouchMode(true);
        // Returning true consumes every event on the overlay, including the initial down event,
        // which is what lets the detector receive the rest of the gesture.
        swipeOverlay.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return true;
            }
        });

        wheelView.setWheelListener(new CharacterWheelView.WheelListener() {
            @Override
            public void onBigWheelProgressChanged(int progress) {
                if(presenter != null){
                    presenter.onBigWheelProgressChanged(progress);
                }
            }

            @Override
            public void onSmallWheelProgressChanged(int progress) {
                if(presenter != null){
                    presenter.onSmallWheelProgressChanged(progress);
                }
            }

            @Override
            public void okButtonClicked() {
                if(presenter != null) {
                    int currentScreenIndex = presenter.getCurrentScreenIndex();
                    int screenNumber = presenter.getScreenNumber();
                    // With 5 screens, OK on index 4 finishes creation, OK on index 2 scrolls the
                    // picker to index 3, and a negative index does nothing.
                    if (currentScreenIndex == screenNumber - 1) {
                        if (characterWebviewLoadListener != null) {
                            characterWebviewLoadListener.onFinishedCreation();
                        }
                    }
                    else if(currentScreenIndex >= 0 && currentScreenIndex < screenNumber - 1){
                        setCategoriesSelectedIndex(currentScreenIndex + 1);
                    }
                }
            }
        });

        // horizontal orientation
        pickerLayoutManager = new PickerLayoutManager(getContext(), 0, false);
        pickerLayoutManager.setChangeAlpha(true);
        pickerLayoutManager.setScaleDownBy(1);
        // When scrolling stops, the centred row's tag must be an Integer position set by the
        // adapter; that position is what reaches the presenter as the selected screen.
        pickerLayoutManager.setOnScrollStopListener(new PickerLayoutManager.onScrollStopListener() {
            @Override
            public void selectedView(View view) {
                if (view != null) {
                    int position = (int) view.getTag();
                    if (presenter != null) {
                        presenter.onScreenIndexSelected(position);
                    }
                }
            }
        });
        categoriesRV.setLayoutManager(pickerLayoutManager);
        // Rows are a third of the screen wide: a third of padding on each side lets the first and
        // the last row reach the centre.
        categoriesRV.setPadding(screen.getWidth() / 3, 0, screen.getWidth() / 3, 0);
        snapHelper = new CenterSnapHelper();
        // Snaps the nearest category to the centre, and also supplies the scroll distances used by
        // the centring code below.
        snapHelper.attachToRecyclerView(categoriesRV);
    }

    /**
     * Must run before any load, because it provides the presenter and hands this view to it.
     */
    public void inject(WelcomeComponent welcomeComponent)
    {
        welcomeComponent.inject(this);
        if(presenter != null) {
            presenter.setView(this);
        }
    }

    @Override
    public void loadForGender(String gender){
        // Recreates the web view first if an earlier destroyWebView or reset removed it.
        checkWebView();

        if(presenter != null) {
            presenter.load(gender);
        }
    }

    public int getCategoryIndex(){
        return 0;
    }

    public void checkWebView(){
        if(geniesWebView == null){
            // Clears the container first, so it never holds more than one web view.
            webviewContainer.removeAllViews();
            geniesWebView = new GeniesWebView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            geniesWebView.setLayoutParams(params);
            webviewContainer.addView(geniesWebView);
        }
    }

    public void setCategoryIndex(int index){
    }

    @Override
    public Context getViewContext(){
        return getContext();
    }

    @Override
    public void showWheelForScreen(ICharacterBuilderScreen screen, Drawable wheelBackgroundImg){
        wheelView.initWith(screen, wheelBackgroundImg);
    }

    @Override
    public void setBigWheelProgress(final int progress){
        wheelView.setBigWheelProgress(progress);
    }

    @Override
    public void setSmallWheelProgress(int progress){
        wheelView.setSmallWheelProgress(progress);
    }

    @Override
    public void showWheelOkButton(){
        wheelView.showOKButton();
    }

    @Override
    public void hideWheelOkButton(){
        wheelView.hideOKButton();
    }

    @Override
    public void showLoadingWebview(){
        loadingPB.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideLoadingWebview(){
        loadingPB.setVisibility(View.GONE);
    }

    public boolean isWebViewSet(){
        // A missing URL or about:blank, which destroyWebView leaves behind, counts as no page
        // loaded.
        return !TextUtils.isEmpty(geniesWebView.getUrl()) && !geniesWebView.getUrl().equals("about:blank");
    }

    public boolean isWebViewCharacterLoaded(){
        if(geniesWebView != null)
            return geniesWebView.isCharacterLoaded() && geniesWebView.initialAssetsLoaded();
        else
            return false;
    }

    @Override
    public void setCategoryList(CharacterBuilderScreensChooserAdapter adapter){
        // A click only scrolls the category to the centre; the presenter learns the selection
        // later from the picker's scroll-stop callback.
        adapter.setClickListener(new SnapRecyclerView.ClickListener() {
            @Override
            public void onItemClicked(int position) {
                Log.d("CharacterBuilderView", "item click : " + position);
                setCategoriesSelectedIndex(position);
            }
        });
        categoriesRV.setAdapter(adapter);
        // findViewByPosition returns null when row 0 is not laid out yet, and in that case no
        // centring scroll happens.
        View view = categoriesRV.getLayoutManager().findViewByPosition(0);
        if(view != null) {
            int distanceToCenter = snapHelper.getDistanceToCenter(categoriesRV.getLayoutManager(), view);
            categoriesRV.smoothScrollBy(distanceToCenter, 0);
        }
    }

    public void setCategoriesSelectedIndex(int index){
        // Only an index whose row is currently laid out can be scrolled to; for any other index
        // this does nothing.
        View view = categoriesRV.getLayoutManager().findViewByPosition(index);
        if(view != null) {
            int distanceToCenter = snapHelper.getDistanceToCenter(categoriesRV.getLayoutManager(), view);
            categoriesRV.smoothScrollBy(distanceToCenter, 0);
        }
    }

    public boolean isAdapterSet(){
        return categoriesRV.getAdapter() != null;
    }

    @Override
    public void generateAvatar(){

    }

    @Override
    public void showSelectedOptionInWebview(JsonElement optionPair){
        // Commands are dropped until the character has loaded; the generated command string is
        // handed to loadUrl.
        if(geniesWebView != null && geniesWebView.isCharacterLoaded()) {
            String command = geniesWebView.getJSCommandForItemOptionSet(optionPair);
            geniesWebView.loadUrl(command);
        }
    }

    @Override
    public void showSelectedOptionInWebview(JsonArray optionPairs){
        if(geniesWebView != null && geniesWebView.isCharacterLoaded()) {
            String command = geniesWebView.getJSCommandForItemOptionSet(optionPairs);
            geniesWebView.loadUrl(command);
        }
    }

    @Override
    public void showSelectedOptionInWebview(JsonArray bodyOptions, String itemToRemove){
        if(geniesWebView != null && geniesWebView.isCharacterLoaded()) {
            String command = geniesWebView.getJSCommandForItemOptionSet(bodyOptions, itemToRemove);
            geniesWebView.loadUrl(command);
        }
    }

    @Override
    public void removeItemsInWebview(JsonArray options) {
        if (geniesWebView != null && geniesWebView.isCharacterLoaded()) {
            String command = geniesWebView.getJSCommandForRemove(options);
            geniesWebView.loadUrl(command);
        }
    }

    @Override
    public void loadWithGender(String gender) throws Exception{
        // The comparison is exact and case-sensitive, so "Male" throws.
        if(!gender.equals(FEMALE) && !gender.equals(MALE)){
            throw new Exception("gender should be either " + FEMALE + " or " + MALE);
        }
        // The progress bar appears only if the character is not already loaded.
        if(!geniesWebView.isCharacterLoaded()) {
            showLoadingWebview();
        }


        geniesWebView.setInitialLoadListener(new GeniesWebView.InitialLoadListener() {
            @Override
            public void onLoadFinished() {
                // Once the page loads, the presenter reapplies the current wheel selection.
                if(presenter != null) {
                    presenter.loadCurrentWheelSelection();
                }
            }

            @Override
            public void onLoadWithAssetsFinished() {
                // Assets arriving in time cancel the one-minute watchdog.
                if(timer != null){
                    timer.cancel();
                }
                // post runs the progress-bar and listener updates on the main thread.
                loadingPB.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingWebview();
                        if (characterWebviewLoadListener != null) {
                            characterWebviewLoadListener.onCharacterWebviewLoaded();
                        }
                    }
                });

                View view = categoriesRV.getLayoutManager().findViewByPosition(0);
                if(view != null) {
                    int distanceToCenter = snapHelper.getDistanceToCenter(categoriesRV.getLayoutManager(), view);
                    categoriesRV.smoothScrollBy(distanceToCenter, 0);
                }
            }

            @Override
            public void onLoadRemovedCategories(ArrayList<String> removedCategories) {
                if(presenter != null) {
                    presenter.loadReplacementForRemovedItems(removedCategories);
                }
            }
        });

        if(!isWebViewSet()) {
            geniesWebView.loadUrl("http://localhost:8080/index.html?model=" + gender
                    + "&animatorURL=" + presenter.getAnimatorURL() + "&clientVersion=" + Util.getAppVersion(GeniesApplication.getApplication()));
            if(timer != null){
                // Cancels any earlier watchdog so only one is pending.
                timer.cancel();
            }

            // report a loading error and reset if the character hasn't loaded within a minute
            timer = new Timer();
            // Each firing increments tries, so after two timeouts later loads run with no
            // watchdog.
            if(tries < 2) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // TimerTask runs on a background thread, so the error handling is
                            // posted to the view's handler. getHandler() is null while the view is
                            // detached, and the exception that follows is caught and printed.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (characterWebviewLoadListener != null) {
                                        characterWebviewLoadListener.onCharacterLoadingError();
                                    }
                                    // reset destroys the web view, so the next loadForGender call
                                    // rebuilds it through checkWebView.
                                    reset();
                                    tries++;
                                }
                            });
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 60000);

            }
        }
    }

    @Override
    public void showNetworkError(){
        if(characterWebviewLoadListener != null){
            characterWebviewLoadListener.onCharacterLoadingNetworkError();
        }
    }

    @Override
    public void showError(String message){
        if(characterWebviewLoadListener != null){
            characterWebviewLoadListener.onCharacterLoadingError();
        }
    }

    @Override
    public void makeWebviewFullscreen() {
        wheelView.setVisibility(GONE);
        categoriesRV.setVisibility(GONE);
    }

    @Override
    public void getBodyItemsFromWebview(CharacterBuilderViewPresenter.OnGetBodyItemsListener listener) {
        if(geniesWebView != null) {
            geniesWebView.getLoadedBodyItems(listener);
        }
    }

    public void setCharacterWebviewLoadListener(CharacterViewListener listener){
        characterWebviewLoadListener = listener;
    }

    /**
     * The presenter is destroyed before its reference is cleared; after this, presenter-driven
     * callbacks do nothing.
     */
    public void destroy(){
        if(wheelView != null) {
            wheelView.destroy();
            wheelView = null;
        }

        if(geniesWebView != null){
            destroyWebView();
        }

        if(presenter != null){
            presenter.destroy();
        }

        if(timer != null){
            timer.cancel();
        }
        presenter = null;
    }

    public void destroyWebView(){
        // CookieManager is process-wide, so this clears cookies for every WebView in the app;
        // before Lollipop, CookieSyncManager has to be created before removeAllCookie.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getContext());
            cookieManager.removeAllCookie();
        } else {
            cookieManager.removeAllCookies(null);
        }

        if (geniesWebView != null) {
            // The web view is detached from its listeners and removed from its parent before it is
            // cleared and destroyed.
            geniesWebView.destroyListeners();
            webviewContainer.removeAllViews();

            geniesWebView.clearHistory();
            geniesWebView.getSettings().setAppCacheEnabled(false);
            geniesWebView.clearCache(true);
            geniesWebView.loadUrl("about:blank");
            geniesWebView.reload();
            geniesWebView.loadUrl("about:blank");
            geniesWebView.onPause();
            geniesWebView.removeAllViews();
            geniesWebView.destroyDrawingCache();
            geniesWebView.characterLoaded = false;
            geniesWebView.destroy();
            geniesWebView = null;
        }
    }

    /**
     * The presenter saves first, and then the avatar is fetched from the web view into the given
     * listener.
     */
    public void saveCharacter(GeniesWebView.AvatarLoadListener avatarLoadListener){
        if(presenter != null){
            presenter.saveCharacter();
        }
        if(geniesWebView != null) geniesWebView.getAvatar(avatarLoadListener);
    }

    public void saveCharacterWaitlistPhoto(GeniesWebView.WaitlistPhotoLoadListener listener){
        if(geniesWebView != null) {
            geniesWebView.getWaitlistPhoto(listener);
        }
    }


    /**
     * Receives web view load success, a general loading error, a network error, and the OK press
     * on the last screen.
     */
    public interface CharacterViewListener {
        void onCharacterWebviewLoaded();

        void onCharacterLoadingError();

        void onCharacterLoadingNetworkError();

        void onFinishedCreation();
    }

    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        /**
         * Arbitrary direction codes; getSlope returns 0 for a direction that matches none of them.
         */
        private static final int LEFT = 4;
        private static final int RIGHT = 2;
        private static final int UP = 1;
        private static final int DOWN = 3;

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float v, float v2) {
            int slope = getSlope(event1.getX(), event1.getY(), event2.getX(), event2.getY());
            switch(slope){
                case UP:
                    return true;
                case DOWN:
                    return true;
                case RIGHT:
                    // A leftward swipe is classified RIGHT and advances; a rightward swipe is
                    // classified LEFT and goes back.
                    goToNextScreen();
                    return true;
                case LEFT:
                    goToPreviousScreen();
                    return true;
                default:
                    return false;
            }
        }

        private int getSlope(float x1, float y1, float x2, float y2) {
            // y1 - y2 is used because screen y grows downwards, giving 0° for rightward motion,
            // 90° for upward and ±180° for leftward. From (100,500) to (300,520), atan2(-20, 200)
            // is about -5.7°, which is LEFT.
            Double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
            if (angle > 45 && angle <= 135) {
                // top
                return UP;
            }
            // 135° was already classified as UP by the earlier check.
            if (angle >= 135 && angle <= 180 || angle < -135 && angle > -180) {
                // left
                return RIGHT;
            }
            if (angle < -45 && angle >= -135) {
                // down
                return DOWN;
            }
            if (angle > -45 && angle <= 45) {
                // right
                return LEFT;
            }
            // Reached at exactly 45° and -45° and at -180°, so such a fling is not handled.
            return 0;
        }
    }

    void goToNextScreen(){
        if(presenter != null){
            int currentScreenIndex = presenter.getCurrentScreenIndex();
            int screenNumber = presenter.getScreenNumber();
            // Advances only when a next screen exists; on the last screen a swipe does nothing.
            if(currentScreenIndex >= 0 && currentScreenIndex < screenNumber - 1){
                setCategoriesSelectedIndex(currentScreenIndex + 1);
            }
        }
    }

    void goToPreviousScreen(){
        if(presenter != null){
            int currentScreenIndex = presenter.getCurrentScreenIndex();
            presenter.getScreenNumber();
            // Goes back only from index 1 or above.
            if(currentScreenIndex > 0){
                setCategoriesSelectedIndex(currentScreenIndex - 1);
            }
        }
    }

    @Override
    public void reset(){
        try {
            if(geniesWebView != null) {
                geniesWebView.reset();
            }

            destroyWebView();

            if(presenter != null){
                presenter.reset();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
