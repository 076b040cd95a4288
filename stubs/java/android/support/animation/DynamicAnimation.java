// Stand-in for com.android.support:support-dynamic-animation (not served under this package):
// the frame loop shared by physics animations. Each ~16 ms frame on the main looper advances the
// value, writes it to the view property and notifies listeners; end listeners run once it settles.
package android.support.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    private static final long FRAME_MS = 16;

    /** Smallest visible change of a scale or alpha value, and of a translation in pixels. */
    private static final float MIN_CHANGE_SCALE = 1f / 500;
    private static final float MIN_CHANGE_ALPHA = 1f / 256;
    private static final float MIN_CHANGE_PIXELS = 1f;

    /**
     * A float property of a View that an animation drives.
     */
    public abstract static class ViewProperty {

        final float minimumVisibleChange;

        ViewProperty(float minimumVisibleChange) {
            this.minimumVisibleChange = minimumVisibleChange;
        }

        public abstract float getValue(View view);

        public abstract void setValue(View view, float value);
    }

    public static final ViewProperty SCALE_X = new ViewProperty(MIN_CHANGE_SCALE) {
        @Override public float getValue(View view) { return view.getScaleX(); }
        @Override public void setValue(View view, float value) { view.setScaleX(value); }
    };

    public static final ViewProperty SCALE_Y = new ViewProperty(MIN_CHANGE_SCALE) {
        @Override public float getValue(View view) { return view.getScaleY(); }
        @Override public void setValue(View view, float value) { view.setScaleY(value); }
    };

    public static final ViewProperty ALPHA = new ViewProperty(MIN_CHANGE_ALPHA) {
        @Override public float getValue(View view) { return view.getAlpha(); }
        @Override public void setValue(View view, float value) { view.setAlpha(value); }
    };

    public static final ViewProperty TRANSLATION_X = new ViewProperty(MIN_CHANGE_PIXELS) {
        @Override public float getValue(View view) { return view.getTranslationX(); }
        @Override public void setValue(View view, float value) { view.setTranslationX(value); }
    };

    public static final ViewProperty TRANSLATION_Y = new ViewProperty(MIN_CHANGE_PIXELS) {
        @Override public float getValue(View view) { return view.getTranslationY(); }
        @Override public void setValue(View view, float value) { view.setTranslationY(value); }
    };

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    final View view;
    final ViewProperty property;

    float value;
    /** Units per second. */
    float velocity;

    private boolean startValueIsSet;
    private boolean running;
    private long lastFrameTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<OnAnimationUpdateListener> updateListeners = new ArrayList<>();
    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long elapsed = now - lastFrameTime;
            lastFrameTime = now;
            boolean settled = advance(elapsed);
            applyValue();
            if (settled) {
                endAnimation(false);
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    /**
     * Moves value and velocity on by the given time. Returns true once the animation has settled,
     * with value at its resting place.
     */
    abstract boolean advance(long elapsedMs);

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        value = startValue;
        startValueIsSet = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    public void removeEndListener(OnAnimationEndListener listener) {
        endListeners.remove(listener);
    }

    /**
     * Starts from the start value if one was set, else from the property's current value. Does
     * nothing while already running.
     */
    public void start() {
        if (running) {
            return;
        }
        if (!startValueIsSet) {
            value = property.getValue(view);
        }
        running = true;
        lastFrameTime = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MS);
    }

    public boolean isRunning() {
        return running;
    }

    float getValueThreshold() {
        return property.minimumVisibleChange * 0.75f;
    }

    void applyValue() {
        property.setValue(view, value);
        for (OnAnimationUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onAnimationUpdate(this, value, velocity);
        }
    }

    void endAnimation(boolean canceled) {
        running = false;
        startValueIsSet = false;
        handler.removeCallbacks(frame);
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }
}
