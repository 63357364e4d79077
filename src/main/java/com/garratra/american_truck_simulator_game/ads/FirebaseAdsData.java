/*
 * Holds the ad settings that AdsProvider reads through AdsConfig.firebaseAdsData: unit IDs per
 * network, a mode string choosing the network for each slot, a few flags and two sizes. Everything
 * is fixed by the constructor except the two interstitial modes, which have setters, so those are
 * the only values that can differ between two reads. AdsProvider compares the mode strings with
 * equals against "admob", "facebook", "applovin", "unity", "ironsource", "localAd" and
 * AdsConfig.NoThing, so an unlisted or differently cased value selects no network.
 */
package com.garratra.american_truck_simulator_game.ads;

public class FirebaseAdsData {

    private String mModeButtonAdsAction;

    private final String mAdmobBannerUnitId;
    private final String mAdmobInterUnitId;
    private final String mAdmobNativeUnitId;
    private final String mAdmobRewardedUnitId;

    /**
     * Facebook has separate IDs for banner, native banner and medium rectangle, matching the
     * standard-banner, native-banner and rectangle calls AdsProvider can make.
     */
    private final String mFacebookBannerUnitId;
    private final String mFacebookNativeBannerUnitId;
    private final String mFacebookMediumRectangleUnitId;
    private final String mFacebookInterUnitId;
    private final String mFacebookNativeUnitId;

    private final String mApplovinBannerUnitId;
    private final String mApplovinInterstitialUnitId;
    private final String mApplovinNativeUnitId;

    private final String mUnityAdBannerUnitId;
    private final String mUnityAdInterUnitId;
    private final String mUnityAdRewardedUnitId;
    /**
     * The Unity game ID is the only value initAdNetworks reads, before any slot is built.
     */
    private final String mUnityGameID;

    /**
     * Slot modes; each must be non-null, since AdsProvider calls equals on them without a check.
     */
    private final String mModeAdsBanner;
    private final String mModeAdsNative;
    private final String mModeAdsMediumRectangle;
    /**
     * Not final: the primary and mix interstitial modes can be replaced through their setters
     * after construction.
     */
    private String mModeAdsInterstitial;
    private String mModeAdsInterstitialMix;
    private final boolean mEnableMixedMode;
    /**
     * Chooses the Facebook banner kind in createBannerAds: true gives a native banner, false a
     * standard one.
     */
    private final boolean mIsModeAdsNativeBanner;
    private final String mModeAdsRewarded;

    private final String mIronSourceAppKey;

    /**
     * Stored as given, with no range check.
     */
    private final int mInterRepoSize;
    private final int mNativeRepoSize;

    /**
     * Takes 27 values by position, many of them adjacent Strings, so two swapped arguments still
     * compile. The order differs from the fields: isModeAdsNativeBanner comes before
     * modeAdsRewarded and enableMixedMode after it. No value is checked or defaulted.
     */
    public FirebaseAdsData(String admobBannerUnitId, String admobInterUnitId, String admobNativeUnitId, String admobRewardedUnitId,
                           String facebookBannerUnitId, String facebookNativeBannerUnitId, String facebookMediumRectangleUnitId,
                           String facebookInterUnitId, String facebookNativeId, String applovinBannerUnitId,
                           String applovinInterstitialUnitId, String applovinNativeUnitId, String unityAdBannerUnitId,
                           String unityAdInterUnitId, String unityAdRewardedUnitId, String unityGameID, String modeAdsBanner,
                           String modeAdsNative, String modeAdsMediumRectangle, String modeAdsInterstitial, String modeAdsInterstitialMix,
                           boolean isModeAdsNativeBanner, String modeAdsRewarded, boolean enableMixedMode, String ironSourceAppKey,
                           int interRepoSize, int nativeRepoSize) {
        mAdmobBannerUnitId = admobBannerUnitId;
        mAdmobInterUnitId = admobInterUnitId;
        mAdmobNativeUnitId = admobNativeUnitId;
        mAdmobRewardedUnitId = admobRewardedUnitId;

        mFacebookBannerUnitId = facebookBannerUnitId;
        mFacebookNativeBannerUnitId = facebookNativeBannerUnitId;
        mFacebookMediumRectangleUnitId = facebookMediumRectangleUnitId;
        mFacebookInterUnitId = facebookInterUnitId;
        mFacebookNativeUnitId = facebookNativeId;

        mApplovinBannerUnitId = applovinBannerUnitId;
        mApplovinInterstitialUnitId = applovinInterstitialUnitId;
        mApplovinNativeUnitId = applovinNativeUnitId;

        mUnityAdBannerUnitId = unityAdBannerUnitId;
        mUnityAdInterUnitId = unityAdInterUnitId;
        mUnityAdRewardedUnitId = unityAdRewardedUnitId;
        mUnityGameID = unityGameID;

        mModeAdsBanner = modeAdsBanner;
        mModeAdsNative = modeAdsNative;
        mModeAdsMediumRectangle = modeAdsMediumRectangle;

        mModeAdsInterstitial = modeAdsInterstitial;
        mModeAdsInterstitialMix = modeAdsInterstitialMix;
        mEnableMixedMode = enableMixedMode;

        mIsModeAdsNativeBanner = isModeAdsNativeBanner;
        mModeAdsRewarded = modeAdsRewarded;

        mIronSourceAppKey = ironSourceAppKey;
        mInterRepoSize = interRepoSize;
        mNativeRepoSize = nativeRepoSize;
    }

    public String getFacebookBannerUnitId() {
        return mFacebookBannerUnitId;
    }

    public String getFacebookMediumRectangleUnitId() {
        return mFacebookMediumRectangleUnitId;
    }

    public String getFacebookNativeUnitId() {
        return mFacebookNativeUnitId;
    }

    public String getFacebookNativeBannerUnitId() {
        return mFacebookNativeBannerUnitId;
    }

    public String getFacebookInterUnitId() {
        return mFacebookInterUnitId;
    }

    public String getAdmobBannerUnitId() {
        return mAdmobBannerUnitId;
    }

    public String getAdmobInterUnitId() {
        return mAdmobInterUnitId;
    }

    public String getAdmobRewardedUnitId() {
        return mAdmobRewardedUnitId;
    }

    public String getAdmobNativeUnitId() {
        return mAdmobNativeUnitId;
    }

    public String getUnityGameID() {
        return mUnityGameID;
    }

    public String getUnityAdBannerUnitId() {
        return mUnityAdBannerUnitId;
    }

    public String getUnityAdInterUnitId() {
        return mUnityAdInterUnitId;
    }

    public String getUnityAdRewardedVideoUnitId() {
        return mUnityAdRewardedUnitId;
    }

    public String getModeAdsNative() {
        return mModeAdsNative;
    }

    /**
     * Read once per showInterstitialAds call, so a setter call in between changes which network
     * the next call tries.
     */
    public String getModeAdsInterstitial() {
        return mModeAdsInterstitial;
    }

    /**
     * Consulted by createInterstitialAds to preload the mix network, and by showInterTwo on each
     * of its checks.
     */
    public String getModeAdsInterstitialMix() {
        return mModeAdsInterstitialMix;
    }

    public boolean isEnableMixedMode() {
        return mEnableMixedMode;
    }

    public String getModeAdsBanner() {
        return mModeAdsBanner;
    }

    public boolean isModeAdsNativeBanner() {
        return mIsModeAdsNativeBanner;
    }

    public String getModeAdsRewarded() {
        return mModeAdsRewarded;
    }

    public String getModeAdsMediumRectangle() {
        return mModeAdsMediumRectangle;
    }

    public String getApplovinBannerUnitId() {
        return mApplovinBannerUnitId;
    }

    public String getApplovinNativeUnitId() {
        return mApplovinNativeUnitId;
    }

    public String getApplovinInterstitialUnitId() {
        return mApplovinInterstitialUnitId;
    }

    /**
     * Only these two setters change state after construction; the fields are plain rather than
     * volatile, and access is not synchronized.
     */
    public void setModeAdsInterstitial(String modeAdsInterstitial) {
        mModeAdsInterstitial = modeAdsInterstitial;
    }

    public void setModeAdsInterstitialMix(String modeAdsInterstitialMix) {
        mModeAdsInterstitialMix = modeAdsInterstitialMix;
    }

    public String getIronSourceAppKey() {
        return mIronSourceAppKey;
    }

    public int getInterRepoSize() {
        return mInterRepoSize;
    }

    public int getNativeRepoSize() {
        return mNativeRepoSize;
    }

    /**
     * Lists only three AdMob IDs, the banner, native and both interstitial modes, and the mixed
     * flag; the other networks' IDs, the medium-rectangle and rewarded modes, the ironSource key
     * and the sizes are left out.
     */
    @Override
    public String toString() {
        return "FirebaseAdsData{" +
                "mAdmobBannerUnitId='" + mAdmobBannerUnitId + '\'' +
                ", mAdmobInterUnitId='" + mAdmobInterUnitId + '\'' +
                ", mAdmobNativeUnitId='" + mAdmobNativeUnitId + '\'' +
                ", mModeAdsBanner='" + mModeAdsBanner + '\'' +
                ", mModeAdsNative='" + mModeAdsNative + '\'' +
                ", mModeAdsInterstitial='" + mModeAdsInterstitial + '\'' +
                ", mModeAdsInterstitialMix='" + mModeAdsInterstitialMix + '\'' +
                ", mEnableMixedMode=" + mEnableMixedMode +
                '}';
    }
}
