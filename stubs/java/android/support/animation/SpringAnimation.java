// Stand-in for com.android.support:support-dynamic-animation SpringAnimation (not served under
// this package): drives a view property with a damped spring, integrated every frame.
package android.support.animation;

import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {

    /** Integration step; frames are split into steps of at most this length. */
    private static final double STEP_SECONDS = 0.001;

    private final SpringForce spring;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    /**
     * Moves the spring's rest position and starts the animation if it is not running; a running
     * animation keeps its value and velocity and heads for the new target.
     */
    public void animateToFinalPosition(float finalPosition) {
        spring.setFinalPosition(finalPosition);
        start();
    }

    /**
     * Jumps a running animation to the final position at once, notifying the update and end
     * listeners.
     */
    public void skipToEnd() {
        if (!isRunning()) {
            return;
        }
        value = spring.getFinalPosition();
        velocity = 0;
        applyValue();
        endAnimation(false);
    }

    @Override
    boolean advance(long elapsedMs) {
        double x = value;
        double v = velocity;
        double remaining = elapsedMs / 1000.0;
        while (remaining > 0) {
            double dt = Math.min(STEP_SECONDS, remaining);
            v += spring.acceleration(x, v) * dt;
            x += v * dt;
            remaining -= dt;
        }
        value = (float) x;
        velocity = (float) v;

        float valueThreshold = getValueThreshold();
        // Settled once it is within a visible step of the target and moving less than about one
        // such step per frame.
        if (Math.abs(value - spring.getFinalPosition()) < valueThreshold
                && Math.abs(velocity) < valueThreshold * 60) {
            value = spring.getFinalPosition();
            velocity = 0;
            return true;
        }
        return false;
    }
}
