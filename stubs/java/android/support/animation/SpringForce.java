// Stand-in for com.android.support:support-dynamic-animation SpringForce (not served under this
// package): a damped spring of unit mass pulling towards its final position.
package android.support.animation;

public final class SpringForce {

    /** Default stiffness and a bouncy default damping ratio. */
    private static final float DEFAULT_STIFFNESS = 1500f;
    private static final float DEFAULT_DAMPING_RATIO = 0.5f;

    private float finalPosition;
    private float stiffness = DEFAULT_STIFFNESS;
    private float dampingRatio = DEFAULT_DAMPING_RATIO;

    SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /**
     * Below 1 the spring overshoots and oscillates before settling; 1 and above it settles without
     * overshoot.
     */
    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    float getFinalPosition() {
        return finalPosition;
    }

    void setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /** Acceleration at the given position and velocity. */
    double acceleration(double position, double velocity) {
        double damping = 2 * dampingRatio * Math.sqrt(stiffness);
        return -stiffness * (position - finalPosition) - damping * velocity;
    }
}
