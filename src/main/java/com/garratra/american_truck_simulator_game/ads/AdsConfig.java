/*
 * Holds the remote ads settings that the whole app shares, and can exchange the primary and backup
 * interstitial networks.
 */
package com.garratra.american_truck_simulator_game.ads;

public class AdsConfig {
    private static final String TAG = "AdsConfig";
    public static FirebaseAdsData firebaseAdsData;
    public static String NoThing = "nothing";
    /**
     * For example, primary "admob" and mix "facebook" become primary "facebook" and mix "admob",
     * and a second call restores them. Nothing changes when the settings are absent or mixed mode
     * is off.
     */
    public static void swapInterAdsMode() {

        if (firebaseAdsData != null) {
            if (firebaseAdsData.isEnableMixedMode()) {

                String currentMode = firebaseAdsData.getModeAdsInterstitial();
                String mixMode = firebaseAdsData.getModeAdsInterstitialMix();
                firebaseAdsData.setModeAdsInterstitialMix(currentMode);
                firebaseAdsData.setModeAdsInterstitial(mixMode);

            }
        }

    }

}
