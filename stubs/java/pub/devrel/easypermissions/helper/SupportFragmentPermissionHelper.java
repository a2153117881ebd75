// Stand-in for EasyPermissions (pub.devrel), whose 3.0.0 is AndroidX-only: support-library version.
package pub.devrel.easypermissions.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** The helper for a support Fragment host. */
public class SupportFragmentPermissionHelper extends BaseSupportPermissionsHelper<Fragment> {
    public SupportFragmentPermissionHelper(Fragment host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getChildFragmentManager();
    }

    @Override
    public Context getContext() {
        return getHost().getContext();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return getHost().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void directRequestPermissions(int requestCode, String... permissions) {
        getHost().requestPermissions(permissions, requestCode);
    }
}
