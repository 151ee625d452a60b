/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only what this app calls. No ad ever fills. */
package com.facebook.ads;

/** Why an ad did not load; the stand-ins only ever report NO_FILL. */
public class AdError {

    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
