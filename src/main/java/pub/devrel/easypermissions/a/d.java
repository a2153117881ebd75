package pub.devrel.easypermissions.a;

import android.support.v4.app.FragmentManager;

import pub.devrel.easypermissions.i;

public abstract class d<T> extends g<T> {
    public d(T host) {
        super(host);
    }

    @Override
    public void a(String rationale, String positiveText, String negativeText, int theme, int requestCode, String... permissions) {
        // Same flow as the platform variant, but uses the manager from a() and the tag
        // "RationaleDialogFragmentCompat".
        i.a(rationale, positiveText, negativeText, theme, requestCode, permissions).a(a(), "RationaleDialogFragmentCompat");
    }

    public abstract FragmentManager a();
}
