package pub.devrel.easypermissions.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * For API levels below 23, where permissions are granted at install time, so rationale checks
 * answer false and any request is an error.
 */
class LowApiPermissionsHelper<T> extends PermissionHelper<T> {
    public LowApiPermissionsHelper(T host) {
        super(host);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }

    @Override
    public void showRequestPermissionRationale(String rationale, String positiveText, String negativeText, int theme, int requestCode, String... permissions) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public void directRequestPermissions(int requestCode, String... permissions) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        // An Activity host is used directly and an android.support.v4.app.Fragment host through
        // getContext; a platform Fragment gives getActivity, which is null while detached, and any
        // other host throws.
        if (getHost() instanceof Activity) {
            return (Context) getHost();
        }
        if (getHost() instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) getHost()).getContext();
        }
        if (!(getHost() instanceof Fragment)) {
            throw new IllegalStateException("Unknown host: " + getHost());
        }
        return ((Fragment) getHost()).getActivity();
    }
}
