// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAd (the SDK isn't
// served here): no ad content, so the text getters return null.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public void destroy() {
    }
}
