/*
 * Builds share videos that overlay a headline sticker image on a post's video through FFMPEG, and
 * tracks one generation job per uid. generateSticker handles each request in order: it fails an
 * empty uid, shares an existing playable output file, hands the new listener to a running job with
 * the same uid, and otherwise starts a new StickerGenerationJob. startJob gives the job a status
 * listener, which moves it from inProgressJobs to finishedJobs or errorJobs and forwards the
 * result to the job's current share listener. A job renders the chosen headline bitmap to a PNG,
 * reads the video size, derives the output size and sticker scale, and calls
 * FFMPEGUtil.createVideoWithHeadline.
 */
package la.blend.android.domain.interactors.feed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import la.blend.android.GeniesApplication;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.PostShareInfo;
import la.blend.android.ui.activities.mainfeed.FeedContract;
import la.blend.android.utils.FFMPEGUtil;
import la.blend.android.utils.ScreenUtils;
import la.blend.android.utils.Util;

/**
 * this class generates sticker headline videos using FFMPEG
 */
public class StickerGenerationManager {
    public static final String TAG = StickerGenerationJob.class.getSimpleName();

    /**
     * These lists are matched by uid. A job stays in inProgressJobs from startJob until
     * markJobFinished, markJobError or stopJob removes it, and nothing shown here ever removes
     * entries from finishedJobs or errorJobs.
     */
    ArrayList<StickerGenerationJob> finishedJobs = new ArrayList<>();
    ArrayList<StickerGenerationJob> inProgressJobs = new ArrayList<>();
    ArrayList<StickerGenerationJob> errorJobs = new ArrayList<>();

    /**
     * Thread wrapper with a stop flag; StickerGenerationJob.stop sets the flag through stopThread
     * and then interrupts the thread.
     */
    public class StickerGenerationJobThread extends Thread {

        public boolean shouldStop = false;

        public void stopThread() {
            shouldStop = true;
        }

        public StickerGenerationJobThread(Runnable runnable) {
            super(runnable);
        }
    }


    /**
     * Lifecycle states for a job; the job constructor sets IDLE.
     */
    public enum JOBSTATUS {
        IDLE, STARTED, FINISHED, ERROR
    }

    /**
     * Channel from a job back to the manager; startJob supplies the implementation, which updates
     * the job lists before notifying the share listener.
     */
    public interface OnJobStatusChangeListener {

        public void onStarted();

        public void onError();

        public void onFinished(File gifFile);
    }

    public StickerGenerationManager() {}

    /**
     * Every path tells the listener something: onError for an empty uid, onShare for a reusable
     * file, and onProgress when the request joins a running job; a new job reports through the
     * callbacks set up in startJob.
     */
    public void generateSticker(PostShareInfo postShareInfo,
                                final FeedContract.OnShareListener onShareListener) {

        final String uid = postShareInfo.getUid();

        Log.d(TAG, "generate for " + uid);

        if(TextUtils.isEmpty(uid)) {
            Log.d(TAG, "empty uID");

            onShareListener.onError();
            return;
        }

        StickerGenerationJob finishedJob = getFinishedJob(uid);

        // The disk check runs before the in-progress lookup, so a file left by an earlier run is
        // reused even when no finished job is recorded in memory.
        if (wasAlreadyGenerated(postShareInfo)) {

            Log.d(TAG, "video already generated. Uid: " + uid);
            // used saved sticker
            onShareListener.onShare(new File(postShareInfo.getOutputFilePath()), null);

            return;
        }

        // This lookup also stops any running job for the same post under a different uid, so that
        // post then falls through to a fresh job.
        StickerGenerationJob inProgressJob = getInProgressJob(uid, postShareInfo.getFeedCell().getId());

        if(inProgressJob != null) {

            // let's save the new listener
            inProgressJob.setOnShareListener(onShareListener);

            Log.d(TAG, "job already IN PROGRESS. Uid: " + uid);

            onShareListener.onProgress();

            return;
        }

        StickerGenerationJob newJob = new StickerGenerationJob(postShareInfo, onShareListener);

        startJob(newJob);
    }

    /**
     * The job is registered as in progress before it starts, so its callbacks can find and remove
     * it. start calls the thread's run directly, so generation and these callbacks execute on the
     * caller's thread before startJob returns.
     */
    void startJob(final StickerGenerationJob job) {

        Log.d(TAG, "STARTING new job. Uid: " + job.getUID());

        inProgressJobs.add(job);

        job.start(new OnJobStatusChangeListener() {

            @Override
            public void onStarted() {
                job.getOnShareListener().onProgress();
            }

            @Override
            public void onError() {
                Log.d(TAG, "job ONERROR. Uid: " + job.getUID());

                // The list move happens before the listener is told, so a retry from inside
                // onError does not find this job still in progress.
                markJobError(job);

                if (job.getOnShareListener() != null) {
                    job.getOnShareListener().onError();
                }
            }

            @Override
            public void onFinished(File gifFile) {

                Log.d(TAG, "job ONFINISH. Uid: " + job.getUID());

                markJobFinished(job);

                if (job.getOnShareListener() != null) {
                    job.getOnShareListener().onShare(gifFile, null);
                }
            }
        });
    }

    /**
     * Removes the first in-progress entry with the target's uid and always appends the target to
     * finishedJobs, even when no entry matched.
     */
    void markJobFinished(StickerGenerationJob targetJob) {

        Iterator<StickerGenerationJob> jobsIter;

        jobsIter = inProgressJobs.iterator();

        StickerGenerationJob curJob;

        while (jobsIter.hasNext()) {

            curJob = jobsIter.next();

            // This tests the target rather than curJob, so an empty target uid skips every entry
            // and nothing is removed.
            if (TextUtils.isEmpty(targetJob.getUID())) {
                continue;
            }

            if (curJob.getUID().equals(targetJob.getUID())) {
                jobsIter.remove();
                break;
            }
        }

        finishedJobs.add(targetJob);
    }

    /**
     * Mirrors markJobFinished, but appends the target to errorJobs instead.
     */
    void markJobError(StickerGenerationJob targetJob) {

        Iterator<StickerGenerationJob> jobsIter;

        jobsIter = inProgressJobs.iterator();

        StickerGenerationJob curJob;

        while (jobsIter.hasNext()) {

            curJob = jobsIter.next();

            if (TextUtils.isEmpty(targetJob.getUID())) {
                continue;
            }

            if (curJob.getUID().equals(targetJob.getUID())) {
                jobsIter.remove();
                break;
            }
        }

        errorJobs.add(targetJob);
    }

    /**
     * Interrupts the job and drops it from inProgressJobs without recording it as finished or
     * failed, so a later request for that uid starts over.
     */
    void stopJob(StickerGenerationJob targetJob) {

        targetJob.stop();

        Iterator<StickerGenerationJob> jobIterator = inProgressJobs.iterator();

        StickerGenerationJob curJob;

        while (jobIterator.hasNext()) {

            curJob = jobIterator.next();

            if (TextUtils.isEmpty(targetJob.getUID())) {
                continue;
            }

            if (curJob.getUID().equals(targetJob.getUID())) {
                jobIterator.remove();
                break;
            }
        }
    }

    /**
     * Returns the first finished job whose uid equals uID, or null when none does.
     */
    StickerGenerationJob getFinishedJob(String uID) {

        for (StickerGenerationJob finishedJob : finishedJobs) {

            if (finishedJob.getUID().equals(uID)) {
                return finishedJob;
            }
        }

        return null;
    }

    /**
     * Scans the list in order. The first entry that matches the uid is returned. If an entry for
     * the same post but a different uid comes first, it is stopped and null is returned. Example:
     * with [uid A, post 7] running, a call with (B, 7) stops A and returns null, while a call with
     * (A, 7) returns that job.
     */
    StickerGenerationJob getInProgressJob(String uID, String postId) {

        for (StickerGenerationJob inProgressJob : inProgressJobs) {

            if (inProgressJob.getUID().equals(uID)) {

                return inProgressJob;
            } else if (inProgressJob.postId.equals(postId)) {

                // that means its already started with different UID.
                // we should stop it now
                stopJob(inProgressJob);
                // The method returns as soon as stopJob has removed an entry, so the for-each
                // iterator never advances over the changed list, which would throw
                // ConcurrentModificationException.
                return null;
            }
        }

        return null;
    }

    /**
     * Looks up a failed job by uid in errorJobs, first match or null.
     */
    StickerGenerationJob getInErrorJob(String uID) {

        for (StickerGenerationJob errorJob : errorJobs) {

            if (errorJob.getUID().equals(uID)) {
                return errorJob;
            }
        }

        return null;
    }


    /**
     * Returns true only if the output file exists and its metadata reports a video width above
     * zero. A missing width key reads as 0 and gives false, and any exception, such as an
     * unreadable file or a non-numeric width, also gives false.
     */
    boolean wasAlreadyGenerated(PostShareInfo postShareInfo) {

        try {

            File outputFile = new File(postShareInfo.getOutputFilePath());
            boolean exists = outputFile.exists();

            if (exists) {

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    //use one of overloaded setDataSource() functions to set your data source
                    retriever.setDataSource(postShareInfo.getOutputFilePath());
                    String widthStr = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                    int width = 0;
                    if (!TextUtils.isEmpty(widthStr)) {
                        width = Integer.parseInt(widthStr);
                    }

                    return width > 0;
                } finally {
                    // The retriever is released in finally, even when parsing throws; the outer
                    // catch then turns that failure into false.
                    retriever.release();
                }
            } else {
                return false;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * A single generation for one uid and post. Its share listener can be replaced while it runs,
     * and the manager reads the listener only when a result arrives.
     */
    public class StickerGenerationJob {

        private String TAG = StickerGenerationJob.class.getSimpleName();

        JOBSTATUS jobstatus;
        StickerGenerationJobThread thread;
        File gifFile;
        PostShareInfo postShareInfo;
        String uID;
        String postId;
        FeedContract.OnShareListener onShareListener;

        public File getGifFile() {
            return gifFile;
        }

        public String getUID() {
            return this.uID;
        }

        public FeedContract.OnShareListener getOnShareListener() {
            return this.onShareListener;
        }

        public void setOnShareListener(FeedContract.OnShareListener onShareListener) {
            this.onShareListener = onShareListener;
        }

        /**
         * getFeedCell().getId() is dereferenced here, so the share info must carry a feed cell
         * when the job is created.
         */
        public StickerGenerationJob(PostShareInfo _postShareInfo, FeedContract.OnShareListener _onShareListener) {

            this.uID = _postShareInfo.getUid();
            this.postId = _postShareInfo.getFeedCell().getId();
            this.postShareInfo = _postShareInfo;
            this.onShareListener = _onShareListener;
            this.jobstatus = JOBSTATUS.IDLE;
        }

        void start(final OnJobStatusChangeListener onJobStatusChangeListener) {

            thread = new StickerGenerationJobThread(new Runnable() {

                @Override
                public void run() {

                    try {

                        final long startTime = System.currentTimeMillis();

                        final IFeedCellModel feedCell = postShareInfo.getFeedCell();

                        // A non-null custom headline on the cell selects the custom bitmap and,
                        // further down, a zero show delay.
                        boolean isCustomHeadline = false;

                        if (postShareInfo.getFeedCell() != null
                                && postShareInfo.getFeedCell().getCustomHeadline() != null) {

                            isCustomHeadline = true;
                        }

                        Bitmap stickerBitmap;

                        if (isCustomHeadline) {
                            stickerBitmap = postShareInfo.getCustomHeadlineBitmap();

                        } else {
                            stickerBitmap = postShareInfo.getDefaultHeadlineBitmap();
                        }

                        // A missing cell or bitmap fails before any file is written or FFMPEG is
                        // called.
                        if(feedCell == null || stickerBitmap == null) {
                            onJobStatusChangeListener.onError();
                            return;
                        }

                        // The millisecond timestamp gives each run its own PNG name. The folder
                        // path is joined without a separator, so it must already end with one.
                        String stickerPath = postShareInfo.getTempFilesFolderPath() + "HeadlineFULL"
                                + String.valueOf(System.currentTimeMillis()) + ".png";

                        final File videoFile = postShareInfo.getVideoFile();

                        if (videoFile != null) {


                            File stickerFile = Util.savebitmap(stickerBitmap, stickerPath);

                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            int videoHeight = 0;
                            // If the metadata has no width, the width falls back to 1066, and that
                            // value then drives the scale and the output size.
                            int videoWidth = 1066;
                            try {
                                //use one of overloaded setDataSource() functions to set your data source
                                retriever.setDataSource(videoFile.getPath());
                                String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                                if (!TextUtils.isEmpty(heightStr)) {
                                    videoHeight = Integer.parseInt(heightStr);
                                } else {
                                    Log.e(TAG, "can't parse videoHeight");
                                }

                                String widthStr = retriever.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                if (!TextUtils.isEmpty(widthStr)) {
                                    videoWidth = Integer.parseInt(widthStr);
                                } else {
                                    Log.e(TAG, "can't parse videoWidth");
                                }
                            } finally {
                                retriever.release();
                            }

                            ScreenUtils.getScreenDimensions(GeniesApplication.getApplication());

                            ScreenUtils.getFeedSquareSize(GeniesApplication.getApplication());

                            // Scales the sticker to span the video width; for example, a 1080-wide
                            // video and a 540-wide bitmap give 2.0.
                            float stickerScale = videoWidth / (float)stickerBitmap.getWidth();

                            final long startFFMPEG = System.currentTimeMillis();

                            int videoOutputWidth = videoWidth;
                            // Makes a 9:16 portrait frame from the width. For example, 1080 gives
                            // 1920, and the fallback 1066 gives 1895 after truncating 1895.1.
                            int videoOutputHeight = (int)(16f * (float)videoWidth / 9f);

                            // Converts the cell's delay from milliseconds to seconds, so 1500
                            // becomes 1.5. A custom headline uses 0 and appears immediately.
                            float stickerShowDelay = isCustomHeadline ? 0f : (float)feedCell.getStickerHeadlineShowDelay() / 1000.f; // in sec

                            // The result goes to getOutputFilePath, the same path
                            // wasAlreadyGenerated checks, which is how later requests for this
                            // post reuse the video.
                            FFMPEGUtil.createVideoWithHeadline(postShareInfo.getOutputFilePath(),
                                    videoFile,
                                    stickerFile,
                                    videoOutputWidth,
                                    videoOutputHeight,
                                    stickerScale,
                                    stickerShowDelay,
                                    new FFMPEGUtil.FFMPEGListener() {
                                        @Override
                                        public void onError() {
                                            if (onJobStatusChangeListener != null) {
                                                onJobStatusChangeListener.onError();
                                            }
                                        }

                                        @Override
                                        public void onResult(String filePath) {

                                            // finishTime is taken before the listener runs, so the
                                            // FFMPEG log leaves out listener time. The share log
                                            // includes it and shows whole seconds because of the
                                            // integer division.
                                            long finishTime = System.currentTimeMillis();

                                            if (onJobStatusChangeListener != null) {
                                                onJobStatusChangeListener.onFinished(new File(filePath));
                                            }

                                            long endTime = System.currentTimeMillis();

                                            Log.e(TAG, "FFMPEG finish " + (finishTime - startFFMPEG));

                                            Log.e(TAG, "share finish " + (endTime - startTime) / 1000L);
                                        }
                                    });
                        } else {
                            onJobStatusChangeListener.onError();
                        }
                    } catch (Throwable t) {
                        onJobStatusChangeListener.onError();
                        throw rethrowUnchecked(t);
                    }

                }

                // rethrows checked exceptions without wrapping them
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                    // The unchecked cast to T is erased and never fails, so a checked throwable
                    // escapes without a throws clause. The RuntimeException return type only lets
                    // the call site write throw.
                    throw (T) thrown;
                }
            });

            // start thread manually
            thread.run();
        }

        /**
         * Does nothing until start has created a thread; otherwise it sets the flag, interrupts
         * the thread, then calls clean.
         */
        void stop() {

            if (thread != null) {

                thread.stopThread();

                thread.interrupt();

                clean();
            }
        }

        void clean() {

        }
    }
}
