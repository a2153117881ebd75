// Stand-in for EasyPermissions (pub.devrel), whose 3.0.0 is AndroidX-only: support-library version.
package pub.devrel.easypermissions.helper;

import android.content.Context;

/** Asks for permissions on behalf of a host (an Activity or a Fragment). */
public abstract class PermissionHelper<T> {
    private final T host;

    public PermissionHelper(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }

    public abstract Context getContext();

    /** Whether a rationale should be shown before asking for the permission. */
    public abstract boolean shouldShowRequestPermissionRationale(String permission);

    /** Shows the rationale; its positive button then asks for the permissions. */
    public abstract void showRequestPermissionRationale(String rationale, String positiveText, String negativeText, int theme, int requestCode, String... permissions);

    /** Asks the system for the permissions directly. */
    public abstract void directRequestPermissions(int requestCode, String... permissions);
}
