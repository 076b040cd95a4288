package la.blend.android.library;

/**
 * The degree provider of the right-to-left path menu.
 */
public class CounterDegreeProvider implements DegreeProvider {

    public CounterDegreeProvider() {
    }
}
