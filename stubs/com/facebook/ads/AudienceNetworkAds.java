// Stand-in for Audience Network's com.facebook.ads.AudienceNetworkAds (the SDK isn't served here): nothing to set up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
