// Stand-in for Audience Network's com.facebook.ads.NativeAdListener (the SDK isn't served here).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
