// Stand-in for EasyPermissions (pub.devrel), whose 3.0.0 is AndroidX-only: support-library version.
package pub.devrel.easypermissions.a;

import android.content.Context;

/** Asks for permissions on behalf of a host (an Activity or a Fragment). */
public abstract class g<T> {
    private final T host;

    public g(T host) {
        this.host = host;
    }

    public T c() {
        return host;
    }

    public abstract Context b();

    /** Whether a rationale should be shown before asking for the permission. */
    public abstract boolean a(String permission);

    /** Shows the rationale; its positive button then asks for the permissions. */
    public abstract void a(String rationale, String positiveText, String negativeText, int theme, int requestCode, String... permissions);

    /** Asks the system for the permissions directly. */
    public abstract void a(int requestCode, String... permissions);
}
