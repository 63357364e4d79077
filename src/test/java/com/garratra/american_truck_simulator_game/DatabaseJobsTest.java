/*
 * Robolectric tests of the app's database-backed work against the seed copy that AppFixture makes.
 * They cover the splash screen loading the ad config and moving on to the home screen, the home
 * and game screens loading the config by themselves, and LocalAd's house native and interstitial
 * ads read from the two repositories. Tests that change data write through FirebaseDatabase before
 * starting an activity and read counters back with stored. Asynchronous work is waited for with
 * await, or with short sleeps plus idling where a negative result is checked.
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
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garratra.american_truck_simulator_game.activity.GameActivity;
import com.garratra.american_truck_simulator_game.activity.MainActivity;
import com.garratra.american_truck_simulator_game.activity.MyInterstitialActivity;
import com.garratra.american_truck_simulator_game.activity.SplashActivity;
import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.garratra.american_truck_simulator_game.ads.FirebaseAdsData;
import com.garratra.american_truck_simulator_game.ads.adnetwork.LocalAd;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DatabaseJobsTest extends AppFixture {
    /**
     * Path prefixes of the two repositories; item keys and analytics counters are appended to
     * them.
     */
    private static final String NATIVE_REPO = "config/localRepository/nativeRepo/";
    private static final String INTER_REPO = "config/localRepository/interRepo/";

    @Test
    public void launchReadsSeedConfigAndOpensHome() throws Exception {
        // The splash reads the config, starts the home screen and then finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> started(nextStarted(), MainActivity.class));
        assertTrue(splash.isFinishing());
        FirebaseAdsData data = AdsConfig.firebaseAdsData;
        assertEquals("1234567", data.getUnityGameID());
        assertEquals("ca-app-pub-3940256099942544/1033173712", data.getAdmobInterUnitId());
        assertEquals("fb-native-banner", data.getFacebookNativeBannerUnitId());
        assertEquals("max-interstitial", data.getApplovinInterstitialUnitId());
        assertEquals("is-app-key", data.getIronSourceAppKey());
        assertEquals("localAd", data.getModeAdsNative());
        assertEquals(AdsConfig.NoThing, data.getModeAdsRewarded());
        assertTrue(data.isEnableMixedMode());
        assertEquals(2, data.getNativeRepoSize());
    }

    @Test
    public void cancelledReadStillOpensHome() throws Exception {
        // A file that does not exist makes the read fail; the splash still moves on and the config
        // stays null.
        System.setProperty(FirebaseDatabase.FILE_SETTING, "missing.json");
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> started(nextStarted(), MainActivity.class));
        assertNull(AdsConfig.firebaseAdsData);
    }

    @Test
    public void aUnityGameIdThatIsMissingOrTextStillLoadsTheConfig() throws Exception {
        // Removes the game id from the seed copy; the config must still load, with a null game id.
        FirebaseDatabase.getInstance().getReference("config/adsConfig/unity/gameId").setValue(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> started(nextStarted(), MainActivity.class));
        assertNull(AdsConfig.firebaseAdsData.getUnityGameID());

        AdsConfig.firebaseAdsData = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("admob", AdsConfig.firebaseAdsData.getModeAdsInterstitial());

        // A string value at the same path is read as the game id.
        FirebaseDatabase.getInstance().getReference("config/adsConfig/unity/gameId").setValue("7654321");
        AdsConfig.firebaseAdsData = null;
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("7654321", AdsConfig.firebaseAdsData.getUnityGameID());
    }

    @Test
    public void homeAndGameReadTheConfigThemselves() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("admob", AdsConfig.firebaseAdsData.getModeAdsInterstitial());

        AdsConfig.firebaseAdsData = null;
        // The game screen must put exactly one child into its ad frame.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertNotNull(AdsConfig.firebaseAdsData);
        assertEquals(1, ((FrameLayout) game.findViewById(R.id.frameLayout)).getChildCount());
    }

    /**
     * Clears the container, waits for LocalAd to add its single view and returns that view's
     * headline text.
     */
    private static String nativeTitle(LocalAd localAd, FrameLayout container) throws Exception {
        container.removeAllViews();
        localAd.createNativeAd(container);
        await(() -> container.getChildCount() == 1);
        return ((TextView) container.findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    public void houseNativeAdsRotateHideEmptyFieldsAndCountClicksAndImpressions() throws Exception {
        // Setting up the home screen loads AdsConfig, which the LocalAd calls below rely on.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalAd localAd = new LocalAd(activity);
        FrameLayout container = new FrameLayout(activity);

        assertEquals("Parking Master", nativeTitle(localAd, container));
        assertEquals("Road Games", ((TextView) container.findViewById(R.id.ad_advertiser)).getText().toString());
        assertEquals("INSTALL", ((TextView) container.findViewById(R.id.actionTxt)).getText().toString());
        container.findViewById(R.id.ad_call_to_action).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost/apps/parking-master", link.getDataString());
        // The click counter of item1 goes from absent to 1.
        assertEquals(Long.valueOf(1), stored(NATIVE_REPO + "item1/analytics/clicks", Long.class));

        // The second call moves on to the next item; its empty fields are hidden with GONE while
        // the icon stays visible.
        assertEquals("Bus Driver", nativeTitle(localAd, container));
        for (int id : new int[]{R.id.ad_advertiser, R.id.ad_body, R.id.ad_stars, R.id.ad_media}) {
            assertEquals(View.GONE, container.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, container.findViewById(R.id.ad_icon).getVisibility());

        // With two items the index wraps, so the third call shows item1 again, which gives item1
        // two impressions and item2 one.
        assertEquals("Parking Master", nativeTitle(localAd, container));
        assertEquals(Long.valueOf(2), stored(NATIVE_REPO + "item1/analytics/impressions", Long.class));
        assertEquals(Long.valueOf(1), stored(NATIVE_REPO + "item2/analytics/impressions", Long.class));
    }

    @Test
    public void houseAdLinkThatNoAppOpensIsCountedAndIgnored() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, starting a link that no activity resolves fails, so nothing
        // starts; the test still expects the click to be counted and no error to escape.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FrameLayout container = new FrameLayout(activity);
        nativeTitle(new LocalAd(activity), container);
        container.findViewById(R.id.ad_call_to_action).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Long.valueOf(1), stored(NATIVE_REPO + "item1/analytics/clicks", Long.class));
    }

    @Test
    public void houseInterstitialShowsAnAppItemCountsItAndFetchesTheNext() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalAd localAd = new LocalAd(activity);
        localAd.createInterstitial();
        // The load is asynchronous, so the test waits for the loaded flag.
        await(localAd::isInterstitialAdLoaded);

        localAd.showInterstitialAd();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(started(intent, MyInterstitialActivity.class));
        assertEquals("item1", intent.getStringExtra(LocalAd.ADS_ITEM));
        assertEquals(2, intent.getStringArrayListExtra(LocalAd.APP_SCREENSHOTS).size());

        MyInterstitialActivity ad = Robolectric.buildActivity(MyInterstitialActivity.class, intent).setup().get();
        assertEquals("Parking Master", ((TextView) ad.findViewById(R.id.appName)).getText().toString());
        await(() -> Long.valueOf(1).equals(stored(INTER_REPO + "item1/analytics/impressions", Long.class)));
        // Showing an ad fetches the next item, so the second show must carry item2.
        await(localAd::isInterstitialAdLoaded);
        localAd.showInterstitialAd();
        assertEquals("item2", shadowOf(activity).getNextStartedActivity().getStringExtra(LocalAd.ADS_ITEM));

        // The click is counted on item1, and a view intent with its link is then found among the
        // started activities.
        ad.findViewById(R.id.actionLayout).performClick();
        assertEquals(Long.valueOf(1), stored(INTER_REPO + "item1/analytics/clicks", Long.class));
        assertEquals("http://localhost/apps/parking-master", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void houseInterstitialSkipsItemsThatArentApps() throws Exception {
        // Both items are changed to a non-app type, so no interstitial may load.
        FirebaseDatabase.getInstance().getReference(INTER_REPO + "item1/type").setValue("video");
        FirebaseDatabase.getInstance().getReference(INTER_REPO + "item2/type").setValue("video");
        Robolectric.buildActivity(MainActivity.class).setup();
        LocalAd localAd = new LocalAd(Robolectric.buildActivity(Activity.class).setup().get());
        localAd.createInterstitial();
        // The sleeps around the idle give background reads time to finish before the negative
        // check.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        Thread.sleep(300);
        assertFalse(localAd.isInterstitialAdLoaded());
    }

    @Test
    public void emptyRepositoriesRequestNothing() throws Exception {
        // With both repository sizes at 0, the test expects no native view and no loaded
        // interstitial.
        FirebaseDatabase.getInstance().getReference("config/adsConfig/localAds/nativeRepoSize").setValue(0);
        FirebaseDatabase.getInstance().getReference("config/adsConfig/localAds/interRepoSize").setValue(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        LocalAd localAd = new LocalAd(Robolectric.buildActivity(Activity.class).setup().get());
        FrameLayout container = new FrameLayout(Robolectric.buildActivity(Activity.class).get());
        localAd.createNativeAd(container);
        localAd.createInterstitial();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertFalse(localAd.isInterstitialAdLoaded());
    }
}
