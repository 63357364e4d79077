// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (the SDK isn't served here): nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
