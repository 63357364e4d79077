/*
 * Drives each screen of the app under Robolectric: the splash, home, game and dashboard screens
 * and the house interstitial. Each test builds an activity, clicks views or calls WebView and
 * activity callbacks directly, then advances the main looper with idleFor to pin timed behaviour
 * to exact milliseconds or seconds. Results are read from the views, from the Intents that
 * nextStarted() hands back one at a time, and from the static AdsConfig.firebaseAdsData. That
 * static and LocalAd.myInterstitialCallback are shared across screens, so tests assign them before
 * building the activity that reads them.
 */
package com.garratra.american_truck_simulator_game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garratra.american_truck_simulator_game.activity.DashboardActivity;
import com.garratra.american_truck_simulator_game.activity.GameActivity;
import com.garratra.american_truck_simulator_game.activity.MainActivity;
import com.garratra.american_truck_simulator_game.activity.MyInterstitialActivity;
import com.garratra.american_truck_simulator_game.activity.SplashActivity;
import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.garratra.american_truck_simulator_game.ads.adnetwork.LocalAd;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AppFixture {

    @Test
    public void offlineLaunchOpensHomeAfter600msAndIgnoresBack() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info puts the splash on its offline path for this launch.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // The 500 + 100 ms split pins the delay: nothing has started at 500 ms, and the home
        // screen has started by 600 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(nextStarted());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(started(nextStarted(), MainActivity.class));
        assertTrue(splash.isFinishing());
        // Offline, no ads config is fetched, so the shared static stays null.
        assertNull(AdsConfig.firebaseAdsData);
    }

    @Test
    public void cancelledImmediateUpdateStillOpensHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting here takes the home launch from normal startup off the queue, so the null check
        // below sees only what UpdateApp starts.
        await(() -> started(nextStarted(), MainActivity.class));
        FakeAppUpdateManager updates = new FakeAppUpdateManager(splash);
        updates.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        // The private appUpdateManager field is swapped for Play Core's fake so the immediate flow
        // can be shown and rejected without a store.
        Field manager = SplashActivity.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(splash, updates);

        splash.UpdateApp();
        // Idling lets the fake's pending task listeners run; while the immediate flow is visible,
        // home must not have been started.
        shadowOf(getMainLooper()).idle();
        assertTrue(updates.isImmediateFlowVisible());
        assertNull(nextStarted());
        updates.userRejectsUpdate();
        // onActivityResult is protected, so it is reached by reflection; invoke still dispatches
        // to SplashActivity's override, here with request code 101 and RESULT_CANCELED.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(splash, 101, Activity.RESULT_CANCELED, null);
        await(() -> started(nextStarted(), MainActivity.class));
    }

    @Test
    public void homeOpensGameDirectlyWithoutProviderAndRatesAndShares() {
        // With the database setting pointed at a file that does not exist, home has no ads
        // provider, so start must open the game at once.
        System.setProperty(FirebaseDatabase.FILE_SETTING, "missing.json");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.startBtn).performClick();
        assertTrue(started(nextStarted(), GameActivity.class));

        home.findViewById(R.id.rateBtn).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link must end in details?id= plus this app's own package name.
        assertTrue(rate.getDataString().endsWith("details?id=" + home.getPackageName()));

        home.findViewById(R.id.shareBtn).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT, and its text must carry the same
        // store link.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + home.getPackageName()));
    }

    @Test
    public void homeIgnoresBackWhileAnAdLoadsThenOpensGame() throws Exception {
        // With an ads config present, start goes through an ad load first, and back presses made
        // during that load are swallowed.
        AdsConfig.firebaseAdsData = config("admob", "admob", "admob", "unity", "nothing", "admob", false, false, UNITY_INTER_ID);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();

        home.findViewById(R.id.startBtn).performClick();
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // Once the game has opened, back is no longer blocked and finishes home.
        await(() -> started(nextStarted(), GameActivity.class));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void gameLoadsBehindOverlayUntilASecondAfterThePageFinishes() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        WebView webView = game.findViewById(R.id.webView);
        View overlay = game.findViewById(R.id.loadingLayout);
        TextView counter = game.findViewById(R.id.progressCounter);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://"));
        // The counter shows the load progress as a number, a space and a percent sign, starting at
        // "0 %".
        assertEquals("0 %", counter.getText().toString());

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 45);
        assertEquals("45 %", counter.getText().toString());

        // Finishing the page injects script, seen as a javascript: URL, and delays hiding the
        // overlay: it is still visible at 900 ms and gone at 1000 ms.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void gameErrorPageRetryRestartsTheScreen() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        WebView webView = game.findViewById(R.id.webView);
        // A load error swaps in the bundled index.html and registers the activity itself as
        // JSInterface for that page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://");
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(game, shadowOf(webView).getJavascriptInterface("JSInterface"));
        // One read into a 4096-byte buffer is relied on to reach the retry-btn marker; read may
        // return fewer bytes than the file holds.
        byte[] page = new byte[4096];
        int length = game.getAssets().open("index.html").read(page);
        assertTrue(new String(page, 0, length).contains("retry-btn"));

        // On the error page, the injected script wires the button to JSInterface.retry() and the
        // overlay hides at once, with no one-second wait.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/index.html");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("JSInterface.retry()"));
        assertEquals(View.GONE, game.findViewById(R.id.loadingLayout).getVisibility());

        // retry() is called as the page script would call it; the idle lets the restart run, which
        // finishes this screen and starts a fresh GameActivity.
        game.retry();
        shadowOf(getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(started(nextStarted(), GameActivity.class));
    }

    @Test
    public void gameBackOpensExitDialogWhoseBackResumesAndConfirmLeaves() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.onBackPressed();
        // Back does not finish the game; it shows the exit dialog, whose back button only
        // dismisses it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.EBackBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        game.onBackPressed();
        // The latest dialog is fetched again so the confirm click targets whatever the second back
        // press showed.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.EConfirmBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameShowsABannerAndOneInterstitialAMinuteAfterEachResumeOnly() {
        AdsConfig.firebaseAdsData = config("admob", "admob", "admob", "admob", "localAd", "admob", false, true);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        FrameLayout banner = controller.get().findViewById(R.id.frameLayout);
        // The banner frame holds exactly one child right after setup.
        assertEquals(1, banner.getChildCount());

        // 30 s in, then 60 s paused: no interstitial shows while paused, so the mode is still
        // admob.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("admob", AdsConfig.firebaseAdsData.getModeAdsInterstitial());

        // After resume the full minute counts again: nothing at 59 s, and the interstitial at 60
        // s, so the 30 s run before the pause is not carried over.
        controller.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("admob", AdsConfig.firebaseAdsData.getModeAdsInterstitial());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Shown: mixed mode swaps the networks.
        assertEquals("localAd", AdsConfig.firebaseAdsData.getModeAdsInterstitial());
    }

    @Test
    public void dashboardShowsNativeAdAndRatesAndShares() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Without an ads config, the dashboard leaves the native ad frame empty.
        assertEquals(0, ((FrameLayout) dashboard.findViewById(R.id.adFrame)).getChildCount());

        AdsConfig.firebaseAdsData = config("admob", "localAd", "admob", "admob", "localAd", "admob", false, false);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        FrameLayout adFrame = dashboard.findViewById(R.id.adFrame);
        // With a config, the native ad arrives later, as one child that carries the ad_headline
        // view.
        await(() -> adFrame.getChildCount() == 1);
        assertNotNull(adFrame.findViewById(R.id.ad_headline));

        dashboard.findViewById(R.id.rateAppBtn).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        dashboard.findViewById(R.id.shareAppBtn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    /**
     * Builds the launch Intent for the house interstitial; the two screenshot URLs become the two
     * items the test expects in the recycler.
     */
    private static Intent houseAd() {
        Bundle extras = new Bundle();
        extras.putString(LocalAd.APP_NAME, "Parking Master");
        extras.putString(LocalAd.APP_DESCRIPTION, "Park trucks.");
        extras.putString(LocalAd.APP_ACTION, "Install");
        extras.putString(LocalAd.APP_ICON, "http://localhost/icon.png");
        extras.putStringArrayList(LocalAd.APP_SCREENSHOTS, new ArrayList<>(Arrays.asList("http://localhost/1.png", "http://localhost/2.png")));
        return new Intent(RuntimeEnvironment.getApplication(), MyInterstitialActivity.class).putExtras(extras);
    }

    /**
     * Records callback events in arrival order; the "showed" entry includes the app name from the
     * bundle, proving the extras reach the callback.
     */
    private static class Recorder implements LocalAd.MyInterstitialCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdShowed(Bundle adInfo) {
            events.add("showed " + adInfo.getString(LocalAd.APP_NAME));
        }

        @Override
        public void onAdClosed(Bundle adInfo) {
            events.add("closed");
        }

        @Override
        public void onAdClicked(Bundle adInfo) {
            events.add("clicked");
        }
    }

    @Test
    public void houseInterstitialCountsDownThenShowsCloseAndReports() throws Exception {
        Recorder recorder = new Recorder();
        // The activity reports through this static field, so it is set before the activity is
        // built.
        LocalAd.myInterstitialCallback = recorder;
        MyInterstitialActivity ad = Robolectric.buildActivity(MyInterstitialActivity.class, houseAd()).setup().get();
        assertEquals("Parking Master", ((TextView) ad.findViewById(R.id.appName)).getText().toString());
        assertEquals("Park trucks.", ((TextView) ad.findViewById(R.id.appDescription)).getText().toString());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.appAction)).getText().toString());
        assertEquals(2, ((RecyclerView) ad.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        TextView countDown = ad.findViewById(R.id.countDown);
        assertEquals(View.GONE, ad.findViewById(R.id.closeAdBtn).getVisibility());
        // The close button appears only after the countdown has reached "1", and then the
        // countdown hides; by that time only "showed" has been reported.
        await(() -> "1".contentEquals(countDown.getText()));
        await(() -> ad.findViewById(R.id.closeAdBtn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, countDown.getVisibility());
        assertEquals(Arrays.asList("showed Parking Master"), recorder.events);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.actionLayout).getVisibility());

        // Close reports "closed" after "showed" and finishes the ad screen.
        ad.findViewById(R.id.closeAdBtn).performClick();
        assertEquals(Arrays.asList("showed Parking Master", "closed"), recorder.events);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void houseInterstitialActionReportsClickAndWithoutExtrasFinishes() {
        Recorder recorder = new Recorder();
        LocalAd.myInterstitialCallback = recorder;
        MyInterstitialActivity ad = Robolectric.buildActivity(MyInterstitialActivity.class, houseAd()).setup().get();
        // Clicked straight after setup, before "showed" is reported, the action records only
        // "clicked" and finishes the screen.
        ad.findViewById(R.id.actionLayout).performClick();
        assertEquals(Arrays.asList("clicked"), recorder.events);
        assertTrue(ad.isFinishing());

        // Launched with no extras, the house interstitial finishes during setup.
        assertTrue(Robolectric.buildActivity(MyInterstitialActivity.class).setup().get().isFinishing());
    }
}
