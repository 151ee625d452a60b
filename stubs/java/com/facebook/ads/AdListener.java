/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only what this app calls. No ad ever fills. */
package com.facebook.ads;

/** Callbacks of a native ad load. */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
