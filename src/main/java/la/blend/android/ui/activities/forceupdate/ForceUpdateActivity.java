package la.blend.android.ui.activities.forceupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import la.blend.android.R;
import la.blend.android.ui.common.BaseFragmentActivity;

/**
 * Shown when the server asks for a newer app version (the Force-Update header). The button opens the app's store page.
 */
public class ForceUpdateActivity extends BaseFragmentActivity {

    View forceUpdateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
        ButterKnife.bind(this);
    }

    void onForceUpdateClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
