package la.blend.android.dagger;

/**
 * Implemented by activities that own a Dagger component, so their fragments can reach it.
 */
public interface HasComponent<C> {
    C getComponent();
}
