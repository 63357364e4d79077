/*
 * Runs startup: first the Play in-app update check, then the ad config, then MainActivity. If an
 * immediate update is available, it starts the update flow with request code 101, and
 * onActivityResult continues startup when that flow is cancelled or fails. Otherwise, or when the
 * check fails, startApp runs. Online, it reads the "config" node from Firebase once, stores
 * FirebaseAdsData in AdsConfig, calls AdsProvider.initAdNetworks and opens MainActivity. Offline,
 * it opens MainActivity after 600 ms. onResume restarts an update flow that is already in
 * progress.
 */
package com.garratra.american_truck_simulator_game.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.garratra.american_truck_simulator_game.ads.AdsProvider;
import com.garratra.american_truck_simulator_game.ads.FirebaseAdsData;
import com.garratra.american_truck_simulator_game.util.Utils;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SplashActivity extends BaseActivity {


    private static final String TAG = "SplashActivity";
    DatabaseReference myRef;
    /**
     * Holds this activity so the anonymous database listener can pass it to initAdNetworks, since
     * inside the listener "this" is the listener.
     */
    SplashActivity activity;
    Context context;
    AppUpdateManager appUpdateManager;
    AdsProvider mAdsProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // App start depends on the update check; startApp runs only from its listeners and from
        // the result of a cancelled or failed update flow.
        super.onCreate(savedInstanceState);
        myRef = FirebaseDatabase.getInstance().getReference();
        activity = this;
        context = this;
        // Must be created before UpdateApp and onResume, which both use it.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        UpdateApp();
    }

    // Load the remote ad config when online, otherwise open the main screen after a short delay
    private void startApp() {
        // On the offline path no config is stored. MainActivity then finds firebaseAdsData null
        // and tries its own database read.
        if (Utils.isNetworkAvailable(this))
            loadAllData();
        else
            gotoNext();
    }

    void gotoNext(){
        // Waits 600 ms and then opens MainActivity.
        new Handler().postDelayed(this::startMain, 600);
    }

    void startMain() {
        // FLAG_ACTIVITY_CLEAR_TOP together with finish removes the splash screen from the back
        // stack.
        startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    // Starts an immediate in-app update if one is available, otherwise continues app start
    public void UpdateApp() {
        try {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                // Both conditions must hold. An update that is only allowed as flexible, or no
                // update at all, goes straight to startApp.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // When an immediate update starts, startApp waits for its result in
                        // onActivityResult; onResume re-enters the flow while it is still in progress.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 101);

                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        // If the flow cannot be launched, startup goes on as if there were no
                        // update.
                        startApp();
                    }
                } else {
                    startApp();
                }
            }).addOnFailureListener(e -> {
                e.printStackTrace();
                // A failed update check does not block startup.
                startApp();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadAllData() {
        Log.d(TAG, "loadAllData: ********************************************************************");
        Log.d(TAG, "loadAllData: &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
        FirebaseDatabase.getInstance().getReference().child("config").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Log.d(TAG, "onCancelled: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ start data");

                // appId is not passed to FirebaseAdsData; it is used only in the metadata step
                // below.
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
                // A number or text; a missing gameId stays null.
                Object unityGameIdValue = snapshot.child("adsConfig").child("unity").child("gameId").getValue();
                // Non-text values are turned into text, for example a stored number 12345 becomes
                // "12345". A missing gameId gives null.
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

                // Each size falls back to 1 when absent. A stored 4 stays 4.
                int interRepoSizeValue = interRepoSize != null ? interRepoSize : 1;
                int nativeRepoSizeValue = nativeRepoSize != null ? nativeRepoSize : 1;


                // Stored before initAdNetworks and startMain so that both, and MainActivity later,
                // see the loaded config. MainActivity then skips its own database read.
                AdsConfig.firebaseAdsData = new FirebaseAdsData( // Admob
                        admob_bannerAdUnitId, admob_interstitialAdUnitId, admob_nativeAdUnitId, admob_rewardedVideoAdUnitId, // Facebook
                        facebook_bannerAdUnitId, facebook_nativeBannerAdUnitId, facebook_mediumRectangleAdUnitId, facebook_interstitialAdUnitId, facebook_nativeAdUnitId, // Applovin
                        applovin_bannerAdUnitId, applovin_interstitialAdUnitId, applovin_nativeAdUnitId, // Unity
                        unity_bannerAdUnitId, unity_interstitialAdUnitId, unity_rewardedVideoAdUnitId, unity_gameId, // Preferences
                        modeAdsBanner, modeAdsNative, modeAdsMediumRectangle, modeAdsInterstitial, modeAdsInterstitialMix, isModeAdsNative!=null? isModeAdsNative : false, modeAdsRewarded, enableMixedMode != null ? enableMixedMode : false
                        // ironsource
                        ,ironsource_appKey , interRepoSizeValue, nativeRepoSizeValue);

                try {

                    // GET_META_DATA is needed for metaData to be filled. A missing bundle causes
                    // the NullPointerException caught below.
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

                    Bundle metaData = applicationInfo.metaData;
                    String manifestAppId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");

                    Log.d(TAG, "Name Found: %%%%%%%%%%%%%%% : " + manifestAppId);
                    // The bundle returned by getApplicationInfo gets the remote appId, or a fixed
                    // fallback string when it is missing. metaData is that same bundle, so the
                    // read-back logs the new value.
                    applicationInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", applicationId!=null?applicationId:"ca-app-pub-3940256099942544~3347511713");
                    String rewrittenAppId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                    Log.d(TAG, "ReNamed Found: %%%%%%%%%%%%% : " + rewrittenAppId);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
                } catch (NullPointerException e) {
                    Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
                }

                // Passes the activity field because "this" here refers to the listener.
                AdsProvider.initAdNetworks(activity);

                // MainActivity opens on success and on cancel, so startup always continues past
                // this read.
                startMain();
                Log.d(TAG, "onCancelled: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ end data");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d(TAG, "onCancelled: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ eroro");
                // On a cancelled read, AdsConfig.firebaseAdsData is not set here, and MainActivity
                // attempts its own read.
                startMain();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first start. It only acts when the update state is
        // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS, and it resumes that flow with the same code 101.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 101);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user cancelled the update flow, or it failed: the app starts as without an update.
        if (requestCode == 101 && resultCode != RESULT_OK) {
            startApp();
        }
    }

    @Override
    public void onBackPressed() {
    }
}
