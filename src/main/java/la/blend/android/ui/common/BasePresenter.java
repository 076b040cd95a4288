/*
 * Presenter contract whose single method, destroy, ends its use.
 */
package la.blend.android.ui.common;

public interface BasePresenter {
	void destroy();
}
