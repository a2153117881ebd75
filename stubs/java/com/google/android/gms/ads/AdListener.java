// Stand-in for Google Mobile Ads (AdMob), not served on Maven Central: no ad ever loads.
package com.google.android.gms.ads;

/** Ad event callbacks. The stand-in never calls them; subclasses override and call super. */
public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    /** Called by the real library when an ad is clicked. */
    public void onAdClicked() {
    }
}
