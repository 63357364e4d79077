/*
 * Shows the menu screen with start, rate and share buttons, and puts an interstitial ad in front
 * of the game screen. Ad settings live in the static AdsConfig.firebaseAdsData. If that is already
 * set (SplashActivity fills it), onCreate builds the AdsProvider at once. Otherwise it reads the
 * "config" node from the Firebase Realtime Database once, builds FirebaseAdsData and then creates
 * the provider. This activity is handed to the provider as its InterstitialCallback, so the
 * provider can report the loading state and hand control back through executeAfterAd.
 */
package com.garratra.american_truck_simulator_game.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.garratra.american_truck_simulator_game.R;
import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.garratra.american_truck_simulator_game.ads.AdsProvider;
import com.garratra.american_truck_simulator_game.ads.FirebaseAdsData;
import com.garratra.american_truck_simulator_game.databinding.ActivityMainBinding;
import com.garratra.american_truck_simulator_game.util.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends BaseActivity implements AdsProvider.InterstitialCallback  {


    private static final String TAG = "MainActivity";
    /**
     * Stays null until createAds runs. While the database read is pending, or if it is cancelled,
     * the start button skips the ad and opens the game directly.
     */
    private AdsProvider mAdsProvider;
    /**
     * Set through setLoadingState by the provider; back presses are ignored while it is true.
     */
    private boolean mIsLoading;

    /**
     * Filled by DataBindingUtil in onCreate. The click listeners below need it, so it must be set
     * first.
     */
    ActivityMainBinding mBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // The field is static and outlives this activity. After SplashActivity has loaded the
        // config, no second database read happens here.
        if (AdsConfig.firebaseAdsData != null) {
            createAds();
        } else {
            loadAdsData();
        }

        // With no provider yet, the game opens at once through the same executeAfterAd the
        // provider uses as its callback.
        mBinding.startBtn.setOnClickListener(v -> {
            if (mAdsProvider != null)
                mAdsProvider.showInterstitialAds(true);
            else
                executeAfterAd();
        });

        mBinding.rateBtn.setOnClickListener(v -> Utils.rateApp(MainActivity.this));
        mBinding.shareBtn.setOnClickListener(v -> Utils.shareApp(MainActivity.this));
    }

    @Override
    public void executeAfterAd() {
        // Opens GameActivity without finishing this screen, so pressing back returns to the menu.
        startActivity(new Intent(MainActivity.this, GameActivity.class));
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        mIsLoading = isLoading;
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the provider reports loading. This keeps the user on
        // this screen until the ad step finishes.
        if (mIsLoading) return;
        super.onBackPressed();
    }
    public void loadAdsData() {
        Log.d(TAG, "loadAllData: ********************************************************************");
        Log.d(TAG, "loadAllData: &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
        // addListenerForSingleValueEvent delivers one result, either onDataChange or onCancelled,
        // and then detaches. Later changes on the server are not seen.
        FirebaseDatabase.getInstance().getReference().child("config").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Log.d(TAG, "onCancelled: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ start data");

                // getValue returns null for any absent path. appId is not passed to
                // FirebaseAdsData; it is used only in the metadata step below.
                String applicationId = snapshot.child("adsConfig").child("admob").child("appId").getValue(String.class);
                // Admob
                String admob_bannerAdUnitId = snapshot.child("adsConfig").child("admob").child("bannerUnitId").getValue(String.class);
                String admob_interstitialAdUnitId = snapshot.child("adsConfig").child("admob").child("interstitialUnitId").getValue(String.class);
                String admob_rewardedVideoAdUnitId = snapshot.child("adsConfig").child("admob").child("rewardedUnitId").getValue(String.class);
                String admob_nativeAdUnitId = snapshot.child("adsConfig").child("admob").child("nativeUnitId").getValue(String.class);
                // Facebook
                String facebook_bannerAdUnitId = snapshot.child("adsConfig").child("facebook").child("bannerUnitId").getValue(String.class);
                String facebook_nativeBannerAdUnitId = snapshot.child("adsConfig").child("facebook").child("nativeBannerUnitId").getValue(String.class);
                String facebook_mediumRectangleAdUnitId = snapshot.child("adsConfig").child("facebook").child("mediumRectangleUnitId").getValue(String.class);
                String facebook_interstitialAdUnitId = snapshot.child("adsConfig").child("facebook").child("interstitialUnitId").getValue(String.class);
                String facebook_nativeAdUnitId = snapshot.child("adsConfig").child("facebook").child("nativeUnitId").getValue(String.class);
                // Applovin
                String applovin_bannerAdUnitId = snapshot.child("adsConfig").child("applovin").child("bannerUnitId").getValue(String.class);
                String applovin_nativeAdUnitId = snapshot.child("adsConfig").child("applovin").child("nativeUnitId").getValue(String.class);
                String applovin_interstitialAdUnitId = snapshot.child("adsConfig").child("applovin").child("interstitialUnitId").getValue(String.class);
                // Unity
                String unity_bannerAdUnitId = snapshot.child("adsConfig").child("unity").child("bannerUnitId").getValue(String.class);
                String unity_interstitialAdUnitId = snapshot.child("adsConfig").child("unity").child("interstitialUnitId").getValue(String.class);
                String unity_rewardedVideoAdUnitId = snapshot.child("adsConfig").child("unity").child("rewardedUnitId").getValue(String.class);
                // gameId is stored as a number or as text and turned into text; when it is
                // absent it stays null.
                Object unityGameIdValue = snapshot.child("adsConfig").child("unity").child("gameId").getValue();
                // getValue() without a type gives a Long for a whole number. For example, a stored
                // 12345 becomes "12345", and a text value passes through unchanged.
                String unity_gameId = unityGameIdValue != null ? unityGameIdValue.toString() : null;

                // ironsource
                String ironsource_appKey=snapshot.child("adsConfig").child("ironsource").child("appKey").getValue(String.class);


                // Preferences
                String modeAdsBanner = snapshot.child("adsConfig").child("preferences").child("modeAdsBanner").getValue(String.class);
                String modeAdsNative = snapshot.child("adsConfig").child("preferences").child("modeAdsNative").getValue(String.class);
                String modeAdsMediumRectangle = snapshot.child("adsConfig").child("preferences").child("modeAdsMediumRectangle").getValue(String.class);
                String modeAdsInterstitial = snapshot.child("adsConfig").child("preferences").child("modeAdsInterstitial").getValue(String.class);
                String modeAdsInterstitialMix = snapshot.child("adsConfig").child("preferences").child("modeAdsInterstitialMix").getValue(String.class);
                Boolean enableMixedMode = snapshot.child("adsConfig").child("preferences").child("enableMixedMode").getValue(Boolean.class);
                String modeAdsRewarded = snapshot.child("adsConfig").child("preferences").child("modeAdsRewarded").getValue(String.class);
                Boolean isModeAdsNative = snapshot.child("adsConfig").child("preferences").child("isModeAdsNative").getValue(Boolean.class);

                // Custom Setting
                Integer interRepoSize = snapshot.child("adsConfig").child("localAds").child("interRepoSize").getValue(Integer.class);
                Integer nativeRepoSize = snapshot.child("adsConfig").child("localAds").child("nativeRepoSize").getValue(Integer.class);

                // A missing localAds size falls back to 1. A stored 3 stays 3.
                int interRepoSizeValue = interRepoSize != null ? interRepoSize : 1;
                int nativeRepoSizeValue = nativeRepoSize != null ? nativeRepoSize : 1;

                // Arguments are positional and many are Strings, so swapping two of them still
                // compiles. The order must match the FirebaseAdsData constructor. Null Booleans
                // are turned into false before they reach it.
                AdsConfig.firebaseAdsData = new FirebaseAdsData( // Admob
                        admob_bannerAdUnitId, admob_interstitialAdUnitId, admob_nativeAdUnitId, admob_rewardedVideoAdUnitId, // Facebook
                        facebook_bannerAdUnitId, facebook_nativeBannerAdUnitId, facebook_mediumRectangleAdUnitId, facebook_interstitialAdUnitId, facebook_nativeAdUnitId, // Applovin
                        applovin_bannerAdUnitId, applovin_interstitialAdUnitId, applovin_nativeAdUnitId, // Unity
                        unity_bannerAdUnitId, unity_interstitialAdUnitId, unity_rewardedVideoAdUnitId, unity_gameId, // Preferences
                        modeAdsBanner, modeAdsNative, modeAdsMediumRectangle, modeAdsInterstitial, modeAdsInterstitialMix, isModeAdsNative!=null? isModeAdsNative : false, modeAdsRewarded, enableMixedMode != null ? enableMixedMode : false
                        // ironsource
                        ,ironsource_appKey , interRepoSizeValue, nativeRepoSizeValue);

                try {

                    // Without GET_META_DATA the metaData bundle is not filled. If the manifest has
                    // no meta-data, metaData is null and the NullPointerException catch below
                    // handles it.
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

                    Bundle metaData = applicationInfo.metaData;
                    String manifestAppId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");

                    Log.d(TAG, "Name Found: %%%%%%%%%%%%%%% : " + manifestAppId);
                    // Writes the remote appId, or a fixed fallback string when it is missing, into
                    // the metaData bundle of this ApplicationInfo. metaData and
                    // applicationInfo.metaData are the same object, so the read-back on the next
                    // line returns the new value.
                    applicationInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", applicationId!=null?applicationId:"ca-app-pub-3940256099942544~3347511713");
                    String rewrittenAppId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                    Log.d(TAG, "ReNamed Found: %%%%%%%%%%%%% : " + rewrittenAppId);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
                } catch (NullPointerException e) {
                    Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
                }

                // Runs after AdsConfig.firebaseAdsData is set, so the provider is built with the
                // config just loaded.
                createAds();

                Log.d(TAG, "onCancelled: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ end data");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }
    private void createAds() {
        // Any earlier provider is replaced. This is reached from onCreate, or from the database
        // callback once the config is stored.
        mAdsProvider = new AdsProvider(this, this, 60, true);
        mAdsProvider.createInterstitialAds();
    }
}
