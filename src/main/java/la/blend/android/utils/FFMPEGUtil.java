/*
 * Runs ffmpeg commands through an Android ffmpeg binary wrapper to build shareable media. init
 * loads the binary and then hands the FFmpeg instance to a callback; createVideoWithHeadline
 * overlays a headline image on a cropped video, while createVideoForShare composites two or three
 * scaled images onto a scaled video and then chains generatePalette and videoToGif to turn it into
 * a palette-based GIF. Every step reports through FFMPEGListener, and each handler keeps a failed
 * flag because onFinish also follows onFailure. The next command is issued only from onFinish,
 * since execute throws FFmpegCommandAlreadyRunningException while another runs.
 */
package la.blend.android.utils;

import android.content.Context;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;

import la.blend.android.GeniesApplication;

public class FFMPEGUtil {
    private static final String TAG = "FFMPEGUtil";

    /**
     * Loads the ffmpeg binary and then hands the instance to runnable. The call comes from
     * onFinish rather than onSuccess, so it runs after loading ends whether or not loading
     * succeeded, and it follows an unsupported device's refusal too.
     */
    public static void init(Context context, FFMPEGRunnable runnable) {
        FFmpeg ffmpeg = FFmpeg.getInstance(context);

        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {}

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {}

                @Override
                public void onFinish() {
                    if (runnable != null)
                    {
                        runnable.onRun(ffmpeg);
                    }
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
            // The runnable follows as after a failed load; its command then fails with onFailure.
            if (runnable != null) {
                runnable.onRun(ffmpeg);
            }
        } catch (LinkageError e) {
            // The CPU check needs FFmpeg's native helper: without it the load failed (the first
            // time UnsatisfiedLinkError, later NoClassDefFoundError), and the runnable follows as
            // after onFinish of any failed load.
            if (runnable != null) {
                runnable.onRun(ffmpeg);
            }
        }
    }

    /**
     * Writes outputPath from inputFile cropped to the target size, with headlineFile scaled by
     * ratio and laid over its top-left corner. Reports onResult with outputPath when the command
     * ends without failure, and onError when it fails or cannot be started.
     */
    public static void createVideoWithHeadline(String outputPath, File inputFile, File headlineFile, int videoTargetWidth, int videoTargetHeight, float ratio, float delay, FFMPEGListener ffmpegListener) {

        // Start time for the logged duration, which integer division turns into whole seconds.
        long start = System.currentTimeMillis();
        FFMPEGUtil.init(GeniesApplication.getApplication(), new FFMPEGUtil.FFMPEGRunnable() {
            @Override
            public void onRun(FFmpeg ffmpeg) {
                try {

                    String[] cmd1 =  new String[] {"-i", inputFile.getPath(), "-i", headlineFile.getPath(), "-filter_complex",
                            "[1]format=yuva420p,fade=in:st=0:d=5:alpha=1[i];[0][i]overlay=W-w-100:H-h-100:shortest=1", "-c:v libx264", outputPath };
                    // Crop takes the target size from the video's top-left corner, and the overlay
                    // shows only while t lies between delay and 30 seconds. Example: 720, 1280,
                    // ratio 0.5 and delay 2.0 give crop=720:1280:0:0, scale=w=0.5*iw:h=0.5*ih and
                    // enable='between(t,2.0,30)'.
                    String[] cmd2 =  new String[] {"-i", inputFile.getPath(), "-i", headlineFile.getPath(),
                            "-filter_complex", "[0:v]crop=" + videoTargetWidth + ":" + videoTargetHeight + ":0:0[bg];[1:v]scale=w=" + ratio + "*iw:h=" + ratio + "*ih[hl];[bg][hl]overlay=0:0:enable='between(t," + delay + ",30)", "-preset", "ultrafast", outputPath};
                    // Same graph as cmd2 but with no enable clause, so the headline stays for the
                    // whole video.
                    String[] cmd3 = new String[] {"-i", inputFile.getPath(), "-i", headlineFile.getPath(), "-filter_complex", "[0:v]crop=" + videoTargetWidth + ":" + videoTargetHeight + ":0:0[bg];[1:v]scale=w=" + ratio + "*iw:h=" + ratio + "*ih[hl];[bg][hl]overlay=0:0 ", "-preset", "ultrafast", outputPath };
                    // A zero or negative delay selects the always-visible overlay.
                    String[] cmd = delay > 0 ? cmd2 : cmd3;

                    ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onStart() {
                            Log.e("ffmpeg", "start1");
                        }

                        @Override
                        public void onProgress(String message) {
                            Log.e("ffmpeg", message);
                        }

                        // onFinish runs after onFailure too; this flag keeps onResult from
                        // following an onError already sent.
                        private boolean failed;

                        @Override
                        public void onFailure(String message) {
                            Log.e("ffmpeg", message);
                            failed = true;
                            ffmpegListener.onError();
                        }

                        @Override
                        public void onSuccess(String message) {
                            Log.e("ffmpeg", message);
                        }

                        @Override
                        public void onFinish() {
                            Log.e("ffmpeg", "finish1");


                            Log.e(TAG, "finish " + System.currentTimeMillis());
                            Log.e(TAG, "time " + (System.currentTimeMillis() - start)/1000);
                            if (!failed) {
                                ffmpegListener.onResult(outputPath);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ffmpegListener.onError();
                }
            }
        });
    }


    /**
     * Renders an intermediate MP4 into folderPath, then a palette PNG, then the final GIF, and
     * reports the GIF's path; a failing step ends the chain with one onError. folderPath is joined
     * to file names by plain concatenation, so it needs its trailing separator. The margins are
     * overlay x and y positions in pixels of the scaled video.
     */
    public static void createVideoForShare (String folderPath, File videoFile, File foregroundImageFile, File bubbleImageFile, File infoImageFile, float ratio, int bubbleLeftMargin, int bubbleTopMargin, int infoLeftMargin, int infoTopMargin, FFMPEGListener ffmpegListener) {
        Log.e(TAG, "start " + System.currentTimeMillis());

        long start = System.currentTimeMillis();
        FFMPEGUtil.init(GeniesApplication.getApplication(), new FFMPEGUtil.FFMPEGRunnable() {
            @Override
            public void onRun(FFmpeg ffmpeg) {
                try {
                    // Example: folderPath "/tmp/out/" yields "/tmp/out/Output<millis>.mp4".
                    String outputPath = folderPath + "Output" + String.valueOf(System.currentTimeMillis()) + ".mp4";
                    // With a bubble image the inputs are 0 video, 1 foreground, 2 bubble, 3 info;
                    // without it info becomes input 2 and the bubble stage is left out. Every
                    // input is scaled by ratio, and each overlay is enabled only for the first
                    // five seconds. The -r 15 before the foreground -i sets that image input's
                    // frame rate, while the last -r 15 sets the output rate.
                    ffmpeg.execute( bubbleImageFile != null ? new String[] { "-i", videoFile.getPath(), "-r", "15", "-i", foregroundImageFile.getPath(),
                            "-i", bubbleImageFile.getPath(), "-i", infoImageFile.getPath(), "-filter_complex",
                            "[0:v]scale=w="+ratio+"*iw:h="+ratio+"*ih[bg];[1:v]scale=w="+ratio+"*iw:h="+ratio+"*ih[fg];[2:v]scale=w="+ratio+"*iw:h="+ratio+"*ih[bb];[3:v]scale=w="+ratio+"*iw:h="+ratio+"*ih[if];[bg][fg] overlay=0:0:enable='between(t,0,5)' [stage1];[stage1][bb] overlay="+bubbleLeftMargin+":"+bubbleTopMargin+":enable='between(t,0,5)' [stage2];[stage2][if] overlay="+infoLeftMargin+":"+infoTopMargin+":enable='between(t,0,5)'", "-preset", "ultrafast", "-r", "15", outputPath } : new String[] { "-i", videoFile.getPath(), "-r", "15", "-i", foregroundImageFile.getPath(),
                            "-i", infoImageFile.getPath(), "-filter_complex",
                            "[0:v]scale=w="+ratio+"*iw:h="+ratio+"*ih[bg];[1:v]scale=w="+ratio+"*iw:h="+ratio+"*ih[fg];[2:v]scale=w="+ratio+"*iw:h="+ratio+"*ih[if];[bg][fg] overlay=0:0:enable='between(t,0,5)' [stage1];[stage1][if] overlay="+infoLeftMargin+":"+infoTopMargin+":enable='between(t,0,5)'", "-preset", "ultrafast", "-r", "15", outputPath }, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onStart() {
                            Log.e("ffmpeg", "start1");
                        }

                        @Override
                        public void onProgress(String message) {
                            Log.e("ffmpeg", message);
                        }

                        private boolean failed;

                        @Override
                        public void onFailure(String message) {
                            Log.e("ffmpeg", message);
                            failed = true;
                            ffmpegListener.onError();
                        }

                        @Override
                        public void onSuccess(String message) {
                            Log.e("ffmpeg", message);
                        }

                        @Override
                        public void onFinish() {
                            Log.e("ffmpeg", "finish1");
                            Log.e(TAG, "finish " + System.currentTimeMillis());
                            Log.e(TAG, "time " + (System.currentTimeMillis() - start)/1000);
                            // onError was already sent from onFailure, so the palette and GIF
                            // steps are skipped.
                            if (failed) {
                                return;
                            }


                            // Palette generation reads the MP4 just written; its path comes back
                            // through onResult and is passed to videoToGif together with that same
                            // MP4.
                            generatePalette(folderPath, ffmpeg, outputPath, new FFMPEGListener() {
                                @Override
                                public void onResult(String paletteFilePath) {

                                    videoToGif(folderPath, ffmpeg, outputPath, paletteFilePath, new FFMPEGListener() {
                                        @Override
                                        public void onResult(String gifFilePath) {
                                            ffmpegListener.onResult(gifFilePath);
                                        }

                                        @Override
                                        public void onError() {
                                            ffmpegListener.onError();
                                        }
                                    });

                                }

                                @Override
                                public void onError() {
                                    ffmpegListener.onError();
                                }
                            });
                        }
                    });
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                    ffmpegListener.onError();
                }
            }
        });
    }

    /**
     * Builds a colour palette PNG from videoPath and reports its path. Frames are sampled at 15
     * per second after scaling to width 320, with height -1 keeping the aspect ratio. The caller
     * must not start another command until this listener is called.
     */
    public static void generatePalette (String folderPath, FFmpeg ffmpeg, String videoPath, FFMPEGListener ffmpegListener) {

        // Named with the current milliseconds, so repeated calls in one folder keep earlier
        // palettes unless they land in the same millisecond.
        String palettePath = folderPath + "Palette" + String.valueOf(System.currentTimeMillis()) + ".png";
        String[] cmd1 = new String[] {"-i", videoPath, "-vf", "fps=15,scale=320:-1:flags=lanczos,palettegen", palettePath};

        long start = System.currentTimeMillis();
        try {
            ffmpeg.execute(cmd1, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    Log.e("ffmpeg", "start1");
                }

                @Override
                public void onProgress(String message) {
                    Log.e("ffmpeg", message);
                }

                private boolean failed;

                @Override
                public void onFailure(String message) {
                    Log.e("ffmpeg", message);
                    failed = true;
                    ffmpegListener.onError();
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("ffmpeg", message);
                }

                @Override
                public void onFinish() {
                    Log.e(TAG, "finish PALETTE" + System.currentTimeMillis());
                    Log.e(TAG, "time PALETTE" + (System.currentTimeMillis() - start)/1000);
                    if (!failed) {
                        ffmpegListener.onResult(palettePath);
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ffmpegListener.onError();
        }
    }

    /**
     * Converts videoPath into a GIF in folderPath using the palette from generatePalette and
     * reports the GIF path. The GIF is rendered at 10 frames per second and width 320 with
     * aspect-preserving height, whereas the palette was sampled at 15.
     */
    public static void videoToGif (String folderPath, FFmpeg ffmpeg, String videoPath, String palettePath, FFMPEGListener ffmpegListener) {

        String gifFilePath = folderPath + "Gif" + String.valueOf(System.currentTimeMillis()) + ".gif";
        String[] cmd2 = new String[] {"-i", videoPath, gifFilePath};
        // [x] is the scaled video stream and [1:v] the palette image, the second input; paletteuse
        // maps each frame's colours onto that palette.
        String[] cmd = new String[] {"-i", videoPath, "-i", palettePath, "-filter_complex", "fps=10,scale=320:-1:flags=lanczos[x];[x][1:v]paletteuse", gifFilePath};

        long start = System.currentTimeMillis();
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    Log.e("ffmpeg", "start1");
                }

                @Override
                public void onProgress(String message) {
                    Log.e("ffmpeg", message);
                }

                private boolean failed;

                @Override
                public void onFailure(String message) {
                    Log.e("ffmpeg", message);
                    failed = true;
                    ffmpegListener.onError();
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("ffmpeg", message);
                }

                @Override
                public void onFinish() {
                    Log.e("ffmpeg", "finish1");
                    Log.e(TAG, "finish " + System.currentTimeMillis());
                    Log.e(TAG, "time " + (System.currentTimeMillis() - start)/1000);
                    if (!failed) {
                        ffmpegListener.onResult(gifFilePath);
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ffmpegListener.onError();
        }
    }


    /**
     * Receives the FFmpeg instance once loading ends, whether or not the binary was loaded.
     */
    public interface FFMPEGRunnable {
        void onRun(FFmpeg ffmpeg);
    }

    /**
     * onResult carries the path of the file a step produced: the video, the palette or the GIF.
     */
    public interface FFMPEGListener {
        void onResult(String outputPath);

        void onError();
    }
}
