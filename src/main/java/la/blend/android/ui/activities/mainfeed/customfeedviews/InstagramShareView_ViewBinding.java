/*
 * Fills the three bound view fields of InstagramShareView from a source view by id and clears them
 * again on unbind. The one-argument constructor looks the views up inside the target itself. The
 * required lookups throw when an id is missing, with the field name in the message. unbind drops
 * the target before clearing fields, so a second call throws IllegalStateException.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import la.blend.android.R;

public class InstagramShareView_ViewBinding implements Unbinder {
    private InstagramShareView target;

    @UiThread
    public InstagramShareView_ViewBinding(InstagramShareView target) {
        this(target, target);
    }

    @UiThread
    public InstagramShareView_ViewBinding(InstagramShareView target, View source) {
        this.target = target;

        target.launchInstagramBtn = Utils.findRequiredViewAsType(source, R.id.btn_launch_instagram, "field 'launchInstagramBtn'", Button.class);
        target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.instagram_exoplayer_view, "field 'exoPlayerView'", SimpleExoPlayerView.class);
        // The overlay needs no cast, so it is kept as a plain View.
        target.overlayView = Utils.findRequiredView(source, R.id.instagram_exoplayer_view_overlay, "field 'overlayView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InstagramShareView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.launchInstagramBtn = null;
        target.exoPlayerView = null;
        target.overlayView = null;
    }
}
