/*
 * Wraps Audience Network ads for one Activity: a banner or medium rectangle, a native ad, a native
 * banner and an interstitial, each taking its unit ID from AdsConfig.firebaseAdsData. Native and
 * native-banner requests inflate their layouts in load callbacks and swap them into the container
 * remembered by the matching create call. The interstitial listener reloads after a dismissal or
 * an error, and the public flags track whether an ad is currently loaded. showBannerAd,
 * showNativeAd and showInterstitialAd post their work to the UI thread, and onMainDestroy releases
 * whichever ads were created.
 */
package com.garratra.american_truck_simulator_game.ads.adnetwork;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratra.american_truck_simulator_game.R;
import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

public class FacebookAd
{
    private static final String TAG = "FacebookAd";
    private final Activity activity;
    /**
     * Container remembered by createNative; inflateAd fills it and showBannerAd toggles it.
     */
    public FrameLayout nativeAdContainer;
    private FrameLayout nativeBannerAdContainer;
    public NativeAd nativeAd;
    public NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private NativeAdLayout nativeBannerAdLayout;
    /**
     * Root of the most recently inflated native layout; showNativeAd toggles it and does nothing
     * while it is null.
     */
    public LinearLayout adViewNative;
    public InterstitialAd interstitialAd;
    private AdListener adListener;
    private InterstitialAdListener interstitialAdListener;
    /**
     * Set by onError and cleared by the next successful load.
     */
    public boolean adInterstitialAdFailedToLoad = false;
    /**
     * True only from onAdLoaded until the ad is displayed, clicked, logs an impression, is
     * dismissed or fails.
     */
    public boolean adInterstitialAdLoaded = false;
    /**
     * Latest banner view, released by onMainDestroy.
     */
    private AdView adView = null;
    private static FacebookAd mInstance;

    public interface CallbackInterstitial
    {
        void onAdLoaded();
        void onFailedToLoad();
    }

    /**
     * Only stores the activity; no ad is requested until a create method runs.
     */
    public FacebookAd(Activity activity)
    {
        this.activity = activity;
    }

    public void createBanner(FrameLayout frameLayoutAdView, BannerSize bannerSize)
    {
        Log.d(TAG, "createBanner: @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@2");
        String unitId;
        // Defaults to the 50-high banner; RECTANGLE switches both the size and the unit ID to the
        // 250-high medium rectangle.
        AdSize adSizeHeight = AdSize.BANNER_HEIGHT_50;
        if (bannerSize == BannerSize.RECTANGLE)
        {
            adSizeHeight = AdSize.RECTANGLE_HEIGHT_250;
            unitId = AdsConfig.firebaseAdsData.getFacebookMediumRectangleUnitId();
            Log.d(TAG, "createBanner: ######################## rectangleid : " + unitId);
        }
        else
        {
            adSizeHeight = AdSize.BANNER_HEIGHT_50;
            unitId = AdsConfig.firebaseAdsData.getFacebookBannerUnitId();
            Log.d(TAG, "createBanner: ######################## bannerid : " + unitId);
        }

        adView = new AdView(activity, unitId, adSizeHeight);

        adListener = new AdListener()
        {
            public void onLoggingImpression(Ad ad) {}

            // Load errors are ignored and no retry is made here.
            public void onError(Ad ad, AdError adError)
            {

            }

            public void onAdLoaded(Ad ad) {}

            public void onAdClicked(Ad ad) {}
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        // The view is added right after the request, so it sits in the container before any ad has
        // loaded, and the container's existing children are kept.
        frameLayoutAdView.addView(adView);
    }

    public void createNative(FrameLayout frameLayoutAd)
    {
        Log.d(TAG, "createNative: @@@@@@@@@@@@@@@@@@@@@@@@ native");
        // showBannerAd toggles this native container, not the banner.
        nativeAdContainer = frameLayoutAd;
        // Each call replaces nativeAd, so only the latest request passes the identity check below.
        nativeAd = new NativeAd(activity, AdsConfig.firebaseAdsData.getFacebookNativeUnitId());
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {}

            public void onLoggingImpression(Ad ad) {}

            public void onError(Ad ad, AdError adError) {}

            public void onAdLoaded(Ad ad)
            {
                // The identity check ignores callbacks for an ad that a later createNative call
                // has replaced in the field.
                if (nativeAd != null && nativeAd == ad) {
                    inflateAd(nativeAd);
                }
            }

            public void onAdClicked(Ad ad) {}
        };

        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Rebuilds the native layout from scratch on each call and replaces the container's contents
     * with it.
     */
    public void inflateAd(NativeAd nativeAd) {
        // Drops any earlier view registration before the ad is registered on the new views.
        nativeAd.unregisterView();
        nativeAdLayout = new NativeAdLayout(activity);
        // Inflated with attachToRoot false, so layout parameters come from nativeAdLayout while
        // the explicit addView attaches it.
        adViewNative = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adViewNative);
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(nativeAdLayout);
        LinearLayout adChoicesContainer = this.adViewNative.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // A layout without ad_choices_container is tolerated; the options view is then just not
        // added.
        if (adChoicesContainer != null) {
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }
        MediaView nativeAdIcon = adViewNative.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adViewNative.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adViewNative.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adViewNative.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adViewNative.findViewById(R.id.native_ad_call_to_action);
        // The title view shows the advertiser name.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        ((TextView) adViewNative.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
        ((TextView) adViewNative.findViewById(R.id.native_ad_social_context)).setText(nativeAd.getAdSocialContext());
        // The button keeps its space when there is no call to action.
        nativeAdCallToAction.setVisibility(!nativeAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdSocialContext.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button take clicks; the media and icon views are
        // passed separately for rendering.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adViewNative, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    public void createNativeBanner(FrameLayout frameLayoutAd) {
        Log.d(TAG, "createNativeBanner: @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ native banner");
        nativeBannerAdContainer = frameLayoutAd;
        // Each call replaces nativeBannerAd, so callbacks from an earlier request fail the
        // identity check.
        nativeBannerAd = new NativeBannerAd(activity, AdsConfig.firebaseAdsData.getFacebookNativeBannerUnitId());
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener()
        {
            public void onMediaDownloaded(Ad ad)
            {
                // Inflates once all assets have downloaded rather than in onAdLoaded, and only for
                // the current nativeBannerAd.
                if (nativeBannerAd != null && nativeBannerAd == ad)
                {
                    inflateAdNativeBanner(nativeBannerAd);
                    Log.e(TAG, "Native ad finished downloading all assets.");
                }
            }

            public void onLoggingImpression(Ad ad)
            {
                Log.d(TAG, "Native ad impression logged!");
            }

            public void onError(Ad ad, AdError adError)
            {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad)
            {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            public void onAdClicked(Ad ad)
            {
                Log.d(TAG, "Native ad clicked!");
            }
        };
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Same steps as inflateAd, using the native banner layout, which has an icon view but no media
     * view.
     */
    private void inflateAdNativeBanner(NativeBannerAd ad) {
        ad.unregisterView();
        nativeBannerAdLayout = new NativeAdLayout(activity);
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native_banner_ad_layout, nativeBannerAdLayout, false);
        nativeBannerAdLayout.addView(adView);
        nativeBannerAdContainer.removeAllViews();
        nativeBannerAdContainer.addView(nativeBannerAdLayout);
        RelativeLayout adChoicesView = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, ad, nativeBannerAdLayout);
        adChoicesView.removeAllViews();
        adChoicesView.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(!ad.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registers with the icon only; the title and the button are the clickable views.
        ad.registerViewForInteraction(adView, nativeIcon, clickableViews);
    }

    public void createInterstitial()
    {
        // createInterstitial must run before requestNewInterstitial or showInterstitialAd, which
        // use this field and the listener.
        interstitialAd = new InterstitialAd(activity, AdsConfig.firebaseAdsData.getFacebookInterUnitId());
        interstitialAdListener = new InterstitialAdListener() {
            public void onInterstitialDismissed(Ad ad)
            {
                adInterstitialAdLoaded = false;
                // Reloads right after dismissal so the next show call can find an ad.
                requestNewInterstitial();
            }

            public void onError(Ad ad, AdError adError) {
                adInterstitialAdLoaded = false;
                adInterstitialAdFailedToLoad = true;
                // Retries immediately, with no delay or attempt limit.
                requestNewInterstitial();
            }

            public void onAdLoaded(Ad ad)
            {
                adInterstitialAdLoaded = true;
                adInterstitialAdFailedToLoad = false;
            }

            // Clicking, an impression or display each mark the ad as used, so
            // isInterstitialAdLoaded reports false until the next onAdLoaded.
            public void onAdClicked(Ad ad)
            {
                adInterstitialAdLoaded = false;
            }

            public void onLoggingImpression(Ad ad)
            {
                adInterstitialAdLoaded = false;
            }

            public void onInterstitialDisplayed(Ad ad)
            {
                adInterstitialAdLoaded = false;
            }
        };
        requestNewInterstitial();
    }

    public void requestNewInterstitial() {
        // Reuses the same InterstitialAd object and listener for every reload.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }


    /**
     * Does nothing until createNative has set nativeAdContainer. Hiding uses INVISIBLE, which
     * keeps the layout space. Showing only changes a container that is exactly INVISIBLE.
     */
    public void showBannerAd(boolean show)
    {
        if (nativeAdContainer != null) {
            // Posted to the UI thread, so callers on other threads can toggle the view.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {

                    if (show)
                    {
                        // Each property is set only when it differs, so repeated calls change
                        // nothing.
                        if (!nativeAdContainer.isEnabled())
                        {
                            nativeAdContainer.setEnabled(true);
                        }
                        if (nativeAdContainer.getVisibility() == View.INVISIBLE)
                        {
                            nativeAdContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if (nativeAdContainer.isEnabled())
                        {
                            nativeAdContainer.setEnabled(false);
                        }
                        // A VISIBLE or GONE container becomes INVISIBLE here, so a later show can
                        // restore it to VISIBLE.
                        if (nativeAdContainer.getVisibility() != View.INVISIBLE)
                        {
                            nativeAdContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            });
        }
    }

    /**
     * Does nothing until a native ad has been inflated. Hiding uses GONE, which collapses the
     * space. Showing only restores a view that is exactly GONE.
     */
    public void showNativeAd(boolean show)
    {
        // Acts on the inner layout from the latest inflateAd call, not on the container.
        if (adViewNative != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (show)
                    {
                        if (!adViewNative.isEnabled())
                        {
                            adViewNative.setEnabled(true);
                        }
                        if (adViewNative.getVisibility() == View.GONE)
                        {
                            adViewNative.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if (adViewNative.isEnabled())
                        {
                            adViewNative.setEnabled(false);
                        }
                        // A VISIBLE or INVISIBLE view becomes GONE, and the show branch restores
                        // only from GONE.
                        if (adViewNative.getVisibility() != View.GONE)
                        {
                            adViewNative.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    public boolean isInterstitialAdLoaded() {
        // Reports the listener's flag, not the SDK state that showInterstitialAd checks.
        return adInterstitialAdLoaded;
    }


    public void showInterstitialAd() {
        if (interstitialAd != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Readiness is checked on the UI thread when the runnable runs, so a show
                    // requested before loading finishes does nothing.
                    if (interstitialAd.isAdLoaded()) {

                        // The shared mode in AdsConfig is toggled only when an ad is actually
                        // shown.
                        AdsConfig.swapInterAdsMode();
                        interstitialAd.show();
                    }
                }
            });
        }
    }

    /**
     * Lifecycle hooks with no work for these ads.
     */
    public void onMainResume() {
    }

    public void onMainPause() {
    }

    /**
     * Releases the banner view, the native and native banner ads and the interstitial.
     */
    public void onMainDestroy()
    {
        // Each null check skips an ad whose create method was never called.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
