/*
 * Single-method contract for views that show a short text message.
 */
package la.blend.android.ui.common;

public interface BaseToastView {
	void showToastMessage(String message);
}
