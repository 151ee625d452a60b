/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only what this app calls. No ad ever fills. */
package com.google.android.gms.ads;

/** Callbacks of an interstitial; subclasses override the ones they need. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
