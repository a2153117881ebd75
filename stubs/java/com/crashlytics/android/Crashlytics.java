// Stand-in for Crashlytics (Fabric), not served on Maven Central: nothing is reported.
package com.crashlytics.android;

/** The Crashlytics kit handed to Fabric.with; it does nothing. */
public class Crashlytics {
    public Crashlytics() {
    }
}
