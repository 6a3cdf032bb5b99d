/*
 * Checks that both external-storage read and audio-record permissions are held and, if either is
 * missing, asks for both at once. A false result means a request is pending, and the answer comes
 * back in the activity's permission callback tagged with MY_REQUEST_CODE.
 */
package inter.dimtr.utilities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionHandler {

    /**
     * Sent with the request so the activity can match the result callback to it.
     */
    public static final int MY_REQUEST_CODE = 200;

    private final Activity activity;

    public PermissionHandler(final Activity currentActivity) {
        this.activity = currentActivity;
    }

    /**
     * Returns true only when both are already granted; otherwise it always sends a request,
     * whichever way the rationale checks come out, and returns false.
     */
    public boolean checkPermissions() {
        String[] mPermissions = new String[]{READ_EXTERNAL_STORAGE, RECORD_AUDIO};
        if (!alreadyGranted(this.activity, mPermissions)) {
            boolean storage_request = ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_EXTERNAL_STORAGE);
            boolean record_request = ActivityCompat.shouldShowRequestPermissionRationale(activity, RECORD_AUDIO);
            if (storage_request || record_request) {
                makeRequest(activity);
            } else {
                makeRequest(activity);
            }
            return false;
        }
        return true;
    }

    private void makeRequest(final Activity mActivity) {
        mActivity.requestPermissions(new String[]{READ_EXTERNAL_STORAGE, RECORD_AUDIO}, MY_REQUEST_CODE);
    }

    /**
     * Starts at true and drops to false on any denied permission; below API 23, or with a null
     * activity or array, it reports granted without checking.
     */
    private boolean alreadyGranted(Activity mActivity, String... mPermissions) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActivity != null && mPermissions != null) {
                for (String perm : mPermissions) {
                    if (ActivityCompat.checkSelfPermission(mActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

}
