package pub.devrel.easypermissions.a;

import android.app.FragmentManager;

public abstract class c<T> extends g<T> {
    public c(T host) {
        super(host);
    }

    @Override
    public void a(String rationale, String positiveText, String negativeText, int theme, int requestCode, String... permissions) {
        // Shows the rationale through the platform FragmentManager supplied by a(), under the tag
        // "RationaleDialogFragment".
        pub.devrel.easypermissions.h.a(positiveText, negativeText, rationale, theme, requestCode, permissions).a(a(), "RationaleDialogFragment");
    }

    public abstract FragmentManager a();
}
