/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only what this app calls. No ad ever fills. */
package com.google.android.gms.ads;

/** One ad request, made with its Builder. */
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
