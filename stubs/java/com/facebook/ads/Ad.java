/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only what this app calls. No ad ever fills. */
package com.facebook.ads;

/** An ad, as handed to the listeners. */
public interface Ad {
}
