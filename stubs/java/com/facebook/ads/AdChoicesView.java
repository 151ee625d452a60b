/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only what this app calls. No ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The native ad's "ad choices" mark. It stays empty. */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
