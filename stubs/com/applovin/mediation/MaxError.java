// Stand-in for AppLovin MAX's com.applovin.mediation.MaxError (the SDK isn't served here).
package com.applovin.mediation;

public interface MaxError {
}
