/*
 * Chooses which height and unit ID FacebookAd.createBanner uses.
 */
package com.garratra.american_truck_simulator_game.ads.adnetwork;

public enum BannerSize {
    BANNER,
    RECTANGLE
}
