package la.blend.android.ui.collision;

/**
 * Shared tuning values; all are public non-final statics, so any class can change them.
 */
public class Constants {

    public static float epsilon = 0.0009f;

    /**
     * The amount of bounce on collisions, from non to very bouncy [0, 1]
     */
    public static float restitution = 0.85f;

    public static float gravity = 500;

}
