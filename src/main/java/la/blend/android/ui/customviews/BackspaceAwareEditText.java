/*
 * EditText that reports every backspace press to a listener, including presses on an empty field.
 * It wraps the keyboard's input connection in ZanyInputConnection, which intercepts delete key
 * events and turns single-character deletions into delete key events, so both paths reach the same
 * check.
 */
package la.blend.android.ui.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class BackspaceAwareEditText extends AppCompatEditText {
	BackspaceKeyListener listener;

	public BackspaceAwareEditText(final Context context, final AttributeSet attrs,
			final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BackspaceAwareEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public BackspaceAwareEditText(final Context context) {
		super(context);
	}

	@Override
	public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
		return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
	}

	public void setBackspaceListener(BackspaceKeyListener listener) {
		this.listener = listener;
	}

	public interface BackspaceKeyListener {
		//Called even when the field is empty
		void onBackspaceKeyPressed();
	}

	private class ZanyInputConnection extends InputConnectionWrapper {

		public ZanyInputConnection(final InputConnection target,
				final boolean fullEditor) {
			super(target, fullEditor);
		}

		@Override
		public boolean sendKeyEvent(final KeyEvent event) {
			// Only ACTION_DOWN of the delete key notifies, so one press with its down and up
			// events fires the listener once.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if(listener != null){
					listener.onBackspaceKeyPressed();
				}

				// On an empty field the event is reported as not handled and is not passed on.
				if(BackspaceAwareEditText.this.getText().length() == 0){
					return false;
				}
			}
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
			// deleteSurroundingText(1, 0) is handled as a backspace key press
			if (beforeLength == 1 && afterLength == 0) {
				// The up event is sent only if the down event returned true; on an empty field the
				// down returns false, so the result is false and no up event follows.
				return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
						&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}

			return super.deleteSurroundingText(beforeLength, afterLength);
		}
	}
}
