/*
 * Hosts a web page that renders a character and talks to it in both directions over JSON. Commands
 * go out as javascript: URLs built by the getJSCommand methods, which wrap an rpc name and its
 * arguments in an "invoke" object for window.exec. Replies come back through postMessage on the
 * injected interface, which fans them out to the listener fields by reply type and id. Listener
 * fields must be set before the matching command is sent, and the characterLoaded and
 * initialAssetsLoaded flags stay set until reset clears them.
 */
package la.blend.android.ui.customviews;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

import la.blend.android.ui.activities.welcome.character.CharacterBuilderViewPresenter;
import la.blend.android.utils.Util;

public class GeniesWebView extends WebView {

    private static final String TAG = GeniesWebView.class.getSimpleName();
    /**
     * Gates the debug logging of loaded URLs, page console messages and built invoke strings; when
     * false, nothing is logged.
     */
    boolean SHOULD_LOG = false;

    InitialLoadListener initialLoadListener;
    LoadingListener loadingListener;
    CharacterBuilderViewPresenter.OnGetBodyItemsListener onGetBodyItemsListener;
    AvatarLoadListener avatarLoadListener;
    WaitlistPhotoLoadListener waitlistPhotoLoadListener;

    /**
     * Set on the interface thread when the first "ready" reply arrives; while true, later "ready"
     * replies are ignored.
     */
    public boolean characterLoaded;
    private boolean loaded;

    private boolean rpcInterfaceAdded;

    /**
     * Set inside a posted Runnable, so it becomes true on the UI thread some time after the
     * "setInitialItems" success reply is received.
     */
    private boolean initialAssetsLoaded = false;

    /**
     * Maps a reply's top-level type, id and data.image into WebviewResponse; other keys in the
     * reply are not mapped.
     */
    Gson gson = new Gson();

    /**
     * Set only when no URL has been loaded yet, so it marks the first load.
     */
    long startingTimestamp = 0;

    public interface InitialLoadListener {
        void onLoadFinished();
        void onLoadWithAssetsFinished();
        void onLoadRemovedCategories(ArrayList<String> removedCategories);
    }

    public interface AvatarLoadListener {
        void onAvatarLoaded(Bitmap avatar);
    }

    public interface WaitlistPhotoLoadListener {
        void onWaitlistPhotoLoaded(Bitmap waitlistPhoto);
    }

    public interface LoadingListener {
        void onStartedLoading();
        void onFinishedLoading();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isCharacterLoaded() {
        return characterLoaded;
    }

    public boolean initialAssetsLoaded() {
        return initialAssetsLoaded;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        // An empty current URL means this is the first load, so only that load is timestamped.
        if (TextUtils.isEmpty(getUrl())) {
            startingTimestamp = System.currentTimeMillis();
        }
        if (SHOULD_LOG) Log.e(TAG, "loading: " + url);
        super.loadUrl(url);
    }

    public GeniesWebView(Context context) {
        super(context);
        init();
    }

    public GeniesWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GeniesWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GeniesWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public GeniesWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    /**
     * JavaScript must be on for both the page and the injected interface. The app cache is off and
     * LOAD_NO_CACHE is set, so each page load fetches fresh content. Remote debugging of page
     * contents is turned on only for debuggable builds on KitKat and later, where the call exists.
     */
    private void init(){
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAppCacheEnabled(false);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) setWebContentsDebuggingEnabled(true);
        setWebChromeClient(new GeniesWebChromeClient());
        setWebViewClient(new GeniesWebViewClient());
        AddRpcInterface();
    }

    /**
     * The flag keeps the interface from being registered twice; the page sees it as the global
     * object window.androidInterface.
     */
    private void AddRpcInterface(){
        if (!rpcInterfaceAdded){
            addJavascriptInterface(new JavascriptInterface(), "androidInterface");
            rpcInterfaceAdded = true;
        }
    }

    public class GeniesWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (SHOULD_LOG) Log.e(TAG, "console: " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public class GeniesWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (SHOULD_LOG) {
                int sdkVersion = Build.VERSION.SDK_INT;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared on each navigation, including the javascript: command URLs and about:blank
            // sent through loadUrl.
            loaded = false;
            if (loadingListener != null) loadingListener.onStartedLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loaded = true;
            super.onPageFinished(view, url);
            if (loadingListener != null) loadingListener.onFinishedLoading();
            // The view is made visible after every finished load, so a caller that hides it while
            // loading gets it back once the page is done.
            GeniesWebView.this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gson target for a reply. For example {"type":"success","id":"x","data":{"image":"..."}}
     * fills all three fields, while keys such as data.removed are not mapped here.
     */
    public class WebviewResponse{
        String type;
        String id;
        WebviewDataResponse data;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public WebviewDataResponse getData() {
            return data;
        }
    }

    public class WebviewDataResponse{
        String image;

        public String getImage() {
            return image;
        }
    }


    public class JavascriptInterface{
        @android.webkit.JavascriptInterface
        public void postMessage(String message, String debugMessage){
            if (message != null) {
                try {
                    WebviewResponse messageResponse = gson.fromJson(message, WebviewResponse.class);
                    // The type is compared after toLowerCase, so "Ready" and "READY" also match.
                    // characterLoaded is set right after the post, so the UI-thread callback runs
                    // at most once until reset.
                    if (messageResponse != null && !TextUtils.isEmpty(messageResponse.getType()) && messageResponse.getType().toLowerCase().equals("ready") && !characterLoaded){
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (initialLoadListener != null) initialLoadListener.onLoadFinished();
                            }
                        });
                        characterLoaded = true;
                        long endingTime = System.currentTimeMillis();
                        long startingTime = startingTimestamp;
                    }

                    // Every success reply takes one of two paths. The "setInitialItems" id marks
                    // the initial assets as loaded, and any other id is scanned for removed
                    // categories and body items.
                    if (messageResponse != null && !TextUtils.isEmpty(messageResponse.getType()) && messageResponse.getType().toLowerCase().equals("success")){
                        if (!TextUtils.isEmpty(messageResponse.getId()) && messageResponse.getId().equals("setInitialItems")){
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    initialAssetsLoaded = true;
                                    if (initialLoadListener != null) initialLoadListener.onLoadWithAssetsFinished();
                                }
                            });


                        }
                        else {
                            // For any other success reply, the raw JSON is parsed again to read
                            // "data.removed" as a list of strings. The listener is called only
                            // when that array exists, and an empty array gives an empty list.
                            // "data.items", the reply to getBodyItems, goes to its listener.
                            // Parse errors are caught here, so the image check below still runs.
                            try{
                                JsonObject messageElement = new JsonParser().parse(message).getAsJsonObject();
                                if (messageElement != null){
                                    JsonObject dataObject = messageElement.getAsJsonObject("data");
                                    ArrayList<String> removedCategories = new ArrayList<>();
                                    if (dataObject != null){
                                        JsonArray removedArray = dataObject.getAsJsonArray("removed");
                                        if (removedArray != null){
                                            for (int i = 0; i < removedArray.size(); i++){
                                                removedCategories.add(removedArray.get(i).getAsString());
                                            }
                                            if (initialLoadListener != null) initialLoadListener.onLoadRemovedCategories(removedCategories);
                                        }
                                        JsonArray itemsArray = dataObject.getAsJsonArray("items");
                                        if (itemsArray != null && onGetBodyItemsListener != null) onGetBodyItemsListener.onBodyItemsLoaded(itemsArray);
                                    }
                                }
                            }
                            catch (Exception exception){
                                exception.printStackTrace();
                            }
                        }
                    }

                    // Checked independently of the branches above, so any success reply that
                    // carries data.image, including a "setInitialItems" one, is decoded and
                    // delivered as a bitmap. If decoding throws, the listener still gets called,
                    // with null.
                    if (messageResponse != null && !TextUtils.isEmpty(messageResponse.getType()) && messageResponse.getType().toLowerCase().equals("success") && messageResponse.getData() != null && !TextUtils.isEmpty(messageResponse.getData().getImage())){
                        try{
                            Bitmap image = Util.decodeBase64Avatar(messageResponse.getData().getImage());
                            if (waitlistPhotoLoadListener != null) waitlistPhotoLoadListener.onWaitlistPhotoLoaded(image);
                        }
                        catch (Exception exception){
                            exception.printStackTrace();
                            if (waitlistPhotoLoadListener != null) waitlistPhotoLoadListener.onWaitlistPhotoLoaded(null);
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each string becomes a JSON string argument in order. With no arguments the list is empty,
     * giving "args":[].
     */
    public String getJSCommandForMethod(String method, String... args){
        JsonArray arguments = new JsonArray();
        for (String arg:args){
            arguments.add(arg);
        }
        return getInvokeString(method, arguments);
    }

    /**
     * Wraps a single option set as [[itemOptionSet]], so loadBodyItems receives one argument that
     * is a one-element array, the same shape the JsonArray overload gives for a list.
     */
    public String getJSCommandForItemOptionSet(JsonElement itemOptionSet) {
        JsonArray method_arguments = new JsonArray();
        JsonArray sub_method_arguments = new JsonArray();
        sub_method_arguments.add(itemOptionSet);
        method_arguments.add(sub_method_arguments);
        if (SHOULD_LOG) Log.e(TAG, "invoking1: " + getInvokeString("loadBodyItems", method_arguments));
        return getInvokeString("loadBodyItems", method_arguments);
    }

    public String getJSCommandForItemOptionSet(JsonArray itemOptionSets){
        JsonArray method_arguments = new JsonArray();
        method_arguments.add(itemOptionSets);
        return getInvokeString("loadBodyItems", method_arguments);
    }

    /**
     * Builds the same loadBodyItems invoke as getInvokeString but adds a top-level "id" next to
     * "type" and "data", the field the reply handler reads with getId.
     */
    public String getJSCommandForItemOptionSet(JsonArray itemOptionSets, String id){
        JsonArray method_arguments = new JsonArray();
        method_arguments.add(itemOptionSets);
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "invoke");
        JsonObject obj2 = new JsonObject();
        obj2.addProperty("name", "rpc." + "loadBodyItems");
        obj2.add("args", method_arguments);
        obj.add("data", obj2);
        obj.addProperty("id", id);
        return toExecUrl(obj);
    }

    /**
     * Produces {"type":"invoke","data":{"name":"rpc.<methodName>","args":[...]}}. For example,
     * getJSCommandForResize(800, 600) gives
     * javascript:window.exec('{"type":"invoke","data":{"name":"rpc.resize","args":[800,600]}}');.
     */
    String getInvokeString(String methodName, JsonArray argsArray){
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "invoke");
        JsonObject obj2 = new JsonObject();
        obj2.addProperty("name", "rpc." + methodName);
        obj2.add("args", argsArray);
        obj.add("data", obj2);
        return toExecUrl(obj);
    }

    private String toExecUrl(JsonObject obj){
        String literal = obj.toString().replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\u0025");
        return "javascript:window.exec('" + literal + "');";
    }

    public String getJSCommandForAvatarGeneration(){
        return getInvokeString("getHeadPNG", new JsonArray());
    }

    public String getJSCommandForWaitlistPictureGeneration(){
        return getInvokeString("getCharacterPNG", new JsonArray());
    }

    public String getJSCommandForGetBodyItems(){
        return getInvokeString("getBodyItems", new JsonArray());
    }

    public String getJSCommandForResizeRefresh(){
        return getInvokeString("resize", new JsonArray());
    }

    public String getJSCommandForFadeToBlack(){
        JsonArray method_arguments = new JsonArray();
        method_arguments.add("black");
        return getInvokeString("bgTransitionToColor", method_arguments);
    }

    public String getJSCommandForFadeToWhite(){
        JsonArray method_arguments = new JsonArray();
        method_arguments.add("white");
        return getInvokeString("bgTransitionToColor", method_arguments);
    }

    /**
     * Height is added before width, so the page receives [height, width] in that order.
     */
    public String getJSCommandForResize(int height, int width){
        JsonArray method_arguments = new JsonArray();
        method_arguments.add(height);
        method_arguments.add(width);
        return getInvokeString("resize", method_arguments);
    }

    public String getJSCommandForRemove(JsonArray idsToRemove){
        JsonArray method_arguments = new JsonArray();
        method_arguments.add(idsToRemove);
        return getInvokeString("removeBodyItems", method_arguments);
    }

    /**
     * Stores the listener and calls it at once with null; no command is sent to the page here.
     */
    public void getAvatar(AvatarLoadListener listener){
        this.avatarLoadListener = listener;
        if (this.avatarLoadListener != null) avatarLoadListener.onAvatarLoaded(null);
    }

    /**
     * The listener must be stored before the command runs, because the reply may arrive on the
     * interface thread as soon as the page handles getCharacterPNG.
     */
    public void getWaitlistPhoto(WaitlistPhotoLoadListener listener){
        this.waitlistPhotoLoadListener = listener;
        loadUrl(getJSCommandForWaitlistPictureGeneration());
    }

    public void setInitialLoadListener(InitialLoadListener initialLoadListener){
        this.initialLoadListener = initialLoadListener;
    }

    public void setLoadingListener(LoadingListener loadingListener){
        this.loadingListener = loadingListener;
    }

    /**
     * The items come back in a later success reply's data.items and are passed to this listener on
     * the interface thread.
     */
    public void getLoadedBodyItems(CharacterBuilderViewPresenter.OnGetBodyItemsListener onGetBodyItemsListener) {
        this.onGetBodyItemsListener = onGetBodyItemsListener;
        loadUrl(getJSCommandForGetBodyItems());
    }

    /**
     * loadingListener is not cleared here, so page start and finish callbacks keep reaching it.
     */
    public void destroyListeners(){
        this.initialLoadListener = null;
        this.onGetBodyItemsListener = null;
        this.avatarLoadListener = null;
        this.waitlistPhotoLoadListener = null;
    }

    /**
     * Clearing both flags lets the next "ready" and "setInitialItems" replies trigger the
     * initial-load callbacks again, and about:blank unloads the current page.
     */
    public void reset(){
        characterLoaded = false;
        initialAssetsLoaded = false;
        loadUrl("about:blank");
    }
}
