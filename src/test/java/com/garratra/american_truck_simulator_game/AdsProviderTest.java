/*
 * Robolectric tests of how AdsProvider routes banner, native, medium-rectangle, interstitial and
 * rewarded requests to each network, with AdsConfig.firebaseAdsData built by config. Each test
 * uses a fresh plain Activity made in screen and one InterstitialCallback that records its calls
 * into host. Assertions compare that list with the expected order of loading-state changes and
 * follow-ups. Interstitial tests also check which modes remain in AdsConfig and which activity was
 * started. Asynchronous loads are waited for with await or by idling the main looper.
 */
package com.garratra.american_truck_simulator_game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.NativeAdLayout;
import com.garratra.american_truck_simulator_game.activity.MyInterstitialActivity;
import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.garratra.american_truck_simulator_game.ads.AdsProvider;
import com.garratra.american_truck_simulator_game.ads.FirebaseAdsData;
import com.garratra.american_truck_simulator_game.ads.adnetwork.AppLovinAd;
import com.garratra.american_truck_simulator_game.ads.adnetwork.LocalAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsProviderTest extends AppFixture {
    private Activity activity;
    /**
     * Ordered log of callback calls, such as "loading true", "loading false", "after ad"; tests
     * that run several cases clear it between them.
     */
    private final List<String> host = new ArrayList<>();
    private final AdsProvider.InterstitialCallback callback = new AdsProvider.InterstitialCallback() {
        @Override
        public void setLoadingState(boolean isLoading) {
            host.add("loading " + isLoading);
        }

        @Override
        public void executeAfterAd() {
            host.add("after ad");
        }
    };

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets the global config before building the provider, because the network classes read their
     * unit ids from it.
     */
    private AdsProvider provider(FirebaseAdsData data) {
        AdsConfig.firebaseAdsData = data;
        return new AdsProvider(activity, callback, 5, true);
    }

    private void assertSlot(String slot, String mode, boolean nativeBanner, Class<? extends View> expected) throws Exception {
        // The same mode is given to banner, native and rectangle, and every other mode is nothing,
        // so only the network of the slot under test matters.
        AdsProvider provider = provider(config(mode, mode, mode, "nothing", "nothing", "nothing", nativeBanner, false));
        FrameLayout container = new FrameLayout(activity);
        if (slot.equals("banner")) provider.createBannerAds(container);
        if (slot.equals("native")) provider.createNativeAds(container);
        if (slot.equals("rectangle")) provider.createMediumRectangleAds(container);
        // Waits for the network to put its view into the container, then checks the exact class of
        // the first child.
        await(() -> container.getChildCount() > 0);
        assertEquals(slot + " " + mode, expected, container.getChildAt(0).getClass());
    }

    @Test
    public void eachSlotFillsItsContainerFromTheConfiguredNetwork() throws Exception {
        assertSlot("banner", "admob", false, AdView.class);
        // Facebook banners depend on the nativeBanner flag: false gives the SDK's AdView, true
        // gives a NativeAdLayout.
        assertSlot("banner", "facebook", false, com.facebook.ads.AdView.class);
        assertSlot("banner", "facebook", true, NativeAdLayout.class);
        assertSlot("banner", "applovin", false, MaxAdView.class);
        assertSlot("banner", "unity", false, BannerView.class);
        assertSlot("banner", "ironsource", false, IronSourceBannerLayout.class);
        assertSlot("native", "admob", false, NativeAdView.class);
        assertSlot("native", "facebook", false, NativeAdLayout.class);
        // The house network fills a native slot with a plain FrameLayout.
        assertSlot("native", "localAd", false, FrameLayout.class);
        assertSlot("native", "applovin", false, MaxAdView.class);
        assertSlot("native", "ironsource", false, IronSourceBannerLayout.class);
        assertSlot("native", "unity", false, BannerView.class);
        assertSlot("rectangle", "admob", false, AdView.class);
        assertSlot("rectangle", "facebook", false, com.facebook.ads.AdView.class);
        assertSlot("rectangle", "ironsource", false, IronSourceBannerLayout.class);
    }

    @Test
    public void readyInterstitialRunsTheFollowUpShowsAndSwapsMixedModes() {
        for (String network : new String[]{"admob", "facebook", "applovin", "unity"}) {
            host.clear();
            // Mixed mode is on, with the network under test as the interstitial mode and localAd
            // as the mix mode; a show must exchange them, so inter "admob" and mix "localAd"
            // become inter "localAd" and mix "admob".
            AdsProvider provider = provider(config("admob", "admob", "admob", network, "localAd", "nothing", false, true));
            provider.createInterstitialAds();
            // Idling lets the load callbacks run, so the ad is ready before the show.
            shadowOf(getMainLooper()).idle();
            provider.showInterstitialAds(true);
            // A ready ad produces only the follow-up, with no loading state.
            assertEquals(network, Arrays.asList("after ad"), host);
            assertEquals(network, "localAd", AdsConfig.firebaseAdsData.getModeAdsInterstitial());
            assertEquals(network, AdsConfig.firebaseAdsData.getModeAdsInterstitialMix());
        }
    }

    @Test
    public void unreadyInterstitialWaitsUnderTheOverlayThenShowsTheMixNetwork() throws Exception {
        // Unity's interstitial id is left empty, so Unity cannot load and the provider has to fall
        // back to the admob mix network.
        AdsProvider provider = provider(config("admob", "admob", "admob", "unity", "admob", "nothing", false, true, UNITY_INTER_ID));
        provider.createInterstitialAds();
        shadowOf(getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child count before the show, used to detect the overlay view that is added and later
        // removed.
        int views = content.getChildCount();

        provider.showInterstitialAds(true);
        // Right after the call, only the loading state has been set and exactly one overlay view
        // sits on the content view.
        assertEquals(Arrays.asList("loading true"), host);
        assertEquals(views + 1, content.getChildCount());

        await(() -> host.size() == 3);
        assertEquals(Arrays.asList("loading true", "loading false", "after ad"), host);
        assertEquals(views, content.getChildCount());
        // The interstitial mode now reads admob, the mix network that did the showing.
        assertEquals("admob", AdsConfig.firebaseAdsData.getModeAdsInterstitial());
    }

    @Test
    public void withNothingReadyTheFollowUpRunsAndTheHouseAdShows() throws Exception {
        // Both the Unity and AppLovin interstitial ids are empty, so neither the main nor the mix
        // network can load, which leaves the house ad.
        AdsProvider provider = provider(config("admob", "admob", "admob", "unity", "applovin", "nothing", false, false, UNITY_INTER_ID, APPLOVIN_INTER_ID));
        provider.createInterstitialAds();
        // The loaded flag is a static field of LocalAd (AppFixture resets it), so a new instance
        // can report the house ad the provider loaded.
        await(new LocalAd(activity)::isInterstitialAdLoaded);

        provider.showInterstitialAds(true);
        await(() -> host.size() == 3);
        assertEquals(Arrays.asList("loading true", "loading false", "after ad"), host);
        // The house ad appears as MyInterstitialActivity started from the test activity.
        assertTrue(started(shadowOf(activity).getNextStartedActivity(), MyInterstitialActivity.class));
    }

    @Test
    public void mixFallbackRunsTheFollowUpOnceWhateverIsReady() throws Exception {
        AdsProvider provider = provider(config("admob", "admob", "admob", "applovin", "unity", "nothing", false, false, APPLOVIN_INTER_ID, UNITY_INTER_ID));
        provider.createInterstitialAds();
        // With false, the follow-up runs at once even though no ad is ready, and no loading state
        // is recorded.
        provider.showInterstitialAds(false);
        assertEquals(Arrays.asList("after ad"), host);

        host.clear();
        // The config is replaced under the existing provider: the mix mode becomes nothing, so
        // only AppLovin, whose id is empty, is left.
        AdsConfig.firebaseAdsData = config("admob", "admob", "admob", "applovin", AdsConfig.NoThing, "nothing", false, false, APPLOVIN_INTER_ID);
        await(new LocalAd(activity)::isInterstitialAdLoaded);
        provider.showInterstitialAds(true);
        await(() -> host.size() >= 3);
        // An extra idle after the three entries checks that no second follow-up arrives and no
        // house ad starts.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("loading true", "loading false", "after ad"), host);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAdsModeOnlyRunsTheFollowUp() {
        AdsProvider provider = provider(config("admob", "admob", "admob", AdsConfig.NoThing, AdsConfig.NoThing, AdsConfig.NoThing, false, true));
        provider.createInterstitialAds();
        shadowOf(getMainLooper()).idle();
        provider.showInterstitialAds(true);
        provider.showRewardedVideoAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("after ad"), host);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rewardedUnityVideoPlays() {
        List<String> played = new ArrayList<>();
        // Records each placement that starts playing, which proves the rewarded request reached
        // show.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                played.add(placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });
        provider(config("admob", "admob", "admob", "nothing", "nothing", "unity", false, false)).showRewardedVideoAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(AdsConfig.firebaseAdsData.getUnityAdRewardedVideoUnitId()), played);
    }

    @Test
    public void appLovinRetriesAFailedInterstitialWithDoublingDelaysUpTo64s() {
        AdsConfig.firebaseAdsData = config("admob", "admob", "admob", "applovin", "nothing", "nothing", false, false, APPLOVIN_INTER_ID);
        new AppLovinAd(activity).createInterstitial();
        // Expected retry delays in seconds after each failed load: doubling from 2 and capped at
        // 64, so the seventh delay is still 64.
        for (long seconds : new long[]{2, 4, 8, 16, 32, 64, 64}) {
            shadowOf(getMainLooper()).idle();
            // Time until the next queued retry, measured on the shadow clock from now.
            long delay = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            assertEquals(seconds * 1000, delay);
            // Advancing exactly that far fires the retry, which fails again and queues the next
            // one.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(delay));
        }
    }

    @Test
    public void appLovinNativeAdFillsItsContainer() {
        AdsConfig.firebaseAdsData = config("admob", "applovin", "admob", "nothing", "nothing", "nothing", false, false);
        FrameLayout container = new FrameLayout(activity);
        new AppLovinAd(activity).createNativeAd(container);
        shadowOf(getMainLooper()).idle();
        assertEquals(MaxNativeAdView.class, container.getChildAt(0).getClass());
        // The native view must hold exactly one child.
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
    }
}
