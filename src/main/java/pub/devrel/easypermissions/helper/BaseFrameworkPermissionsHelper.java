/*
 * Adapts the permission helper to hosts on the platform fragment API. The rationale step builds a
 * RationaleDialogFragment from the button texts, rationale, theme, request code and permissions,
 * then hands it to the manager the subclass supplies. Each concrete subclass only has to say where
 * its FragmentManager comes from.
 */
package pub.devrel.easypermissions.helper;

import android.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragment;

public abstract class BaseFrameworkPermissionsHelper<T> extends PermissionHelper<T> {
    public BaseFrameworkPermissionsHelper(T host) {
        super(host);
    }

    @Override
    public void showRequestPermissionRationale(String rationale, String positiveText, String negativeText, int theme, int requestCode, String... permissions) {
        // Shows the rationale through the platform FragmentManager supplied by
        // getFragmentManager(), under the tag "RationaleDialogFragment".
        RationaleDialogFragment.newInstance(positiveText, negativeText, rationale, theme, requestCode, permissions).showAllowingStateLoss(getFragmentManager(), "RationaleDialogFragment");
    }

    /**
     * Supplies the manager that showRequestPermissionRationale uses on every call. It is the
     * platform android.app.FragmentManager, not the support-library one.
     */
    public abstract FragmentManager getFragmentManager();
}
