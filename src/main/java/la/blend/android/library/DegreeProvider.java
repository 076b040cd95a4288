package la.blend.android.library;

/**
 * Supplies the angles at which a path menu places its items.
 */
public interface DegreeProvider {
}
