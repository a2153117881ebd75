// Stand-in for Google Mobile Ads (AdMob), not served on Maven Central: no ad ever loads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** A loaded native ad. No instance is ever made, since no ad loads. */
public abstract class UnifiedNativeAd {
    /** Headline. */
    public abstract String a();

    /** Body text. */
    public abstract String c();

    /** Icon, or null. */
    public abstract Image d();

    /** Call-to-action text. */
    public abstract String e();

    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
