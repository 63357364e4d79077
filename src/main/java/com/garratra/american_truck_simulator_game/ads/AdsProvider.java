/*
 * Routes each ad slot of one activity to the network named by the shared config in
 * AdsConfig.firebaseAdsData, and keeps one wrapper per network for the instance's life. Banner,
 * native, medium-rectangle and rewarded calls read their mode string and hand the FrameLayout to
 * the matching wrapper, doing nothing when the config is null. Interstitials follow a chain:
 * createInterstitialAds preloads the primary and mix networks, and showInterstitialAds shows the
 * primary one if it is ready. Otherwise it either waits through dialogLoading and an AdsManager
 * run, or drops to showInterTwo, which tries the mix network and then the local ad. The static
 * initAdNetworks starts the SDKs and needs no instance, while the host activity's pause, resume
 * and destroy events must be forwarded to the lifecycle methods.
 */
package com.garratra.american_truck_simulator_game.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.garratra.american_truck_simulator_game.ads.adnetwork.AdmobAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.AppLovinAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.BannerSize;
import com.garratra.american_truck_simulator_game.ads.adnetwork.FacebookAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.IronSourceAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.LocalAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.UnityAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdsProvider {

    private final static String TAG = "AdsProvider";

    /**
     * Host hooks: setLoadingState brackets the dialogLoading wait (true before AdsManager starts,
     * false in its callback), and executeAfterAd is the follow-up that most interstitial paths
     * run, called just before showInterstitialAd rather than from any close event here.
     */
    public interface InterstitialCallback {
        void setLoadingState(boolean isLoading);

        void executeAfterAd();
    }

    private final InterstitialCallback interstitialCallback;
    private final Activity mActivity;
    /**
     * Passed to every AdsManager run; it is separate from the showLoading argument of
     * showInterstitialAds, which only chooses between waiting and the mix fallback.
     */
    private final boolean mShowLoading;
    /**
     * Handed unchanged to each AdsManager run as its wait limit.
     */
    private final int mTimeOut;
    /**
     * One wrapper per network, built once in the constructor, so ads requested by
     * createInterstitialAds stay reachable by later show calls on the same instance.
     */
    private final AdmobAd mAdmobAd;
    private final FacebookAd mFacebookAd;
    private final AppLovinAd mAppLovinAd;
    private final UnityAd mUnityAd;
    private final IronSourceAd mIronSourceAd;
    private final LocalAd mLocalAd;

    /**
     * Builds all six wrappers up front regardless of the configured modes, so a mode changed later
     * through the config setters needs no new wrapper.
     */
    public AdsProvider(Activity activity, InterstitialCallback interstitialCallback, int timeOut, boolean showLoading) {
        mActivity = activity;
        this.interstitialCallback = interstitialCallback;
        mAdmobAd = new AdmobAd(mActivity);
        mFacebookAd = new FacebookAd(mActivity);
        mAppLovinAd = new AppLovinAd(mActivity);
        mUnityAd = new UnityAd(mActivity);
        mIronSourceAd = new IronSourceAd(mActivity);
        mLocalAd = new LocalAd(activity);
        mTimeOut = timeOut;
        mShowLoading = showLoading;
    }

    /**
     * Shows the loading state, then lets an AdsManager wait up to mTimeOut using the same wrappers
     * this instance holds. Its callback clears the loading state and either shows the ad through
     * the non-waiting path, or, if nothing loaded, requests fresh interstitials, runs the
     * follow-up and shows the local ad if one is ready.
     */
    public void dialogLoading() {
        interstitialCallback.setLoadingState(true);
        new AdsManager(mActivity, mTimeOut, mAdmobAd, mFacebookAd, mAppLovinAd, mUnityAd, mIronSourceAd, mLocalAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean adsLoaded) {
                interstitialCallback.setLoadingState(false);
                // Passing false sends a still-missing primary ad to showInterTwo instead of
                // calling dialogLoading again, so one show request waits at most once.
                if (adsLoaded) {
                    showInterstitialAds(false);
                } else {
                    // Example: mode "unity" with nothing ready after the wait gives new
                    // interstitial requests, then the follow-up, then the local interstitial only
                    // if the local wrapper already holds one.
                    createInterstitialAds();
                    interstitialCallback.executeAfterAd();
                    if (mLocalAd.isInterstitialAdLoaded()) {
                        mLocalAd.showInterstitialAd();
                    }
                }
            }
        }, mShowLoading).execute();
    }

    /**
     * All checks compare one mode string, so at most one branch runs. AppLovin and ironSource have
     * no native path here and fill the view with a banner, ironSource in rectangle size; a null
     * config or an unmatched mode leaves the view untouched.
     */
    public void createNativeAds(FrameLayout view) {
        if (AdsConfig.firebaseAdsData != null) {

            if (AdsConfig.firebaseAdsData.getModeAdsNative().equals("admob")) {
                mAdmobAd.createNative(view);
                mAdmobAd.showNativeAd(true);
            }

            if (AdsConfig.firebaseAdsData.getModeAdsNative().equals("facebook")) {
                mFacebookAd.createNative(view);
                mFacebookAd.showNativeAd(true);
            }

            if (AdsConfig.firebaseAdsData.getModeAdsNative().equals("localAd")) {
                mLocalAd.createNativeAd(view);
            }

            if (AdsConfig.firebaseAdsData.getModeAdsNative().equals("applovin")) {
                mAppLovinAd.createBanner(view);
            }

            if (AdsConfig.firebaseAdsData.getModeAdsNative().equals("ironsource")) {
                mIronSourceAd.createBanner(view, BannerSize.RECTANGLE);
            }

            if (AdsConfig.firebaseAdsData.getModeAdsNative().equals("unity")) {
                mUnityAd.createBanner(view);
                mUnityAd.showBannerAd(true);
            }
        }
    }

    /**
     * Facebook has two banner kinds chosen by isModeAdsNativeBanner: a native banner, or a
     * standard banner followed by showBannerAd. AppLovin and ironSource get only the create call,
     * and a mode of "localAd" has no banner branch.
     */
    public void createBannerAds(FrameLayout view) {
        if (AdsConfig.firebaseAdsData != null) {
            if (AdsConfig.firebaseAdsData.getModeAdsBanner().equals("admob")) {
                mAdmobAd.createBanner(view, BannerSize.BANNER);
                mAdmobAd.showBannerAd(true);
            }
            if (AdsConfig.firebaseAdsData.getModeAdsBanner().equals("facebook")) {
                if (AdsConfig.firebaseAdsData.isModeAdsNativeBanner()) {
                    mFacebookAd.createNativeBanner(view);
                } else {
                    mFacebookAd.createBanner(view, BannerSize.BANNER);
                    mFacebookAd.showBannerAd(true);
                }
            }
            if (AdsConfig.firebaseAdsData.getModeAdsBanner().equals("applovin")) {
                mAppLovinAd.createBanner(view);
            }
            if (AdsConfig.firebaseAdsData.getModeAdsBanner().equals("unity")) {
                mUnityAd.createBanner(view);
                mUnityAd.showBannerAd(true);
            }

            if (AdsConfig.firebaseAdsData.getModeAdsBanner().equals("ironsource")) {
                mIronSourceAd.createBanner(view, BannerSize.BANNER);
            }
        }
    }

    /**
     * Only admob, facebook and ironsource serve this slot; any other mode, including applovin and
     * unity, leaves the view empty.
     */
    public void createMediumRectangleAds(FrameLayout view) {
        if (AdsConfig.firebaseAdsData != null) {
            if (AdsConfig.firebaseAdsData.getModeAdsMediumRectangle().equals("admob")) {
                mAdmobAd.createBanner(view, BannerSize.RECTANGLE);
                mAdmobAd.showBannerAd(true);
            }
            if (AdsConfig.firebaseAdsData.getModeAdsMediumRectangle().equals("facebook")) {
                mFacebookAd.createBanner(view, BannerSize.RECTANGLE);
                mFacebookAd.showBannerAd(true);
            }
            if (AdsConfig.firebaseAdsData.getModeAdsMediumRectangle().equals("ironsource")) {
                mIronSourceAd.createBanner(view, BannerSize.RECTANGLE);
            }
        }
    }

    /**
     * Preloads both the primary and the mix network so showInterTwo can find the mix one ready;
     * when both name the same network the || makes a single create call. Example: primary "admob"
     * and mix "facebook" request AdMob, Facebook and local. The local interstitial is always
     * requested last, but only when the config is non-null.
     */
    public void createInterstitialAds() {
        if (AdsConfig.firebaseAdsData != null) {
            if (AdsConfig.firebaseAdsData.getModeAdsInterstitial().equals("admob")
                    || AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("admob")) {
                mAdmobAd.createInterstitial();
            }
            if (AdsConfig.firebaseAdsData.getModeAdsInterstitial().equals("facebook")
                    || AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("facebook")) {
                mFacebookAd.createInterstitial();
            }
            if (AdsConfig.firebaseAdsData.getModeAdsInterstitial().equals("applovin")
                    || AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("applovin")) {
                mAppLovinAd.createInterstitial();
            }
            if (AdsConfig.firebaseAdsData.getModeAdsInterstitial().equals("unity")
                    || AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("unity")) {
                mUnityAd.createInterstitial();
            }
            if (AdsConfig.firebaseAdsData.getModeAdsInterstitial().equals("ironsource")
                    || AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("ironsource")) {
                mIronSourceAd.createInterstitial();
            }
            mLocalAd.createInterstitial();
        }
    }

    /**
     * With a null callback nothing happens; with a null config only the follow-up runs. In each
     * ready branch executeAfterAd comes before showInterstitialAd. showLoading decides what a
     * missing primary ad leads to: true waits through dialogLoading, false tries showInterTwo at
     * once.
     */
    public void showInterstitialAds(boolean showLoading) {
        if (interstitialCallback != null) {
            if (showLoading) {
                if (AdsConfig.firebaseAdsData != null) {
                    // Read once: in mixed mode a show swaps the modes, and a later check here
                    // must not take the swapped one.
                    String mode = AdsConfig.firebaseAdsData.getModeAdsInterstitial();
                    // The "no ads" value runs only the follow-up; a mode matching none of the
                    // checks below runs neither the follow-up nor an ad.
                    if (mode.equals(AdsConfig.NoThing)) {
                        interstitialCallback.executeAfterAd();
                    }
                    if (mode.equals("admob")) {
                        if (mAdmobAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mAdmobAd.showInterstitialAd();
                        } else {
                            // Example: mode "admob" not yet loaded sets the loading state, waits
                            // in AdsManager, and on success re-enters this method with false,
                            // where a ready ad is shown or showInterTwo runs if it is still
                            // missing.
                            dialogLoading();
                        }
                    }
                    if (mode.equals("facebook")) {
                        if (mFacebookAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mFacebookAd.showInterstitialAd();
                        } else {
                            dialogLoading();
                        }
                    }
                    if (mode.equals("applovin")) {
                        if (mAppLovinAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mAppLovinAd.showInterstitialAd();
                        } else {
                            dialogLoading();
                        }
                    }
                    if (mode.equals("unity")) {
                        if (mUnityAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mUnityAd.showInterstitialAd();
                        } else {
                            dialogLoading();
                        }
                    }
                    if (mode.equals("ironsource")) {
                        if (mIronSourceAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mIronSourceAd.showInterstitialAd();
                        } else {
                            dialogLoading();
                        }
                    }
                    if (mode.equals("localAd")) {
                        if (mLocalAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mLocalAd.showInterstitialAd();
                        } else {
                            dialogLoading();
                        }
                    }
                } else {
                    interstitialCallback.executeAfterAd();
                }
            } else {
                // Same dispatch without waiting; reached directly and from dialogLoading's
                // callback after its wait.
                if (AdsConfig.firebaseAdsData != null) {
                    String mode = AdsConfig.firebaseAdsData.getModeAdsInterstitial();
                    if (mode.equals(AdsConfig.NoThing)) {
                        interstitialCallback.executeAfterAd();
                    }
                    if (mode.equals("admob")) {
                        if (mAdmobAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mAdmobAd.showInterstitialAd();
                        } else {
                            // Example: primary "admob" unready with mix "unity" ready gives the
                            // follow-up plus the Unity ad; with the mix unready too, the follow-up
                            // plus the local ad if loaded.
                            showInterTwo();
                        }
                    }
                    if (mode.equals("facebook")) {
                        if (mFacebookAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mFacebookAd.showInterstitialAd();
                        } else {
                            showInterTwo();
                        }
                    }
                    if (mode.equals("ironsource")) {
                        if (mIronSourceAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mIronSourceAd.showInterstitialAd();
                        } else {
                            showInterTwo();
                        }
                    }
                    if (mode.equals("applovin")) {
                        if (mAppLovinAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mAppLovinAd.showInterstitialAd();
                        } else {
                            showInterTwo();
                        }
                    }
                    if (mode.equals("unity")) {
                        if (mUnityAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mUnityAd.showInterstitialAd();
                        } else {
                            showInterTwo();
                        }
                    }
                    if (mode.equals("localAd")) {
                        if (mLocalAd.isInterstitialAdLoaded()) {
                            interstitialCallback.executeAfterAd();
                            mLocalAd.showInterstitialAd();
                        } else {
                            showInterTwo();
                        }
                    }
                } else {
                    interstitialCallback.executeAfterAd();
                }
            }
        }
    }

    /**
     * Only called with a non-null config. The mix mode picks one network; the return after a show
     * keeps the local fallback below from showing a second ad or running the follow-up again.
     */
    private void showInterTwo() {
        // A mix set to the "no ads" value ends here with just the follow-up and skips the local
        // fallback.
        if (AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals(AdsConfig.NoThing)) {
            interstitialCallback.executeAfterAd();
            return;
        }
        if (AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("admob")) {
            if (mAdmobAd.isInterstitialAdLoaded()) {
                interstitialCallback.executeAfterAd();
                mAdmobAd.showInterstitialAd();
                return;
            }
        }
        if (AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("facebook")) {
            if (mFacebookAd.isInterstitialAdLoaded()) {
                interstitialCallback.executeAfterAd();
                mFacebookAd.showInterstitialAd();
                return;
            }
        }

        if (AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("ironsource")) {
            if (mIronSourceAd.isInterstitialAdLoaded()) {
                interstitialCallback.executeAfterAd();
                mIronSourceAd.showInterstitialAd();
                return;
            }
        }
        if (AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("applovin")) {
            if (mAppLovinAd.isInterstitialAdLoaded()) {
                interstitialCallback.executeAfterAd();
                mAppLovinAd.showInterstitialAd();
                return;
            }
        }
        if (AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("unity")) {
            if (mUnityAd.isInterstitialAdLoaded()) {
                interstitialCallback.executeAfterAd();
                mUnityAd.showInterstitialAd();
                return;
            }
        }

        // A mix of "localAd" that is not ready reaches the fallback below, which checks the same
        // local ad again and so runs only the follow-up.
        if (AdsConfig.firebaseAdsData.getModeAdsInterstitialMix().equals("localAd")) {
            if (mLocalAd.isInterstitialAdLoaded()) {
                interstitialCallback.executeAfterAd();
                mLocalAd.showInterstitialAd();
                return;
            }
        }
        // Fall back to the local interstitial when the mix network has nothing ready; with no ad
        // at all the follow-up still runs.
        interstitialCallback.executeAfterAd();
        if (mLocalAd.isInterstitialAdLoaded()) {
            mLocalAd.showInterstitialAd();
        }
    }

    /**
     * Only admob and unity have a rewarded path; other modes or a null config do nothing. Nothing
     * in this class preloads the rewarded ad or reports whether it was watched.
     */
    public void showRewardedVideoAd() {
        if (AdsConfig.firebaseAdsData != null) {
            if (AdsConfig.firebaseAdsData.getModeAdsRewarded().equals("admob")) {
                mAdmobAd.showRewardedVideo();
            }
            if (AdsConfig.firebaseAdsData.getModeAdsRewarded().equals("unity")) {
                mUnityAd.showRewardedVideoAd();
            }
        }
    }

    /**
     * Must be driven by the host activity's matching lifecycle methods; only the AdMob and
     * ironSource wrappers take pause and resume, and the Facebook wrapper joins them only on
     * destroy.
     */
    public void onActivityPaused() {
        mAdmobAd.onMainPause();
        mIronSourceAd.onActivityPaused();
    }

    public void onActivityResumed() {
        mAdmobAd.onMainResume();
        mIronSourceAd.onActivityResumed();
    }

    public void onActivityDestroyed() {
        mAdmobAd.onMainDestroy();
        mFacebookAd.onMainDestroy();
        mIronSourceAd.onActivityDestroyed();
    }

    /**
     * Unlike the instance methods, this dereferences AdsConfig.firebaseAdsData without a null
     * check, so the config must be set first, or the Unity step throws a NullPointerException
     * after the other SDKs and Firebase have already started.
     */
    public static void initAdNetworks(Context context) {

        AudienceNetworkAds.initialize(context);

        MobileAds.initialize(context);

        // The mediation provider is set on the instance before initializeSdk runs; the init
        // listener ignores the resulting configuration.
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });

        FirebaseApp.initializeApp(context);
        // The false argument turns Unity test mode off; the listener added next is registered on
        // the static UnityAds API, so it hears placement events for the whole process.
        UnityAds.initialize(context, AdsConfig.firebaseAdsData.getUnityGameID(), false);
        UnityAds.addListener(new UnityAdsListener());
    }

    /**
     * Receives each Unity Ads event and ignores it, so Unity results never reach AdsProvider or
     * the host callback.
     */
    private static class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    }
}
