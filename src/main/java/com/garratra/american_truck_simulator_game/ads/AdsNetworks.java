/*
 * Network mode names compared with exact, case-sensitive equals against the remote mode strings,
 * so "localAd" must match in capitalisation.
 */
package com.garratra.american_truck_simulator_game.ads;

public class AdsNetworks {
    public static final String ADMOB = "admob";
    public static final String FACEBOOK = "facebook";
    public static final String APPLOVIN = "applovin";
    public static final String UNITY = "unity";
    public static final String IRONSOURCE = "ironsource";
    public static final String LOCALAD = "localAd";
}
