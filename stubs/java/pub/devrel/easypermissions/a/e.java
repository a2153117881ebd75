// Stand-in for EasyPermissions (pub.devrel), whose 3.0.0 is AndroidX-only: support-library version.
package pub.devrel.easypermissions.a;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** The helper for a support Fragment host. */
public class e extends d<Fragment> {
    public e(Fragment host) {
        super(host);
    }

    @Override
    public FragmentManager a() {
        return c().getChildFragmentManager();
    }

    @Override
    public Context b() {
        return c().getContext();
    }

    @Override
    public boolean a(String permission) {
        return c().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void a(int requestCode, String... permissions) {
        c().requestPermissions(permissions, requestCode);
    }
}
