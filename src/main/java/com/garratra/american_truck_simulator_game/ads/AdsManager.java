/*
 * Waits in the background until the interstitial ad for the configured network has loaded,
 * optionally covering the screen with a loading overlay meanwhile, then reports the outcome to a
 * Callback. onPreExecute adds the overlay, doInBackground polls the network chosen by the primary
 * mode in AdsConfig.firebaseAdsData and then the backup mode, and onPostExecute removes the
 * overlay and calls processData. The network objects are passed in already created; this task only
 * asks whether each has an interstitial loaded.
 */
package com.garratra.american_truck_simulator_game.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garratra.american_truck_simulator_game.R;
import com.garratra.american_truck_simulator_game.ads.adnetwork.AdmobAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.AppLovinAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.FacebookAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.IronSourceAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.LocalAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.UnityAd;
import com.garratra.american_truck_simulator_game.util.Utils;

public class AdsManager extends AsyncTask<Boolean, Boolean, Boolean> {
    private static final String TAG = "AdsManager";
    Activity activity;
    /**
     * timeOut is both the number of polls and the pause between them in milliseconds, so the wait
     * lasts up to timeOut × timeOut ms.
     */
    int timeOut;
    ProgressDialog dialog;
    LinearLayout mLoadingAdLayout;
    AdmobAd admobAd;
    FacebookAd facebookAd;
    AppLovinAd appLovinAd;
    UnityAd unityAd;
    IronSourceAd ironSourceAd;
    LocalAd localAd;
    Callback cb;
    /**
     * Controls both adding the overlay before the wait and removing it afterwards.
     */
    boolean mShowLoading;
    Utils utils;

    public AdsManager(Activity activity, int timeOut, AdmobAd admobAd,
                      FacebookAd facebookAd, AppLovinAd appLovinAd,
                      UnityAd unityAd, IronSourceAd ironSourceAd, LocalAd localAd,
                      Callback cb, boolean mShowLoading) {
        this.activity = activity;
        this.timeOut = timeOut;
        this.admobAd = admobAd;
        this.facebookAd = facebookAd;
        this.appLovinAd = appLovinAd;
        this.unityAd = unityAd;
        this.ironSourceAd = ironSourceAd;
        this.localAd = localAd;
        this.cb = cb;
        this.mShowLoading = mShowLoading;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (mShowLoading) {
            // The overlay is only built when a network is available, so mLoadingAdLayout stays
            // null otherwise.
            if (Utils.isNetworkAvailable(activity)) {
                mLoadingAdLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loading_ad_layout, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                        );
                // Swallow clicks so the content underneath the overlay is not touched
                mLoadingAdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Adding to the window's content puts the overlay on top of the existing views,
                // filling the screen through the MATCH_PARENT params.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.getWindow().addContentView(mLoadingAdLayout, layoutParams);
                        mLoadingAdLayout.setVisibility(View.VISIBLE);

                    }
                });
            }
        }


    }

    @Override
    public Boolean doInBackground(Boolean... booleans) {


        // Without remote settings or without a network the method goes straight to returning
        // false, so the callback fires at once.
        if (AdsConfig.firebaseAdsData != null && Utils.isNetworkAvailable(activity)) {

            String mode = AdsConfig.firebaseAdsData.getModeAdsInterstitial();

            // Each pass checks before it sleeps. With timeOut 20 there are up to 20 checks 20 ms
            // apart, about 400 ms in all. The loop returns true on the first pass that finds the
            // primary network's ad loaded.
            for (int i = 0; i < timeOut; i++) {
                Log.d(TAG, "doInBackground: ################################################### " + (admobAd.isInterstitialAdLoaded()));
                Log.d(TAG, "doInBackground: @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ time " + i);
                // A mode of "nothing" means no interstitial is wanted, which counts as success.
                if (mode.equals(AdsConfig.NoThing)) return true;
                if (mode.equals(AdsNetworks.ADMOB) && admobAd.isInterstitialAdLoaded()) return true;
                if (mode.equals(AdsNetworks.FACEBOOK) && facebookAd.isInterstitialAdLoaded())
                    return true;
                if (mode.equals(AdsNetworks.APPLOVIN) && appLovinAd.isInterstitialAdLoaded())
                    return true;
                if (mode.equals(AdsNetworks.UNITY) && unityAd.isInterstitialAdLoaded()) return true;
                if (mode.equals(AdsNetworks.IRONSOURCE) && ironSourceAd.isInterstitialAdLoaded())
                    return true;
                if (mode.equals(AdsNetworks.LOCALAD) && localAd.isInterstitialAdLoaded())
                    return true;

                try {
                    Thread.sleep(timeOut);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            // The primary network did not load in time; check the backup (mix) network once

            String modeSwap = AdsConfig.firebaseAdsData.getModeAdsInterstitialMix();


            // A backup of "nothing" also counts as success, and no further waiting happens here.
            if (modeSwap.equals(AdsConfig.NoThing)) return true;

            if (modeSwap.equals(AdsNetworks.ADMOB) && admobAd.isInterstitialAdLoaded()) return true;

            if (modeSwap.equals(AdsNetworks.FACEBOOK) && facebookAd.isInterstitialAdLoaded())
                return true;
            if (modeSwap.equals(AdsNetworks.APPLOVIN) && appLovinAd.isInterstitialAdLoaded())
                return true;
            if (modeSwap.equals(AdsNetworks.UNITY) && unityAd.isInterstitialAdLoaded()) return true;

            if (modeSwap.equals(AdsNetworks.IRONSOURCE) && ironSourceAd.isInterstitialAdLoaded())
                return true;

            if (modeSwap.equals(AdsNetworks.LOCALAD) && localAd.isInterstitialAdLoaded())
                return true;

        }

        Log.d(TAG, "doInBackground: @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ the result is false !!!");
        // Reached when there are no settings, no network, or neither mode's ad loaded; a mode
        // string matching no AdsNetworks constant also ends here.
        return false;

    }

    @Override
    public void onProgressUpdate(Boolean... values) {
        super.onProgressUpdate(values);

    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (mShowLoading) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the overlay was never added, mLoadingAdLayout or its parent is null,
                    // and the NullPointerException is swallowed so the callback below still runs.
                    try{
                        ((ViewGroup) mLoadingAdLayout.getParent()).removeView(mLoadingAdLayout);
                    }
                    catch (NullPointerException e){
                    }
                }
            });
        }

        // processData runs for both true and false, leaving the caller to decide whether to show
        // an ad or move on.
        cb.processData(aBoolean);

    }

    public interface Callback {
        void processData(Boolean success);

    }
}
