/*
 * Wraps AppLovin MAX banner, interstitial and native ads for one Activity, reading every ad unit
 * ID from AdsConfig.firebaseAdsData. createBanner and createNativeAd each build a loader and put
 * the ad view into the given FrameLayout only from the load callback, replacing whatever the
 * container held. createInterstitial must run before showInterstitialAd or isInterstitialAdLoaded,
 * since both dereference mInterstitialAd. After that, its listener keeps one interstitial loading
 * and retries failures with exponential backoff. The native loader and the last loaded native ad
 * are shared by createNativeAd, the inner listener and onActivityDestroyed, which releases that
 * ad.
 */
package com.garratra.american_truck_simulator_game.ads.adnetwork;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.garratra.american_truck_simulator_game.R;
import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.TimeUnit;

public class AppLovinAd implements MaxAdRevenueListener
{
    private static final String TAG = "AppLovinAd";
    private final Activity mActivity;
    private MaxInterstitialAd mInterstitialAd;
    private MaxNativeAdLoader mNativeAdLoader;
    /**
     * Most recent native ad delivered to NativeAdListener; it is destroyed before a newer one
     * replaces it and in onActivityDestroyed.
     */
    private MaxAd mLoadedNativeAd;
    /**
     * Count of consecutive interstitial load failures, used as the backoff exponent and reset to 0
     * on a successful load.
     */
    private int retryAttempt;

    public AppLovinAd (Activity activity)
    {
        mActivity = activity;
    }

    /**
     * Each call builds a separate MaxAdView; the container shows nothing from it until the first
     * load succeeds.
     */
    public void createBanner(FrameLayout frameLayoutAd)
    {
        MaxAdView adView = new MaxAdView(AdsConfig.firebaseAdsData.getApplovinBannerUnitId(), mActivity );

        // Get the adaptive banner height.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize( mActivity ).getHeight();

        // Calculate the size of the height for the adaptive ad in pixels.
        int heightPx = AppLovinSdkUtils.dpToPx( mActivity, heightDp );
        // The banner takes the full container width and the adaptive height converted to pixels.
        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx ) );

        // Set the extra parameter to configure the adaptive ad size.
        adView.setExtraParameter( "adaptive_banner", "true" );

        adView.setListener( new MaxAdViewAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Removing first keeps a single banner in the container; on a later load the same
                // adView is already a child, and adding a view that still has a parent throws.
                frameLayoutAd.removeAllViews();
                frameLayoutAd.addView(adView);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            // Failures are ignored: nothing is added to the container and no retry is scheduled
            // here.
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        } );

        // Starts the first request; the view joins the container only in onAdLoaded.
        adView.loadAd();
    }

    public void createInterstitial()
    {
        // Each call replaces the held interstitial with a new one for the configured unit.
        mInterstitialAd = new MaxInterstitialAd(AdsConfig.firebaseAdsData.getApplovinInterstitialUnitId(), mActivity );
        mInterstitialAd.setListener( new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad )
            {
                // Resets the backoff, so the next run of failures starts again at a 2 second
                // delay.
                retryAttempt = 0;
            }

            // Requests the next ad as soon as one is shown, so another can be ready for the next
            // show call.
            @Override
            public void onAdDisplayed(final MaxAd ad ) { mInterstitialAd.loadAd(); }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error )
            {
                retryAttempt++;
                // The delay is 2^min(6, attempts) seconds: attempt 1 waits 2 s, attempt 3 waits 8
                // s, and from attempt 6 on it stays at 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

                // A Handler built without arguments posts to the looper of the thread that runs
                // this callback.
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run()
                    {
                        mInterstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            // A failed display triggers an immediate new request, without backoff.
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error ) { mInterstitialAd.loadAd(); }

            @Override
            public void onAdClicked(final MaxAd ad ) {}

            @Override
            public void onAdHidden(final MaxAd ad ) {}
        } );

        // Load the first ad
        mInterstitialAd.loadAd();
    }

    public void showInterstitialAd ()
    {
        // When no ad is ready this returns silently and requests nothing; loading is driven only
        // by the listener.
        if (mInterstitialAd.isReady()) {
            // The shared interstitial mode in AdsConfig is toggled only when a show actually
            // happens.
            AdsConfig.swapInterAdsMode();
            mInterstitialAd.showAd();
        }
    }

    public boolean isInterstitialAdLoaded ()
    {
        return mInterstitialAd.isReady();
    }

    /*
        Creates a {@link MaxNativeAdView} bound to the native ad layout.
     */
    private MaxNativeAdView createNativeAdView()
    {
        // Maps each native asset to a view ID in max_native_ad_template, so the loader can fill
        // those views when an ad arrives.
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.max_native_ad_template )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setIconImageViewId( R.id.icon_image_view )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setOptionsContentViewGroupId( R.id.options_view )
                .setCallToActionButtonId( R.id.cta_button )
                .build();
        return new MaxNativeAdView( binder, mActivity );
    }

    public void createNativeAd(FrameLayout frameLayoutNativeAd)
    {
        mNativeAdLoader = new MaxNativeAdLoader( AdsConfig.firebaseAdsData.getApplovinNativeUnitId(), mActivity );
        // Revenue callbacks go to onAdRevenuePaid of this class.
        mNativeAdLoader.setRevenueListener( this );

        NativeAdListener nativeAdListener = new NativeAdListener(frameLayoutNativeAd);
        mNativeAdLoader.setNativeAdListener( nativeAdListener );
        // A fresh template view is passed with each request and comes back filled in
        // onNativeAdLoaded.
        mNativeAdLoader.loadAd( createNativeAdView() );
    }

    /**
     * Only the most recently loaded native ad is held, and released here.
     */
    public void onActivityDestroyed ()
    {
        if ( mLoadedNativeAd != null )
        {
            // We must destroy a native ad explicitly
            mNativeAdLoader.destroy( mLoadedNativeAd );
        }
    }

    /**
     * Inner class, so it can read and replace the outer mLoadedNativeAd and call mNativeAdLoader.
     */
    private class NativeAdListener extends MaxNativeAdListener
    {
        private final FrameLayout mNativeAdContainer;

        public NativeAdListener(FrameLayout mNativeAdContainer)
        {
            this.mNativeAdContainer = mNativeAdContainer;
        }

        @Override
        public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad )
        {
            Log.d(TAG, "onNativeAdLoaded: **************************** ad loaded successfully");
            // Release the native ad this one replaces, then save it for cleanup.
            if ( mLoadedNativeAd != null )
            {
                mNativeAdLoader.destroy( mLoadedNativeAd );
            }
            mLoadedNativeAd = ad;

            // Add ad view to view.
            mNativeAdContainer.removeAllViews();
            mNativeAdContainer.addView( nativeAdView );
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error )
        {
            // Only logged; no retry is made, so the container keeps whatever it showed before.
            Log.d(TAG, "onNativeAdLoadFailed: *********************************** ad failed to load " + error);
        }

        @Override
        public void onNativeAdClicked(final MaxAd ad ) {}
    }

    /**
     * Required by MaxAdRevenueListener; revenue events arrive here and are ignored.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }
}
