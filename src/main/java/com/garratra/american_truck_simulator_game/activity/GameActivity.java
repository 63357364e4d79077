/*
 * Hosts a web game in a WebView, with banner and interstitial ads around it. onCreate builds an
 * AdsProvider at once when the static AdsConfig.firebaseAdsData is already filled; otherwise it
 * first reads the ad config from the Firebase Realtime Database. In parallel, the WebView loads
 * the game page. When that page finishes, a WebViewClient clicks its play tile and, a second
 * later, hides the site's mobile nav. If the load fails, the client swaps in a bundled error page
 * whose retry button calls back into this activity through a JavaScript interface. onResume
 * schedules an interstitial 60 s later, onPause cancels it, and onDestroy releases the WebView and
 * the ads.
 */
package com.garratra.american_truck_simulator_game.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.garratra.american_truck_simulator_game.R;
import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.garratra.american_truck_simulator_game.ads.AdsProvider;
import com.garratra.american_truck_simulator_game.ads.FirebaseAdsData;
import com.garratra.american_truck_simulator_game.databinding.ActivityGameBinding;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.safedk.android.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The activity implements the interstitial callback so the provider built in createAds can report
 * back to it; both callback methods are empty here.
 */
public class GameActivity extends BaseActivity implements AdsProvider.InterstitialCallback {
    private static final String TAG = "GameActivity";

    private WebView mWebView;
    private RelativeLayout mLoadingLayout;
    private ActivityGameBinding binding;

    /**
     * This stays null until ad config is available. It is assigned in createAds, either from
     * onCreate or from the database callback, so the other readers check it for null before use.
     */
    private volatile AdsProvider mAdsProvider;
    /**
     * Created on the main thread, so the ad runnable and the delayed page script both run on the
     * UI thread. onDestroy clears all of its pending messages.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set to true once onReceivedError has swapped in the bundled page. onPageFinished reads it to
     * choose between clicking the play tile and wiring the retry button, and loadGame resets it.
     */
    private boolean mIsError;

    /**
     * Posted once per resume and never reposts itself, so each resume yields at most one
     * interstitial. If the provider is still null when it fires, nothing is shown.
     */
    private Runnable mAdShowerRunnable = () -> {

        if (mAdsProvider != null) {
            mAdsProvider.showInterstitialAds(true);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game);
        mWebView = binding.webView;
        mLoadingLayout = binding.loadingLayout;

        // The config lives in a static field, so after the first fetch any new instance, such as
        // the one retry starts, builds its ads at once without a second database read.
        if (AdsConfig.firebaseAdsData != null) {
            Log.d(TAG, "onCreate: ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
            createAds();
        }else {
            loadAdsData();
        }

        // The counter is reset before setupWebView starts the first load, so it reads 0 % until
        // progress events arrive.
        initLoadingLayout();
        setupWebView();

    }

    /**
     * For example, progress 42 produces the text "42 %".
     */
    private void setLoadingProgress(int progress) {
        String text = progress + " %";
        binding.progressCounter.setText(text);
    }

    private void initLoadingLayout() {
        setLoadingProgress(0);
    }

    /**
     * Removing the interface here means the game page never sees JSInterface; it is added only for
     * the bundled page in onReceivedError. mIsError is cleared after loadUrl, which only starts
     * the load, so callbacks for the new page arrive later and see false.
     */
    private void loadGame() {
        mWebView.removeJavascriptInterface("JSInterface");
        mWebView.loadUrl("https://poki.com/en/g/just-park-it-12");
        mIsError = false;
    }

    @JavascriptInterface
    public void retry() {
        // JavaScript interface methods run off the UI thread, so the work is moved onto it. The
        // ads are released, this instance is finished, and a fresh GameActivity is started, which
        // reloads the game from scratch.
        runOnUiThread(() -> {
            if (mAdsProvider != null) {
                mAdsProvider.onActivityDestroyed();
            }
            finish();
            safedk_GameActivity_startActivity_7f8668991ada765307a8b375da55e952(GameActivity.this,
                    new Intent(GameActivity.this, GameActivity.class));
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        loadGame();
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the overlay again; onPageFinished is what hides it.
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first finished page makes the WebView visible; later calls skip the set.
                if (mWebView.getVisibility() != View.VISIBLE) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                if (!mIsError) {

                    // simulate pressing the play tile
                    mWebView.loadUrl("javascript:(function() { " +
                            "document.getElementsByClassName('PlayGameTile__PlayGameTileContainer-sc-11iy2px-0 iOBrqH')[0].click(); " +
                            "})()");

                    // The 1000 ms wait lets the game UI build after the click before the nav is
                    // hidden and the overlay is removed. This anonymous Runnable is not
                    // mAdShowerRunnable, so onPause leaves it queued and only onDestroy removes
                    // it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // hide the mobile navigation bar
                            mWebView.loadUrl("javascript:(function() { " +
                                    "document.getElementsByClassName('MobileNav__MobileNavContainer-sc-1qqf4i2-0')[0].style.display='none'; " +
                                    "document.getElementsByClassName('MobileNav__MobileNavContainer-sc-1qqf4i2-0 bSoyOJ')[0].style.display='none'; " +
                                    "})()");
                            mLoadingLayout.setVisibility(View.GONE);
                        }
                    }, 1000);

                } else {
                    // On the bundled page, this ties the first retry-btn element to
                    // JSInterface.retry. That works only because onReceivedError added the
                    // interface, and loadGame removes it again.
                    mWebView.loadUrl("javascript:(function() { " +
                            "document.getElementsByClassName('retry-btn').item(0).addEventListener('click', e=>{ " +
                            "JSInterface.retry()" +
                            "}); " +
                            "})()");
                    mLoadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d(TAG, "onReceivedError: %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                Log.d(TAG, "onReceivedError: &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                // The activity is exposed as JSInterface before the bundled page loads, so the
                // script run from onPageFinished can reach retry. mIsError is set after loadUrl
                // for the same reason as in loadGame.
                mWebView.addJavascriptInterface(GameActivity.this, "JSInterface");
                mWebView.loadUrl("file:///android_asset/index.html");
                mIsError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every navigation the page starts itself, such as link taps,
                // from loading in this WebView.
                return true;
            }
        });

        // setWebChromeClient
        mWebView.setWebChromeClient(new MyWebChromeClient());

        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the injected javascript: scripts and for the JSInterface
        // bridge to work.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        // This logs the HTML of whatever document the WebView holds when the script runs, which is
        // right after the first load was only requested.
        mWebView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String html) {
                Log.d("HTML", html);
            }
        });


        /*
         * Enabling HTML5-Features
         */
        try {
            Log.d(TAG, "Enabling HTML5-Features");
            // Each setter is looked up by name at run time. If one is missing,
            // NoSuchMethodException skips every later step in this block, and the catches below
            // only log.
            Method m1 = WebSettings.class.getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
            m1.invoke(settings, Boolean.TRUE);

            Method m2 = WebSettings.class.getMethod("setDatabaseEnabled", new Class[]{Boolean.TYPE});
            m2.invoke(settings, Boolean.TRUE);

            Method m3 = WebSettings.class.getMethod("setDatabasePath", new Class[]{String.class});
            // The path is built from the package name; for example, package com.example gives
            // /data/data/com.example/databases/.
            m3.invoke(settings, "/data/data/" + getPackageName() + "/databases/");

            Method m4 = WebSettings.class.getMethod("setAppCacheMaxSize", new Class[]{Long.TYPE});
            // 1024 * 1024 * 8 = 8388608 bytes, or 8 MiB. The int is boxed to Integer, and
            // Method.invoke widens it to the setter's long parameter.
            m4.invoke(settings, 1024 * 1024 * 8);

            Method m5 = WebSettings.class.getMethod("setAppCachePath", new Class[]{String.class});
            m5.invoke(settings, "/data/data/" + getPackageName() + "/cache/");

            Method m6 = WebSettings.class.getMethod("setAppCacheEnabled", new Class[]{Boolean.TYPE});
            m6.invoke(settings, Boolean.TRUE);

            Log.d(TAG, "Enabled HTML5-Features");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Reflection fail", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Reflection fail", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Reflection fail", e);
        }
    }

    @JavascriptInterface
    public void onClick() {
        Log.d(TAG, "onClick: +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        Log.d(TAG, "onClick: +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        Log.d(TAG, "onClick: +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

    }

    /**
     * Each progress value from 0 to 100 is passed on to the percentage counter on the loading
     * overlay.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setLoadingProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; it always goes through the confirmation dialog.
        showExitDialog();
    }

    private void showExitDialog() {
        // The game is paused while the dialog is open. setCancelable(false) means only the two
        // buttons can close it: Back resumes the WebView, and Confirm runs the default back
        // handling.
        mWebView.onPause();
        Dialog dialog = new Dialog(this, R.style.MyAlertDialogTheme);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.EBackBtn).setOnClickListener(view -> {
            dialog.dismiss();
            mWebView.onResume();
        });
        dialog.findViewById(R.id.EConfirmBtn).setOnClickListener(view -> {
            dialog.dismiss();
            super.onBackPressed();
        });
        dialog.show();
    }


    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ***************************************************************");
        super.onResume();
        // Every resume posts a fresh 60 s timer, and onPause removes it. For example, leaving
        // after 50 s and returning starts the count again from zero, so no ad appears at the 60 s
        // mark of total time.
        scheduleAds();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        mHandler.removeCallbacks(mAdShowerRunnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed here, so nothing may touch mWebView after this point: pending
        // scripts and ads go first.
        mHandler.removeCallbacksAndMessages(null);
        mWebView.destroy();
        if (mAdsProvider != null) {
            mAdsProvider.onActivityDestroyed();
        }

        freeMemory();
        super.onDestroy();
    }

    /**
     * The provider's callbacks do nothing in this activity.
     */
    @Override
    public void executeAfterAd() {

    }

    /**
     * These calls only ask the runtime to finalize and collect; it decides whether and when to do
     * so.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void setLoadingState(boolean state) {

    }

    /**
     * The config node is read once through a single-value listener, so later edits in the database
     * are not picked up by this instance. Each value sits under adsConfig/<network or
     * section>/<key>. Missing string keys are passed on as null, while the two booleans and the
     * two repo sizes get defaults.
     */
    public void loadAdsData(){
        Log.d(TAG, "loadAllData: ********************************************************************");
        Log.d(TAG, "loadAllData: &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference reference = database.getReference();
        reference.child("config").addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Log.d(TAG, "onCancelled: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ start data");

                // admob
                String admobAppId = snapshot.child("adsConfig").child("admob").child("appId").getValue(String.class);
                String admobBannerUnitId = snapshot.child("adsConfig").child("admob").child("bannerUnitId").getValue(String.class);
                String admobInterstitialUnitId = snapshot.child("adsConfig").child("admob").child("interstitialUnitId").getValue(String.class);
                String admobRewardedUnitId = snapshot.child("adsConfig").child("admob").child("rewardedUnitId").getValue(String.class);
                String admobNativeUnitId = snapshot.child("adsConfig").child("admob").child("nativeUnitId").getValue(String.class);

                // Facebook
                String facebookBannerUnitId = snapshot.child("adsConfig").child("facebook").child("bannerUnitId").getValue(String.class);
                String facebookNativeBannerUnitId = snapshot.child("adsConfig").child("facebook").child("nativeBannerUnitId").getValue(String.class);
                String facebookMediumRectangleUnitId = snapshot.child("adsConfig").child("facebook").child("mediumRectangleUnitId").getValue(String.class);
                String facebookInterstitialUnitId = snapshot.child("adsConfig").child("facebook").child("interstitialUnitId").getValue(String.class);
                String facebookNativeUnitId = snapshot.child("adsConfig").child("facebook").child("nativeUnitId").getValue(String.class);

                // applovin
                String applovinBannerUnitId = snapshot.child("adsConfig").child("applovin").child("bannerUnitId").getValue(String.class);
                String applovinNativeUnitId = snapshot.child("adsConfig").child("applovin").child("nativeUnitId").getValue(String.class);
                String applovinInterstitialUnitId = snapshot.child("adsConfig").child("applovin").child("interstitialUnitId").getValue(String.class);

                // Unity
                String unityBannerUnitId = snapshot.child("adsConfig").child("unity").child("bannerUnitId").getValue(String.class);
                String unityInterstitialUnitId = snapshot.child("adsConfig").child("unity").child("interstitialUnitId").getValue(String.class);
                String unityRewardedUnitId = snapshot.child("adsConfig").child("unity").child("rewardedUnitId").getValue(String.class);
                // gameId is stored as a number or as text; when it is missing it stays null.
                Object unityGameIdValue = snapshot.child("adsConfig").child("unity").child("gameId").getValue();
                String unityGameId = unityGameIdValue != null ? unityGameIdValue.toString() : null;

                // ironsource
                String ironsourceAppKey = snapshot.child("adsConfig").child("ironsource").child("appKey").getValue(String.class);

                // preferences and configuration
                String modeAdsBanner = snapshot.child("adsConfig").child("preferences").child("modeAdsBanner").getValue(String.class);
                String modeAdsNative = snapshot.child("adsConfig").child("preferences").child("modeAdsNative").getValue(String.class);
                String modeAdsMediumRectangle = snapshot.child("adsConfig").child("preferences").child("modeAdsMediumRectangle").getValue(String.class);
                String modeAdsInterstitial = snapshot.child("adsConfig").child("preferences").child("modeAdsInterstitial").getValue(String.class);
                String modeAdsInterstitialMix = snapshot.child("adsConfig").child("preferences").child("modeAdsInterstitialMix").getValue(String.class);
                Boolean enableMixedMode = snapshot.child("adsConfig").child("preferences").child("enableMixedMode").getValue(Boolean.class);
                String modeAdsRewarded = snapshot.child("adsConfig").child("preferences").child("modeAdsRewarded").getValue(String.class);
                Boolean isModeAdsNative = snapshot.child("adsConfig").child("preferences").child("isModeAdsNative").getValue(Boolean.class);

                // local ads
                Integer interRepoSizeValue = snapshot.child("adsConfig").child("localAds").child("interRepoSize").getValue(Integer.class);
                Integer nativeRepoSizeValue = snapshot.child("adsConfig").child("localAds").child("nativeRepoSize").getValue(Integer.class);
                // When the key is absent the size defaults to 1; a stored 0 stays 0.
                int interRepoSize = interRepoSizeValue == null ? 1 : interRepoSizeValue;
                int nativeRepoSize = nativeRepoSizeValue == null ? 1 : nativeRepoSizeValue;

                // The arguments are positional and follow the constructor's order, not the read
                // order above. For example, the first network's native id comes before its
                // rewarded id, and isModeAdsNative comes before modeAdsRewarded. A null Boolean
                // becomes false.
                FirebaseAdsData adsDataFB = new FirebaseAdsData(
                    admobBannerUnitId,
                    admobInterstitialUnitId,
                    admobNativeUnitId,
                    admobRewardedUnitId,
                    facebookBannerUnitId,
                    facebookNativeBannerUnitId,
                    facebookMediumRectangleUnitId,
                    facebookInterstitialUnitId,
                    facebookNativeUnitId,
                    applovinBannerUnitId,
                    applovinInterstitialUnitId,
                    applovinNativeUnitId,
                    unityBannerUnitId,
                    unityInterstitialUnitId,
                    unityRewardedUnitId,
                    unityGameId,
                    modeAdsBanner,
                    modeAdsNative,
                    modeAdsMediumRectangle,
                    modeAdsInterstitial,
                    modeAdsInterstitialMix,
                    isModeAdsNative == null ? false : isModeAdsNative,
                        modeAdsRewarded,
                        enableMixedMode == null ? false : enableMixedMode,
                        ironsourceAppKey,
                        interRepoSize,
                        nativeRepoSize
                        );

                // The config is stored before createAds runs, which lets a later instance's
                // onCreate take the direct path.
                AdsConfig.firebaseAdsData = adsDataFB;

                try {
                    // This reads the app's manifest meta-data and puts the fetched app id into
                    // that bundle, falling back to a fixed string when the database has none. If
                    // there is no bundle, a NullPointerException is thrown here and only logged.
                    ApplicationInfo ai = getPackageManager().getApplicationInfo(GameActivity.this.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = ai.metaData;
                    Log.d(TAG, "Name Found: %%%%%%%%%%%%%%% : " + metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));

                    ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", admobAppId != null ? admobAppId : "ca-app-pub-0000000000000000~0000000000");
                    Log.d(TAG, "ReNamed Found: %%%%%%%%%%%%% : " + metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));

                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
                } catch (NullPointerException e) {
                    Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
                }

                // This runs whether or not the meta-data step failed, because both catches fall
                // through to it.
                createAds();
                Log.d(TAG, "onCancelled: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ end data");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void createAds(){
        // Banners go into binding.frameLayout, so the binding must be set first, and onCreate does
        // that before either path reaches this method.
        mAdsProvider = new AdsProvider(this, this, 60, false);
        mAdsProvider.createInterstitialAds();
        mAdsProvider.createBannerAds(binding.frameLayout);
    }

    private void scheduleAds() {
        // The delay is 60000 ms, or 60 s, counted from each resume.
        mHandler.postDelayed(mAdShowerRunnable, 60000);
    }

    /**
     * The helper logs the call and silently drops a null intent; otherwise it is a plain
     * startActivity on the given activity.
     */
    public static void safedk_GameActivity_startActivity_7f8668991ada765307a8b375da55e952(GameActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/garratra/american_truck_simulator_game/activity/GameActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
