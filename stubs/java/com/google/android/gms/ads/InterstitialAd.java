/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only what this app calls. No ad ever fills. */
package com.google.android.gms.ads;

import android.content.Context;

/** Full-screen ad. A load at once reports no fill to the listener, so isLoaded stays false. */
public class InterstitialAd {

    /** The error code onAdFailedToLoad gets: there was no ad to show. */
    static final int NO_FILL = 3;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
