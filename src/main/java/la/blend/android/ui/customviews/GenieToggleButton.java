/*
 * Slide-to-confirm switch built on a SeekBar with a range of 0 to 100. The thumb rests at 3 for
 * off or 97 for on. During a drag, the change handler snaps values near either end to those rest
 * positions and copies other values into the secondary progress, which is the only visible fill
 * layer. When the finger lifts, the thumb settles on the nearer side of 50 and the listener gets
 * onToggleOn or onToggleOff. While dragging, the listener also gets show-caption or hide-caption
 * events depending on whether the thumb is past 20.
 */
package la.blend.android.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import la.blend.android.R;
import la.blend.android.utils.ScreenUtils;

public class GenieToggleButton extends AppCompatSeekBar {

    /**
     * Set by setToggleListener from GenieToggleView. It may be null, in which case the bar still
     * moves and snaps but no events are sent.
     */
    GenieToggleListener genieToggleListener;

    public GenieToggleButton(Context context) {
        super(context);
        init();
    }

    public GenieToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenieToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        setBackgroundResource(R.drawable.toggle_button_background);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(ScreenUtils.convertDpToPixel(2, getContext()));
        }

        // Builds the fill gradient for the drawable's current width, with seven colour stops
        // spread from 0 to 1 across that width and repeated beyond it.
        ShapeDrawable.ShaderFactory shaderFactory_1 = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient linearGradient = new LinearGradient(0, 0, width, 0,
                        new int[]{
                                0xFF000000, 0xFF000000,
                                0xFF000000, 0xFF000000,
                                0xFF000000, 0xFF000000,
                                0xFF000000, // divider color
                        },
                        new float[]{ // divider positions
                                0f, 0.2f, 0.35f, 0.5f, 0.65f, 0.8f, 1f,
                        }, Shader.TileMode.REPEAT);
                return linearGradient;
            }

        };
        // A 50 dp radius on all four corners (eight values, an x and a y radius per corner) gives
        // the fill rounded ends.
        float rad = ScreenUtils.convertDpToPixel(50, getContext());
        float[] outerR = new float[]{rad, rad, rad, rad, rad, rad, rad, rad};
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RoundRectShape(outerR,null,null));
        paintDrawable.setShaderFactory(shaderFactory_1);

        // Clipped from the left, so the rounded fill shows only the fraction given by the
        // secondary progress; for example, secondary 40 of max 100 reveals the left 40% of the
        // track.
        ClipDrawable theClip = new ClipDrawable(paintDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // The progress and background layers are made transparent, so only the secondary-progress
        // fill and the thumb are drawn over the background resource set above.
        LayerDrawable progress = (LayerDrawable)this.getProgressDrawable();
        progress.setDrawableByLayerId(android.R.id.secondaryProgress, theClip);
        progress.setDrawableByLayerId(android.R.id.progress, getResources().getDrawable(R.drawable.md_transparent));
        progress.setDrawableByLayerId(android.R.id.background, getResources().getDrawable(R.drawable.md_transparent));
        this.setProgressDrawable(progress);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSplitTrack(false);
        }

        setThumb(getResources().getDrawable(R.drawable.slider_thumb));

        // Horizontal padding of 20 dp on each side insets the track; the vertical padding is
        // removed.
        int pad = ScreenUtils.convertDpToPixel(20, getContext());
        setPadding(pad, 0, pad, 0);

        setMax(100);
        setThumbOffset(2);

        // The rest positions are 3 and 97 rather than 0 and 100; the bar starts at the off
        // position.
        setProgress(3);

        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Snapping during a drag works like this: below 20 the thumb jumps back to 3 with
                // no fill, above 80 it jumps to 97 with full fill, and in between the fill follows
                // the thumb. For example, 10 becomes 3 with secondary 0, 60 stays 60 with
                // secondary 60, and 85 becomes 97 with secondary 100.
                if (seekBar.getProgress() < 20) {
                    seekBar.setProgress(3);
                    seekBar.setSecondaryProgress(0);
                } else if (seekBar.getProgress() > 80) {
                    seekBar.setProgress(97);
                    seekBar.setSecondaryProgress(100);
                } else {
                    seekBar.setSecondaryProgress(seekBar.getProgress());
                }

                // Reads the progress after snapping, so the caption shows at 20 or below,
                // including the rest position 3, and hides above 20. Progress of exactly 20 keeps
                // its fill at 20 and still shows the caption.
                if (genieToggleListener != null) {
                    if (seekBar.getProgress() > 20) {
                        genieToggleListener.onHideCaption();
                    } else {
                        genieToggleListener.onShowCaption();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the thumb settles on the nearer side: below 50 it goes to off, and at
                // 50 or more it goes to on. On Android N and later the move is animated.
                if (seekBar.getProgress() < 50) {
                    seekBar.setSecondaryProgress(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        seekBar.setProgress(3, true);
                    } else {
                        seekBar.setProgress(3);
                    }
                }
                else {
                    seekBar.setSecondaryProgress(100);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        seekBar.setProgress(97, true);
                    } else {
                        seekBar.setProgress(97);
                    }
                }

                // toggled() reads the secondary progress just set, so a release at 49 reports off
                // and a release at 50 reports on.
                if (genieToggleListener != null) {
                    if (toggled()) {
                        genieToggleListener.onToggleOn();
                    } else {
                        genieToggleListener.onToggleOff();
                    }
                }
            }
        });
    }

    /**
     * True when the fill covers at least half the track. Because the fill follows the thumb
     * mid-drag, this can already be true before the finger lifts.
     */
    public boolean toggled() {
        return getSecondaryProgress() >= 50;
    }

    void setToggleListener(GenieToggleListener genieToggleListener) {
        this.genieToggleListener = genieToggleListener;
    }


    /**
     * Events for the owning view: on and off are sent only when a drag ends, while the caption
     * events are sent on every progress change.
     */
    public interface GenieToggleListener {
        void onToggleOn();
        void onToggleOff();
        void onShowCaption();
        void onHideCaption();
    }
}
