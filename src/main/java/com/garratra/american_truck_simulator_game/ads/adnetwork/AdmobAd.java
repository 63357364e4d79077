/*
 * Drives the Google Mobile Ads SDK for one activity. Banner and native ads are built into
 * FrameLayouts the caller passes in, and their containers are kept so the show methods can toggle
 * visibility whether or not an ad has arrived. Interstitials are preloaded into a field, and each
 * dismissed ad starts the next load. Rewarded ads are loaded and shown in one step. Each create or
 * show call reads its unit id from AdsConfig.firebaseAdsData, so that config must be set first.
 * The lifecycle methods act on the newest banner view and the newest native ad.
 */
package com.garratra.american_truck_simulator_game.ads.adnetwork;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garratra.american_truck_simulator_game.R;
import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Wraps AdMob banner, native, interstitial and rewarded ads for one activity. Unit ids are read
 * from AdsConfig.firebaseAdsData each time an ad is created.
 */
public class AdmobAd {
    private final Activity mActivity;
    /**
     * Holds only the view from the latest createBanner call; a second call replaces the reference,
     * so pause, resume and destroy reach just the newest banner.
     */
    private AdView mAdView;
    private FrameLayout mBannerContainer;
    private FrameLayout mNativeContainer;
    /**
     * Kept so that the next load and onMainDestroy can destroy it.
     */
    private NativeAd mNativeAd;
    /**
     * Set by a successful load and cleared when the ad is shown, so it is null until an ad is
     * ready.
     */
    private InterstitialAd mInterstitialAd;

    public AdmobAd(Activity activity) {
        mActivity = activity;
    }

    public void createBanner(FrameLayout frameLayout, BannerSize bannerSize) {
        mBannerContainer = frameLayout;
        mAdView = new AdView(mActivity);
        // RECTANGLE maps to the 300x250 medium rectangle; any other BannerSize, including null,
        // gets the standard banner.
        mAdView.setAdSize(bannerSize == BannerSize.RECTANGLE ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
        mAdView.setAdUnitId(AdsConfig.firebaseAdsData.getAdmobBannerUnitId());
        frameLayout.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    public void showBannerAd(boolean show) {
        if (mBannerContainer != null) {
            // GONE frees the container's space in the layout; before createBanner has run there is
            // no container and nothing happens.
            mBannerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void createNative(FrameLayout frameLayout) {
        mNativeContainer = frameLayout;
        AdLoader adLoader = new AdLoader.Builder(mActivity, AdsConfig.firebaseAdsData.getAdmobNativeUnitId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Each newly loaded ad replaces the previous one, which is destroyed first
                        // to release it.
                        if (mNativeAd != null) {
                            mNativeAd.destroy();
                        }
                        mNativeAd = nativeAd;
                        // Inflated with attachToRoot false, so it is added only after the old
                        // views are cleared below.
                        NativeAdView adView = (NativeAdView) LayoutInflater.from(mActivity).inflate(R.layout.admob_native_ad_layout, frameLayout, false);
                        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
                        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
                        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
                        // Hidden but keeping its space when the ad has no call to action.
                        if (nativeAd.getCallToAction() == null) {
                            callToAction.setVisibility(View.INVISIBLE);
                        } else {
                            callToAction.setText(nativeAd.getCallToAction());
                        }
                        // Binds the ad to the view so the SDK can track it.
                        adView.setNativeAd(nativeAd);
                        // Clears any earlier ad view, so the container holds a single child.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows or hides the container given to createNative, so it also works before the ad loads.
     */
    public void showNativeAd(boolean show) {
        if (mNativeContainer != null) {
            mNativeContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each call starts a new load, and a result that arrives later overwrites mInterstitialAd.
     */
    public void createInterstitial() {
        InterstitialAd.load(mActivity, AdsConfig.firebaseAdsData.getAdmobInterUnitId(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // Loads the next ad as soon as this one is dismissed.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                createInterstitial();
                            }
                        });
                    }

                    // Not retried here; AdsProvider requests interstitials again after a failed
                    // wait.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    public boolean isInterstitialAdLoaded() {
        return mInterstitialAd != null;
    }

    public void showInterstitialAd() {
        if (mInterstitialAd != null) {
            // The field is cleared before show, so isInterstitialAdLoaded turns false at once and
            // a second call cannot show the same ad again; the dismiss callback then loads the
            // next one.
            InterstitialAd interstitialAd = mInterstitialAd;
            mInterstitialAd = null;
            // The mode swap happens only when an ad is actually shown; with no ad ready, AdsConfig
            // is left as it was.
            AdsConfig.swapInterAdsMode();
            interstitialAd.show(mActivity);
        }
    }

    /**
     * Nothing is cached: every call makes a fresh load and shows the ad as soon as it loads.
     */
    public void showRewardedVideo() {
        RewardedAd.load(mActivity, AdsConfig.firebaseAdsData.getAdmobRewardedUnitId(), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        rewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                            }
                        });
                    }
                });
    }

    /**
     * Does nothing when no banner has been created.
     */
    public void onMainPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void onMainResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Either object may be null if its create method never ran or no native ad arrived.
     */
    public void onMainDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }
}
