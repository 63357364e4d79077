// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkConfiguration (the SDK isn't served here).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
