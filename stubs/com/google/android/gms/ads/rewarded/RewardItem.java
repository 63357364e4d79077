// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardItem (the SDK isn't served here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
