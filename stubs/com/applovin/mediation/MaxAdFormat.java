// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdFormat (the SDK isn't served here): the
// adaptive banner size is the standard 320x50.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    private MaxAdFormat() {
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return new AppLovinSdkUtils.Size(320, 50);
    }
}
