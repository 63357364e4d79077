// Stand-in for Unity Ads' com.unity3d.services.banners.BannerView (the SDK isn't served here):
// plain view; with no banner listener API here, a load has nobody to report to.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void load() {
    }
}
