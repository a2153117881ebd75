// Stand-in for EasyPermissions (pub.devrel), whose 3.0.0 is AndroidX-only: support-library version.
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

import pub.devrel.easypermissions.helper.SupportFragmentPermissionHelper;

public final class EasyPermissions {
    private EasyPermissions() {
    }

    /** Whether every permission is granted; always true below API 23. */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions for a support Fragment. If all are granted already, the host's
     * onRequestPermissionsResult runs at once with every result granted. Otherwise the rationale
     * is shown first when the system says it should be.
     */
    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        SupportFragmentPermissionHelper helper = new SupportFragmentPermissionHelper(host);
        Context context = helper.getContext();
        if (hasPermissions(context, perms)) {
            int[] grantResults = new int[perms.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            host.onRequestPermissionsResult(requestCode, perms, grantResults);
            return;
        }
        for (String perm : perms) {
            if (helper.shouldShowRequestPermissionRationale(perm)) {
                helper.showRequestPermissionRationale(rationale, context.getString(android.R.string.ok),
                        context.getString(android.R.string.cancel), -1, requestCode, perms);
                return;
            }
        }
        helper.directRequestPermissions(requestCode, perms);
    }

    /**
     * Would pass the granted and denied permissions on to receivers that take callbacks. No
     * receiver in this app takes callbacks, so this does nothing.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
    }
}
