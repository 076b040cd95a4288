package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

/**
 * Fills ShareView's button, message and image fields from a source view by id and clears them on
 * unbind. The one-argument constructor searches the target view itself. Each lookup is required
 * and throws when an id is missing, naming the field. unbind clears the stored target first, so
 * calling it twice throws IllegalStateException.
 */
public class ShareView_ViewBinding implements Unbinder {
    private ShareView target;

    @UiThread
    public ShareView_ViewBinding(ShareView target) {
        this(target, target);
    }

    @UiThread
    public ShareView_ViewBinding(ShareView target, View source) {
        this.target = target;

        target.gotItBtn = Utils.findRequiredViewAsType(source, R.id.btn_got_it, "field 'gotItBtn'", Button.class);
        target.messageTV = Utils.findRequiredViewAsType(source, R.id.tv_share_view_message, "field 'messageTV'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_share_image, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gotItBtn = null;
        target.messageTV = null;
        target.imageView = null;
    }
}
