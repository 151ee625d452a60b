/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only what this app calls. No ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Native ad whose parts the app lays out itself. A load at once reports no fill to the listener,
 * so isAdLoaded stays false and the getters have nothing to give.
 */
public class NativeAd implements Ad {

    /** The ad's icon. */
    public static class Image {
    }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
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

    public void unregisterView() {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }
}
