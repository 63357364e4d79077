// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdRevenueListener (the SDK isn't served here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
