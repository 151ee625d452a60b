/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only what this app calls. No ad ever fills. */
package com.facebook.ads;

/** Banner size. */
public class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}
