// Stand-in for Google Mobile Ads (AdMob), not served on Maven Central: no ad ever loads.
package com.google.android.gms.ads;

/** An ad request. It carries nothing, since nothing is ever requested. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
