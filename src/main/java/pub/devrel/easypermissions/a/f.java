package pub.devrel.easypermissions.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * For API levels below 23, where permissions are granted at install time, so rationale checks
 * answer false and any request is an error.
 */
class f<T> extends g<T> {
    public f(T host) {
        super(host);
    }

    @Override
    public boolean a(String permission) {
        return false;
    }

    @Override
    public void a(String rationale, String positiveText, String negativeText, int theme, int requestCode, String... permissions) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public void a(int requestCode, String... permissions) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context b() {
        // An Activity host is used directly and an android.support.v4.app.Fragment host through
        // getContext; a platform Fragment gives getActivity, which is null while detached, and any
        // other host throws.
        if (c() instanceof Activity) {
            return (Context) c();
        }
        if (c() instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) c()).getContext();
        }
        if (!(c() instanceof Fragment)) {
            throw new IllegalStateException("Unknown host: " + c());
        }
        return ((Fragment) c()).getActivity();
    }
}
