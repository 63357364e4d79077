/*
 * Wraps the IronSource mediation SDK so the app can show a banner and an interstitial ad. The
 * constructor sets the user id and starts the SDK for the banner and interstitial units, using the
 * app key from the remote ads config. createBanner builds a banner, places it in a caller's
 * container and loads it. createInterstitial registers a listener that loads a new ad after each
 * close. The banner layout is kept in a field so onActivityDestroyed can release it, and the host
 * activity must forward its resume and pause calls.
 */
package com.garratra.american_truck_simulator_game.ads.adnetwork;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceAd {
    private static final String TAG = "IronSourceAd";
    private final Activity mActivity;
    private IronSourceBannerLayout mBanner;

    public IronSourceAd(Activity activity) {
        this.mActivity = activity;
        IronSource.setUserId(IronSource.getAdvertiserId(mActivity));

        // Falls back to an empty string when the remote ads config has not been fetched, and the
        // SDK is then started with that key anyway.
        String ironSourceAppKey = "";
        if (AdsConfig.firebaseAdsData != null) {
            ironSourceAppKey = AdsConfig.firebaseAdsData.getIronSourceAppKey();
        }

        // The SDK is started once for each ad unit this class uses: first banner, then
        // interstitial.
        IronSource.init(activity, ironSourceAppKey, IronSource.AD_UNIT.BANNER);
        IronSource.init(activity, ironSourceAppKey, IronSource.AD_UNIT.INTERSTITIAL);

        IronSource.getAdvertiserId(activity);
        IronSource.shouldTrackNetworkState(activity, true);
    }

    /**
     * Only RECTANGLE maps to the medium rectangle size; every other BannerSize value gets the
     * standard banner size.
     */
    public void createBanner(FrameLayout frameLayout, BannerSize size) {
        ISBannerSize isBannerSize;
        if (size == BannerSize.RECTANGLE) {
            isBannerSize = ISBannerSize.RECTANGLE;

        } else {
            isBannerSize = ISBannerSize.BANNER;
        }

        // The new banner replaces the one held in mBanner, so only the latest banner is kept for
        // onActivityDestroyed.
        mBanner = IronSource.createBanner(mActivity, isBannerSize);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // When the SDK returns no banner, the container is left untouched and the only feedback is
        // a toast.
        if (mBanner != null) {
            // Index 0 puts the banner beneath any views the container already holds, and it fills
            // the whole frame.
            frameLayout.addView(mBanner, 0, layoutParams);

            // The container becomes visible only on a successful load; on failure it keeps
            // whatever visibility the caller gave it.
            mBanner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    // show the container once the banner is ready
                    frameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    Log.d(TAG, "ssssssssssssssssssssssssssssssssssss onBannerAdLoadFailed " + error);
                }

                @Override
                public void onBannerAdClicked() {
                    Log.d(TAG, "onBannerAdClicked");

                }

                @Override
                public void onBannerAdScreenPresented() {
                    Log.d(TAG, "onBannerAdScreenPresented");

                }

                @Override
                public void onBannerAdScreenDismissed() {
                    Log.d(TAG, "onBannerAdScreenDismissed");

                }

                @Override
                public void onBannerAdLeftApplication() {
                    Log.d(TAG, "onBannerAdLeftApplication");

                }
            });

            // The rectangle is loaded with the placement name "MediumRectangle", while the
            // standard banner uses the SDK's default placement.
            if (size == BannerSize.RECTANGLE) {
                IronSource.loadBanner(mBanner, "MediumRectangle");
            } else {
                IronSource.loadBanner(mBanner);
            }

        } else {
            Toast.makeText(mActivity, "IronSource.createBanner returned null", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The SDK holds one interstitial listener, so each call replaces the previous one and also
     * starts a new load.
     */
    public void createInterstitial() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.d(TAG, "onInterstitialAdReady: !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.d(TAG, "onEroro: !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            // Reloading right after a close means an ad can be ready for the next
            // showInterstitialAd call.
            @Override
            public void onInterstitialAdClosed() {
                loadInterstitial();

            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });
        loadInterstitial();
    }

    private void loadInterstitial() {
        IronSource.loadInterstitial();
    }

    /**
     * Does not check readiness itself; isInterstitialAdLoaded reports whether an ad is ready.
     */
    public void showInterstitialAd() {
        IronSource.showInterstitial();
    }

    public boolean isInterstitialAdLoaded() {
        return IronSource.isInterstitialReady();
    }

    /**
     * The SDK needs the host activity's resume and pause forwarded to it.
     */
    public void onActivityResumed() {
        IronSource.onResume(mActivity);
    }

    public void onActivityPaused() {
        IronSource.onPause(mActivity);
    }

    /**
     * Releases only the banner from the most recent createBanner call.
     */
    public void onActivityDestroyed() {
        IronSource.destroyBanner(mBanner);
    }
}
