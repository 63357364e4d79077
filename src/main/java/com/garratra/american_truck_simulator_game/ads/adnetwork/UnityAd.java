/*
 * Drives Unity Ads for one activity through the static UnityAds API. A fixed-size banner goes into
 * a FrameLayout the caller passes in. Interstitials are loaded by placement and shown only once
 * the SDK reports them ready. Rewarded video is shown at once, or later when its placement becomes
 * ready. Readiness is kept by the SDK and keyed by placement id, so this class stores no ad
 * objects, only the banner container used to toggle visibility.
 */
package com.garratra.american_truck_simulator_game.ads.adnetwork;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * Wraps Unity Ads banner, interstitial and rewarded video for one activity. Placement ids are
 * read from AdsConfig.firebaseAdsData on every call; UnityAds itself is initialised in
 * AdsProvider.initAdNetworks.
 */
public class UnityAd {
    private final Activity mActivity;
    private FrameLayout mBannerContainer;

    public UnityAd(Activity activity) {
        mActivity = activity;
    }

    public void createBanner(FrameLayout frameLayout) {
        mBannerContainer = frameLayout;
        // The size is fixed at 320x50 whatever the container's size.
        BannerView bannerView = new BannerView(mActivity, AdsConfig.firebaseAdsData.getUnityAdBannerUnitId(), new UnityBannerSize(320, 50));
        frameLayout.addView(bannerView);
        bannerView.load();
    }

    public void showBannerAd(boolean show) {
        if (mBannerContainer != null) {
            mBannerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void createInterstitial() {
        UnityAds.load(AdsConfig.firebaseAdsData.getUnityAdInterUnitId());
    }

    public boolean isInterstitialAdLoaded() {
        // Readiness is asked of the SDK on each call, using the placement id that is in the config
        // at that moment.
        return UnityAds.isReady(AdsConfig.firebaseAdsData.getUnityAdInterUnitId());
    }

    public void showInterstitialAd() {
        String placementId = AdsConfig.firebaseAdsData.getUnityAdInterUnitId();
        if (UnityAds.isReady(placementId)) {
            // The mode is swapped only when a show is actually made.
            AdsConfig.swapInterAdsMode();
            UnityAds.show(mActivity, placementId);
        }
    }

    /**
     * Shows at once when the placement is ready; otherwise loads it and shows it from a one-shot
     * listener when it becomes ready.
     */
    public void showRewardedVideoAd() {
        String placementId = AdsConfig.firebaseAdsData.getUnityAdRewardedVideoUnitId();
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(mActivity, placementId);
            return;
        }
        // Removed only by a ready event for this placement; ready events for other placements
        // leave it registered.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String readyPlacementId) {
                // Compares against the placement id captured above, so a config change in the
                // meantime does not change which placement is awaited.
                if (readyPlacementId.equals(placementId)) {
                    UnityAds.removeListener(this);
                    UnityAds.show(mActivity, placementId);
                }
            }

            @Override
            public void onUnityAdsStart(String startedPlacementId) {
            }

            @Override
            public void onUnityAdsFinish(String finishedPlacementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });
        // The load comes after the listener is added, so the ready event it causes reaches the
        // listener.
        UnityAds.load(placementId);
    }
}
