// Stand-in for com.android.support:support-v13 ActivityCompat (not served): the app only uses the
// permission helpers it inherits from the v4 ActivityCompat.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {

    protected ActivityCompat() {
    }
}
