// Stand-in for ironSource's com.ironsource.mediationsdk.IronSource (the SDK isn't served here): no
// network; loads succeed unless the app key of the last init is null or empty.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL,
        BANNER
    }

    private static String appKey;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private IronSource() {
    }

    public static void setUserId(String userId) {
    }

    public static String getAdvertiserId(Context context) {
        // Always null here, while the real SDK returns the device's advertising id.
        return null;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // Only the key is kept; the ad units are ignored and nothing is initialized.
        IronSource.appKey = appKey;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        boolean fail = TextUtils.isEmpty(appKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                banner.listener.onBannerAdLoadFailed(new IronSourceError());
            } else {
                banner.listener.onBannerAdLoaded();
            }
        });
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        // The placement name is ignored.
        loadBanner(banner);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        boolean fail = TextUtils.isEmpty(appKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
            } else {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        // Opened, succeeded and closed fire together without any ad being shown.
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
