// Stand-in for Audience Network's NativeBannerAd: no ad network is served here, so loadAd answers as a
// network with no ad, through the listener's onError, and the ad container stays as laid out.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }
}
