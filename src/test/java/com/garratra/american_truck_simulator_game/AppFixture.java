/*
 * Base class for the Robolectric tests. Before each test it copies stubs/database.json into a
 * temporary folder and points the database client at that copy through a system property. It also
 * clears the static ad state, meaning the config in AdsConfig and LocalAd's callback, bundles,
 * item indexes and loaded flag. The helpers wait on conditions by idling the main looper, read
 * started activities and stored database values, and build FirebaseAdsData configs with chosen
 * modes and empty ids.
 */
package com.garratra.american_truck_simulator_game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.garratra.american_truck_simulator_game.ads.FirebaseAdsData;
import com.garratra.american_truck_simulator_game.ads.adnetwork.LocalAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Each test starts on its own copy of the seed data, with no config read and no house ad cached.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshState() throws Exception {
        File store = new File(folder.getRoot(), "database.json");
        // The tests work on a copy, so writing counters or changing values leaves the seed file
        // unchanged.
        Files.copy(Paths.get("stubs/database.json"), store.toPath());
        System.setProperty(FirebaseDatabase.FILE_SETTING, store.getPath());
        AdsConfig.firebaseAdsData = null;
        LocalAd.myInterstitialCallback = null;
        // LocalAd's private static fields are reset by reflection: int fields go to 0, boolean
        // fields to false and all others to null; a renamed field makes this throw
        // NoSuchFieldException.
        for (String name : new String[]{"nativeAdBundle", "interAdBundle", "currentNativeItemIndex", "currentInterItemIndex", "isInterstitialLoaded"}) {
            Field field = LocalAd.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == int.class ? 0 : field.getType() == boolean.class ? false : null);
        }
    }

    /**
     * Runs the main looper and lets background threads work until the condition holds (10 s at most).
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        // 500 rounds of 20 ms give the 10 s bound; the sleep lets background threads make progress
        // between idles.
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        // Fails the test if the time runs out before the condition holds.
        assertTrue(met);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static boolean started(Intent intent, Class<? extends Activity> screen) {
        return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName());
    }

    /**
     * The value stored at the path, read through the database client.
     */
    protected static <T> T stored(String path, Class<T> type) {
        AtomicReference<T> value = new AtomicReference<>();
        // Single-value read; the main looper is idled afterwards so the callback runs before the
        // method returns.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(getMainLooper()).idle();
        // Null when the read is cancelled, the path holds nothing, or the callback did not run
        // during the idle.
        return value.get();
    }

    /**
     * Indexes into the ids array built by config, meant to be passed as emptyIds.
     */
    protected static final int UNITY_INTER_ID = 13;
    protected static final int APPLOVIN_INTER_ID = 10;
    protected static final int IRONSOURCE_KEY = 16;

    /**
     * A config with the given modes and an id for every network, but for those numbered in
     * emptyIds, which are left empty; repositories of two items.
     */
    protected static FirebaseAdsData config(String banner, String nativeMode, String rectangle, String inter, String mix,
                                            String rewarded, boolean nativeBanner, boolean mixed, int... emptyIds) {
        // Seventeen ids: the constructor takes ids 0 to 14 and id 16, while the slot after id 14
        // gets the fixed "1234567".
        String[] ids = new String[17];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = "id" + i;
        }
        // For example, emptyIds {13} makes ids[13] empty while the others stay "id0", "id1" and so
        // on.
        for (int i : emptyIds) {
            ids[i] = "";
        }
        return new FirebaseAdsData(ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8], ids[9],
                ids[10], ids[11], ids[12], ids[13], ids[14], "1234567", banner, nativeMode, rectangle, inter, mix,
                nativeBanner, rewarded, mixed, ids[16], 2, 2);
    }
}
