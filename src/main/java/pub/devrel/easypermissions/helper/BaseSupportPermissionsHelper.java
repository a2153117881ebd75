/*
 * Counterpart of the platform helper for hosts on the support fragment API. The rationale step
 * builds a RationaleDialogFragmentCompat from the rationale, button texts, theme, request code and
 * permissions, and shows it through the support manager a subclass provides. Subclasses only
 * supply that manager.
 */
package pub.devrel.easypermissions.helper;

import android.support.v4.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class BaseSupportPermissionsHelper<T> extends PermissionHelper<T> {
    public BaseSupportPermissionsHelper(T host) {
        super(host);
    }

    @Override
    public void showRequestPermissionRationale(String rationale, String positiveText, String negativeText, int theme, int requestCode, String... permissions) {
        // Same flow as the platform variant, but uses the manager from getSupportFragmentManager()
        // and the tag "RationaleDialogFragmentCompat".
        RationaleDialogFragmentCompat.newInstance(rationale, positiveText, negativeText, theme, requestCode, permissions).showAllowingStateLoss(getSupportFragmentManager(), "RationaleDialogFragmentCompat");
    }

    /**
     * Returns the android.support.v4.app manager of the host; showRequestPermissionRationale
     * fetches it each time it shows a rationale.
     */
    public abstract FragmentManager getSupportFragmentManager();
}
