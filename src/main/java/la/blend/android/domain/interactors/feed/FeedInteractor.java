/*
 * Wraps the Retrofit feed and download endpoints and turns their results into listener callbacks,
 * skipping each callback when the listener is null. Feed loads, single-post loads and friend
 * add/remove calls map the GeniesAPICallback outcomes (response, error, network failure) onto the
 * matching listener methods. Friend changes also pre-cache the returned scene video through
 * ExoplayerUtils before reporting success. Sharing first tries to copy the post's video out of the
 * ExoPlayer cache into the temp folder and falls back to downloading it. It then hands the file to
 * StickerGenerationManager, updates the gallery, forwards the share and deletes the temp folder.
 */
package la.blend.android.domain.interactors.feed;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.api.GeniesAPICallback;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.models.api.payloads.AddFriendPayload;
import la.blend.android.models.api.payloads.RemoveFriendPayload;
import la.blend.android.models.api.responses.feed.AddFriendResponse;
import la.blend.android.models.api.responses.feed.FeedResponse;
import la.blend.android.models.feed.FeedItem;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.PostShareInfo;
import la.blend.android.ui.activities.mainfeed.FeedContract;
import la.blend.android.utils.ExoplayerUtils;
import la.blend.android.utils.Util;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

public class FeedInteractor implements IFeedInteractor {
    private static final String TAG = "FeedInteractor";
    APIFeedService apiFeedService;
    IAppUserStorageHelper appUserStorageHelper;
    /**
     * Takes a PostShareInfo whose video file has been set and reports the generated share file
     * through an OnShareListener.
     */
    StickerGenerationManager stickerGenerationManager;
    /**
     * Used by downloadFile, which is also the download fallback in shareSticker.
     */
    DownloadService downloadService;

    public FeedInteractor(APIFeedService apiFeedService, IAppUserStorageHelper appUserStorageHelper, StickerGenerationManager stickerGenerationManager, DownloadService downloadService) {
        this.apiFeedService = apiFeedService;
        this.appUserStorageHelper = appUserStorageHelper;
        this.stickerGenerationManager = stickerGenerationManager;
        this.downloadService = downloadService;
    }

    @Override
    public void getFeedCells(String date, final FeedCellLoadingListener loadingListener) {
        // The date goes out as the "from" query; on success the listener gets the items plus the
        // next-page flag, last value and processing flag, all read from the response's meta info.
        apiFeedService.loadFeed(date).enqueue(new GeniesAPICallback<FeedResponse>() {
            @Override
            public void onResponse(FeedResponse feedResponse) {
                // A response without meta info is routed to onError with an empty message, because
                // the paging values cannot be read. With a null listener this branch is also
                // taken, and onError then does nothing.
                if (loadingListener != null && feedResponse.getMetaInfo() != null) {
                    loadingListener.onSucces(feedResponse.getFeedItems(), feedResponse.getMetaInfo().hasNextPage(), feedResponse.getMetaInfo().getLast(), feedResponse.getMetaInfo().isFeedProcessing());
                } else {
                    onError("");
                }
            }

            @Override
            public void onError(String error) {
                if (loadingListener != null) {
                    loadingListener.onError(error);
                }
            }

            @Override
            public void onNetworkFail() {
                if (loadingListener != null) {
                    loadingListener.onNetworkError();
                }
            }
        });
    }

    @Override
    public void getSingleFeedCell(String postID, final SingleFeedCellLoadingListener loadingListener) {
        // The FeedItem is passed to the listener as received.
        apiFeedService.loadSingleFeedCell(postID).enqueue(new GeniesAPICallback<FeedItem>() {
            @Override
            public void onResponse(FeedItem response) {
                if (loadingListener != null) {
                    loadingListener.onSucces(response);
                }
            }

            @Override
            public void onError(String error) {
                if (loadingListener != null) {
                    loadingListener.onError(error);
                }
            }

            @Override
            public void onNetworkFail() {
                if (loadingListener != null) {
                    loadingListener.onNetworkError();
                }
            }
        });
    }

    /**
     * Both branches run the same sticker generation and cleanup; they differ only in where the
     * video file comes from.
     */
    @Override
    public void shareSticker(final PostShareInfo postShareInfo, final FeedContract.OnShareListener onShareListener) {
        boolean useVideoCache = false;
        // Null when the URL is not in the cache, the cache reports no positive length, or copying
        // fails.
        File cachedVideoFile = getCachedVideo(postShareInfo);
        if (cachedVideoFile != null) {
            try {
                // Opening the copied file with MediaMetadataRetriever checks that it can be read
                // as media. Any exception leaves useVideoCache false, so the download branch runs
                // instead.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(cachedVideoFile.getPath());
                } finally {
                    // Released in finally so the retriever is freed even when setDataSource
                    // throws.
                    mediaMetadataRetriever.release();
                }
                useVideoCache = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (useVideoCache) {
            postShareInfo.setVideoFile(cachedVideoFile);
            // This listener adapts the generator's result. It adds the file to the gallery and
            // replaces the generator's uri with a video content Uri before forwarding. onProgress
            // is swallowed and never reaches the caller.
            stickerGenerationManager.generateSticker(postShareInfo, new FeedContract.OnShareListener() {
                @Override
                public void onProgress() {

                }

                @Override
                public void onShare(File share, Uri uri) {
                    // A null share file counts as a failure and becomes onError.
                    if (share != null) {
                        Util.refreshGalleryWithVideoFile(GeniesApplication.getApplication(), share, share.getName());
                        Uri shareUri = Util.getVideoContentUri(GeniesApplication.getApplication(), share);
                        if (onShareListener != null) {
                            onShareListener.onShare(share, shareUri);
                        }

                        //remove temp after share
                        try {
                            // The temp folder is removed only after the caller's onShare has
                            // returned; a failed delete is only logged.
                            FileUtils.deleteDirectory(new File(postShareInfo.getTempFilesFolderPath()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (onShareListener != null) {
                        onShareListener.onError();
                    }
                }

                @Override
                public void onError() {
                    if (onShareListener != null) {
                        onShareListener.onError();
                    }
                }
            });
        } else {
            // The name is "Genies_" plus the current millisecond time. It is joined to the folder
            // path with no separator added, so the file lands inside the folder only if that path
            // ends with one.
            String videoFilePath = postShareInfo.getTempFilesFolderPath() + "Genies_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
            downloadFile(postShareInfo.getFeedCell().getGenieSceneStickerURL(), videoFilePath, new DownloadFileListener() {
                @Override
                public void onFinish(File file) {
                    // The downloaded file stands in for the cached copy. Generation, gallery
                    // update, forwarding and temp cleanup then repeat the cached branch.
                    postShareInfo.setVideoFile(file);
                    stickerGenerationManager.generateSticker(postShareInfo, new FeedContract.OnShareListener() {
                        @Override
                        public void onProgress() {

                        }

                        @Override
                        public void onShare(File share, Uri uri) {
                            if (share != null) {
                                Util.refreshGalleryWithVideoFile(GeniesApplication.getApplication(), share, share.getName());
                                Uri shareUri = Util.getVideoContentUri(GeniesApplication.getApplication(), share);
                                if (onShareListener != null) {
                                    onShareListener.onShare(share, shareUri);
                                }

                                //remove temp after share
                                try {
                                    FileUtils.deleteDirectory(new File(postShareInfo.getTempFilesFolderPath()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (onShareListener != null) {
                                onShareListener.onError();
                            }
                        }

                        @Override
                        public void onError() {
                            if (onShareListener != null) {
                                onShareListener.onError();
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    if (onShareListener != null) {
                        onShareListener.onError();
                    }
                }
            });
        }
    }

    @Override
    public void preCache(String url) {
        // Fire-and-forget: both preCache outcomes are ignored, so the caller cannot learn whether
        // caching worked.
        ExoplayerUtils.getInstance().preCache(url, new ExoplayerUtils.PreCacheListener() {
            @Override
            public void onSuccess(String url) {

            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void downloadFile(final String url, final String savePath, final DownloadFileListener downloadFileListener) {
        // Server errors and network failures both become onError, and the error message is
        // dropped.
        downloadService.downloadFile(url).enqueue(new GeniesAPICallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody responseBody) {
                // The body is written inside the response callback. Whatever
                // Util.writeResponseBodyToDisk returns is passed to onFinish without a check.
                File downloadedFile = Util.writeResponseBodyToDisk(responseBody, savePath);
                if (downloadFileListener != null) {
                    downloadFileListener.onFinish(downloadedFile);
                }
            }

            @Override
            public void onError(String message) {
                if (downloadFileListener != null) {
                    downloadFileListener.onError();
                }
            }

            @Override
            public void onNetworkFail() {
                if (downloadFileListener != null) {
                    downloadFileListener.onError();
                }
            }
        });
    }

    @Override
    public void blockSource(IFeedCellModel feedCellModel, BlockSourceResponseListener responseListener) {
    }


    @Override
    public void addFriendToPost(String postId, String friendPhone, final AddFriendListener listener) {
        // The friend's phone number goes in AddFriendPayload. Success needs a scene info with a
        // non-empty URL, and that URL is pre-cached before the listener hears back.
        apiFeedService.addFriendToPost(postId, new AddFriendPayload(friendPhone)).enqueue(new GeniesAPICallback<AddFriendResponse>() {
            @Override
            public void onResponse(final AddFriendResponse response) {
                // A missing response, scene info or URL is reported as onError(null), which keeps
                // it apart from a server error carrying a message.
                if (response != null && response.getSceneInfo()!=null && !TextUtils.isEmpty(response.getSceneInfo().getUrl())){
                    ExoplayerUtils.getInstance().preCache(response.getSceneInfo().getUrl(), new ExoplayerUtils.PreCacheListener() {
                        @Override
                        public void onSuccess(String url) {
                            if(listener != null){
                                // Here the url is the one preCache reports. The not-cached path
                                // uses the response's URL instead; both pass the scene's contact.
                                listener.onSuccess(url,response.getSceneInfo().getContact());
                            }
                        }

                        @Override
                        public void onFail() {
                            if(listener != null){
                                // The friend change did succeed; only the pre-cache failed, so the
                                // listener still gets the URL and contact.
                                listener.onSuccesButNotCached(response.getSceneInfo().getUrl(),response.getSceneInfo().getContact());
                            }
                        }
                    });
                }else{
                    if(listener != null){
                        listener.onError(null);
                    }
                }
            }

            @Override
            public void onError(String message) {
                if(listener != null){
                    listener.onError(message);
                }
            }

            @Override
            public void onNetworkFail() {
                if(listener != null){
                    listener.onNetworkError();
                }
            }
        });
    }

    @Override
    public void removeFriendFromPost(String postId, final RemoveFriendListener listener) {
        // Same flow as addFriendToPost, with a no-argument RemoveFriendPayload, the
        // AddFriendResponse type reused, and no contact passed to the listener.
        apiFeedService.removeFriendFromPost(postId, new RemoveFriendPayload()).enqueue(new GeniesAPICallback<AddFriendResponse>() {
            @Override
            public void onResponse(final AddFriendResponse response) {
                // As in addFriendToPost, a missing response, scene info or URL becomes
                // onError(null).
                if (response != null && response.getSceneInfo()!=null && !TextUtils.isEmpty(response.getSceneInfo().getUrl())){
                    ExoplayerUtils.getInstance().preCache(response.getSceneInfo().getUrl(), new ExoplayerUtils.PreCacheListener() {
                        @Override
                        public void onSuccess(String url) {
                            if(listener != null){
                                listener.onSuccess(url);
                            }
                        }

                        @Override
                        public void onFail() {
                            if(listener != null){
                                listener.onSuccesButNotCached(response.getSceneInfo().getUrl());
                            }
                        }
                    });
                }else{
                    if(listener != null){
                        listener.onError(null);
                    }
                }
            }

            @Override
            public void onError(String message) {
                if(listener != null){
                    listener.onError(message);
                }
            }

            @Override
            public void onNetworkFail() {
                if(listener != null){
                    listener.onNetworkError();
                }
            }
        });
    }

    /**
     * Copies the post's video from the PostShareInfo's ExoPlayer cache source into a new
     * timestamped file in the temp folder, and returns null when the cache reports no positive
     * length or any step throws.
     */
    public File getCachedVideo(PostShareInfo postShareInfo) {
        try {
            CacheDataSource cacheDataSource = postShareInfo.getCacheDataSource();
            DataSpec dataSpec = new DataSpec(Uri.parse(postShareInfo.getFeedCell().getGenieSceneStickerURL()));
            // open resolves the length of the data at the sticker URL. Only a positive value leads
            // to copying; zero or an unknown (negative) length skips it.
            long length = cacheDataSource.open(dataSpec);
            if (length > 0) {

                //copy into file
                int bufferSize = 4096;
                // The file is copied in 4096-byte chunks, each written before the next read.
                byte[] buffer = new byte[bufferSize];
                int bytesRead = 0;
                int bytesToRead = 0;

                String outPath = postShareInfo.getTempFilesFolderPath() + "Genies_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
                File outFile = new File(outPath);
                FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                try {
                    bytesToRead = buffer.length;

                    while (true) {
                        // read returns -1 at end of input. The source is then closed and the
                        // stream flushed before the file is returned, and finally closes the
                        // stream on every path.
                        bytesRead = cacheDataSource.read(buffer, 0, bytesToRead);
                        if (bytesRead == -1) {
                            cacheDataSource.close();
                            fileOutputStream.flush();
                            return outFile;
                        }
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cacheDataSource.close();
                    return null;
                } finally {
                    fileOutputStream.close();
                }
            }
            // Reached only when the length was not positive. The outer catch logs failures from
            // opening or from creating the output stream, and the method then falls through to
            // null.
            cacheDataSource.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return null;
    }
}
