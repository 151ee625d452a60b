/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only what this app calls. No ad ever fills. */
package com.facebook.ads;

import android.content.Context;

/** Full-screen ad. A load at once reports no fill to the listener, so isAdLoaded stays false. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void destroy() {
        listener = null;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
