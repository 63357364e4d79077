// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd (the SDK isn't served here).
package com.applovin.mediation;

public interface MaxAd {
}
