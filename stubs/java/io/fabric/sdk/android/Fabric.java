// Stand-in for Fabric, not served on Maven Central: nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    /** Starts the given kits; here it does nothing. */
    public static void with(Context context, Object... kits) {
    }
}
