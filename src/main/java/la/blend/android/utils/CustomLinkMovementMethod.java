/*
 * On a finger lift, the touch point is mapped through the TextView's layout to a character offset
 * and the URLSpans there are looked up. Every other action keeps LinkMovementMethod's handling.
 */
package la.blend.android.utils;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Reports taps on a TextView to a listener instead of opening links itself: a tap that ends on a
 * URLSpan gives linkClicked with its URL, any other tap gives textClicked.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    private final Context context;
    private final TextViewLinkClickListener listener;

    public CustomLinkMovementMethod(Context context, TextViewLinkClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Down, move and cancel events go to the default handling.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }

        // View coordinates become layout coordinates; e.g. a tap at x 50 with left padding 16 and
        // no scroll gives 34.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

        Layout layout = widget.getLayout();
        URLSpan[] links = new URLSpan[0];
        // Before the TextView has a layout, links stays empty and the tap counts as a text click.
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            links = buffer.getSpans(offset, offset, URLSpan.class);
        }

        if (listener != null) {
            if (links.length > 0) {
                // Where spans overlap, only the first one at the offset is reported.
                listener.linkClicked(links[0].getURL(), event);
            } else {
                listener.textClicked();
            }
        }
        // The lift is consumed even when there is no listener.
        return true;
    }

    public interface TextViewLinkClickListener {
        void linkClicked(String url, MotionEvent event);

        void textClicked();
    }
}
