/*
 * Serves the app's own native and interstitial ads, whose content is stored in Firebase Realtime
 * Database under config/localRepository. That node is split into a native and an interstitial
 * repository of numbered entries. generateNextItem picks entries in turn using static counters.
 * AdLoaderTask reads one entry once, copies its fields into a Bundle on a worker thread and hands
 * the Bundle to a callback. Native bundles are inflated into a layout straight away, while the
 * interstitial bundle is kept in static state and later passed as extras to
 * MyInterstitialActivity. Impressions and clicks are written back to each entry's analytics node
 * as server-side increments, and the static state is shared by every LocalAd instance.
 */
package com.garratra.american_truck_simulator_game.ads.adnetwork;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.garratra.american_truck_simulator_game.R;
import com.garratra.american_truck_simulator_game.activity.MyInterstitialActivity;
import com.garratra.american_truck_simulator_game.ads.AdsConfig;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class LocalAd {
    /**
     * Only interstitial entries whose type child equals this value are turned into a bundle;
     * entries of any other type are ignored.
     */
    private final String APP_PROMOTION_TYPE = "app";
    private final static String NATIVE_AD_FORMAT = "native";
    private final static String INTERSTITIAL_AD_FORMAT = "interstitial";

//    native ad layout
    public final static String NATIVE_AD_TITLE = "title";
    /**
     * These names are both database child keys and Bundle keys, so changing one changes the
     * database layout the loader expects and the keys the views read.
     */
    public final static String NATIVE_AD_BODY = "body";
    public final static String NATIVE_AD_ADVERTISER = "advertiser";
    public final static String NATIVE_AD_ICON = "icon";
    public final static String NATIVE_AD_MEDIA = "media";
    public final static String NATIVE_AD_RATING = "rating";
    public final static String NATIVE_AD_ACTION = "action";

// app promotion layout
    public final static String AD_LINK = "link";
    public final static String APP_NAME = "name";
    /**
     * The icon, rating and action keys have the same string values as their native counterparts,
     * so both layouts read the same child names.
     */
    public final static String APP_ICON = "icon";
    public final static String APP_DESCRIPTION = "description";
    public final static String APP_RATING = "rating";
    public final static String APP_ACTION = "action";
    /**
     * Screenshot links are stored under this child as screen1, screen2 and so on.
     */
    public final static String APP_SCREENSHOTS = "screenshots";
    private final String AD_CONTENT = "content";
    private final String AD_TYPE = "type";
    /**
     * Names of the two repositories under config/localRepository, also used as the first path step
     * for analytics writes.
     */
    public final static String NATIVE_REPOSITORY = "nativeRepo";
    public final static String INTERSTITIAL_REPOSITORY = "interRepo";
    /**
     * Entries are named with this prefix plus a 1-based number, for example item3.
     */
    public final static String ADS_ITEM = "item";
    private final static String TAG = "MyAds";
    private final Activity mActivity;
    private final DatabaseReference ref;
    private static Bundle nativeAdBundle;
    /**
     * Holds the current interstitial bundle together with its "isAdShowed" flag; it is volatile
     * because the loader thread writes it and the UI thread reads it.
     */
    private static volatile Bundle interAdBundle;


    /**
     * Index of the entry handed out last for each format; it starts at 0, so the first call
     * returns item1.
     */
    private static int currentNativeItemIndex;
    private static int currentInterItemIndex;
    /**
     * True from a successful interstitial load until the next createInterstitial call that starts
     * a new load.
     */
    private static volatile boolean isInterstitialLoaded = false;

    public LocalAd(Activity activity) {
        this.mActivity = activity;
        // All entry reads and analytics writes are made relative to this node.
        ref = FirebaseDatabase.getInstance().getReference("config").child("localRepository");

    }

    /**
     * Does nothing when the native repository size is 0; otherwise each call moves the native
     * rotation on by one entry and fills frameLayout once that entry has been read.
     */
    public void createNativeAd(FrameLayout frameLayout) {

        if (AdsConfig.firebaseAdsData.getNativeRepoSize() != 0) {

            AdLoaderCallback adLoaderCallback = new AdLoaderCallback() {
                @Override
                public void onAdBundleLoaded(Bundle adBundle) {
                    // A null bundle leaves the container as it was.
                    if (adBundle != null) {
                        inflateAd(adBundle, frameLayout);
                    }
                }
            };
            new AdLoaderTask(generateNextItem(NATIVE_AD_FORMAT), adLoaderCallback).loadNativeAd();
        }

    }

    /**
     * Builds the native ad view from my_native_ad_layout, hiding each slot whose value is missing
     * or empty so partly filled entries still show. The view is inflated without attaching and
     * then added to the end of frameLayout.
     */
    private void inflateAd(Bundle adBundle, ViewGroup frameLayout) {
        FrameLayout nativeAdContainer = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.my_native_ad_layout, frameLayout, false);
        TextView titleText = nativeAdContainer.findViewById(R.id.ad_headline);
        TextView advertiserText = nativeAdContainer.findViewById(R.id.ad_advertiser);
        ImageView iconImg = nativeAdContainer.findViewById(R.id.ad_icon);
        ImageView mediaImg = nativeAdContainer.findViewById(R.id.ad_media);
        RatingBar ratingBar = nativeAdContainer.findViewById(R.id.ad_stars);
        CardView callToActionButton = nativeAdContainer.findViewById(R.id.ad_call_to_action);
        TextView bodyText = nativeAdContainer.findViewById(R.id.ad_body);

        String title = adBundle.getString(LocalAd.NATIVE_AD_TITLE);
        String iconUrl = adBundle.getString(LocalAd.NATIVE_AD_ICON);
        String body = adBundle.getString(LocalAd.NATIVE_AD_BODY);
        String mediaImgUrl = adBundle.getString(LocalAd.NATIVE_AD_MEDIA);
        String callToAction = adBundle.getString(LocalAd.NATIVE_AD_ACTION);
        String advertiser = adBundle.getString(LocalAd.NATIVE_AD_ADVERTISER);
        float rating = adBundle.getFloat(LocalAd.NATIVE_AD_RATING);
        String item = adBundle.getString(LocalAd.ADS_ITEM);

        // The icon, media and call-to-action views share one listener, which reads the link when
        // clicked; a click on an entry with no link is only logged and not counted.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = adBundle.getString(AD_LINK);
                if (isNotEmpty(link)) {
                    updateAdClicks(NATIVE_REPOSITORY, item);

                    AdsUtils.openInBrowser(mActivity,link);
                } else {
                    Log.d(TAG, "onAdClicked: native: KKKKKKKKKKKKKKKKK ----> no click : the link is null !!!");
                }
            }
        };


        if (isNotEmpty(title)) {

            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (isNotEmpty(body)) {
            bodyText.setText(body);
        } else {
            bodyText.setVisibility(View.GONE);
        }

        if (isNotEmpty(advertiser)) {
            advertiserText.setText(advertiser);
        } else {
            advertiserText.setVisibility(View.GONE);
        }
        // The loader stores 0 when the entry has no rating, so a missing rating and an explicit 0
        // both hide the bar.
        if (rating != 0.0f) {
            ratingBar.setRating(rating);
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        if (isNotEmpty(iconUrl)) {
            // Glide loads the image asynchronously, so the view is shown before the image arrives,
            // and the image also opens the link.
            Glide.with(mActivity).load(iconUrl).into(iconImg);
            iconImg.setOnClickListener(onClickListener);
        } else {
            iconImg.setVisibility(View.GONE);
        }

        if (isNotEmpty(mediaImgUrl)) {
            Glide.with(mActivity).load(mediaImgUrl).into(mediaImg);
            mediaImg.setOnClickListener(onClickListener);
        } else {
            mediaImg.setVisibility(View.GONE);
        }

        if (isNotEmpty(callToAction)) {
            TextView callToActionText = callToActionButton.findViewById(R.id.actionTxt);
            // The label is shown in upper case, so "install" appears as INSTALL.
            callToActionText.setText(callToAction.toUpperCase());
            callToActionButton.setOnClickListener(onClickListener);
        } else {
            callToActionButton.setVisibility(View.GONE);
        }

        frameLayout.addView(nativeAdContainer);
        frameLayout.setVisibility(View.VISIBLE);

        // One impression is counted each time the view is added, whether or not its images finish
        // loading.
        updateAdImpressions(NATIVE_REPOSITORY, item);
    }

    /**
     * Treats both null and "" as empty.
     */
    private static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Returns the next entry name in a cycle. For example, with a repository size of 3, successive
     * calls return item1, item2, item3 and then item1 again, because a counter equal to the size
     * resets to 1.
     */
    private static String generateNextItem(String adFormat) {
        int currentItem = 1;
        if (AdsConfig.firebaseAdsData != null) {
            switch (adFormat) {
                case NATIVE_AD_FORMAT:
                    int totalItems = AdsConfig.firebaseAdsData.getNativeRepoSize();
                    Log.d(TAG, "native : generateNextItem: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ totoalItems " + totalItems);
                    currentItem = currentNativeItemIndex;
                    // The counter is stored back so that the next call continues from here; the
                    // native and interstitial counters advance independently.
                    if (currentItem < totalItems) {
                        currentItem++;
                        currentNativeItemIndex = currentItem;
                    } else {
                        currentItem = 1;
                        currentNativeItemIndex = 1;
                    }
                    Log.d(TAG, "native : generateNextItem: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ totoalItems " + totalItems);
                    break;

                case INTERSTITIAL_AD_FORMAT:
                    int totalItems2 = AdsConfig.firebaseAdsData.getInterRepoSize();
                    Log.d(TAG, "inter: generateNextItem: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ totoalItems " + totalItems2);
                    currentItem = currentInterItemIndex;
                    if (currentItem < totalItems2) {
                        currentItem++;
                        currentInterItemIndex = currentItem;
                    } else {
                        currentItem = 1;
                        currentInterItemIndex = 1;
                    }
                    break;
                // An unknown format, or missing config data, leaves currentItem at 1, so the
                // result is item1 and no counter changes.
                default:
                    break;
            }

        }
        Log.d(TAG, "generateNextItem: ~~~~~~~~~~~~~~~~~~~~~~ current idex" + currentItem);
        return ADS_ITEM + currentItem;
    }


    /**
     * Reads one repository entry once and turns it into a Bundle for the callback; the last bundle
     * built is kept in adBundle.
     */
    private class AdLoaderTask {

        private Bundle adBundle;
        private final String adItem;
        private final AdLoaderCallback callback;

        public AdLoaderTask(String item, AdLoaderCallback callback) {
            this.callback = callback;
            this.adItem = item;
        }

        public void loadInterstitialAd() {
            // addListenerForSingleValueEvent delivers the entry once and then detaches, so later
            // changes in the database are not seen.
            ref.child(INTERSTITIAL_REPOSITORY).child(adItem).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Parsing runs on a new thread, and for interstitials the callback is called
                    // from that thread rather than the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String type = snapshot.child(AD_TYPE).getValue(String.class);
                            // When the type is not the promotion type, no bundle is built and no
                            // callback fires, so isInterstitialLoaded stays false.
                            if (APP_PROMOTION_TYPE.equals(type)) {

//                                read promotion app content
                                String name = snapshot.child(AD_CONTENT).child(APP_NAME).getValue(String.class);
                                String icon = snapshot.child(AD_CONTENT).child(APP_ICON).getValue(String.class);
                                String description = snapshot.child(AD_CONTENT).child(APP_DESCRIPTION).getValue(String.class);
                                String action = snapshot.child(AD_CONTENT).child(APP_ACTION).getValue(String.class);
                                String link = snapshot.child(AD_CONTENT).child(AD_LINK).getValue(String.class);
                                Double ratingObject = snapshot.child(AD_CONTENT).child(APP_RATING).getValue(Double.class);
                                // A missing rating becomes 0.
                                double rating = 0;
                                if (ratingObject != null) {
                                    rating = ratingObject;
                                }
                                ArrayList<String> screenshots = new ArrayList<>();
                                // Reads screen1 to screen8 and stops at the first missing one, so
                                // screen1, screen2 and screen4 give a list of two links.
                                for (int i = 1; i < 9; i++) {
                                    String screen = "screen" + i;
                                    String screenLink = snapshot.child(AD_CONTENT).child(APP_SCREENSHOTS).child(screen).getValue(String.class);
                                    if (screenLink != null) {
                                        screenshots.add(screenLink);
                                    } else {
                                        break;
                                    }

                                }


                                adBundle = new Bundle();
                                adBundle.putString(APP_NAME, name);
                                adBundle.putString(APP_DESCRIPTION, description);
                                adBundle.putString(APP_ICON, icon);
                                adBundle.putDouble(APP_RATING, rating);
                                adBundle.putString(APP_ACTION, action);
                                adBundle.putString(AD_LINK, link);
                                // The entry name travels with the bundle so clicks and impressions
                                // can be written back to the right entry.
                                adBundle.putString(ADS_ITEM, adItem);
                                adBundle.putStringArrayList(APP_SCREENSHOTS, screenshots);

                                if (callback != null) {
                                    callback.onAdBundleLoaded(adBundle);
                                }
                            }

                        }
                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // On a cancelled read no callback fires, so the caller is not told that the
                    // load failed.
                    adBundle = null;
                }
            });

        }

        /**
         * Unlike loadInterstitialAd, this makes every field optional and applies no type filter,
         * so any existing entry yields a bundle.
         */
        public void loadNativeAd() {
            ref.child(NATIVE_REPOSITORY).child(adItem).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    Log.d(TAG, "onDataChange: &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& data changed !!!!!!!!");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String title = snapshot.child(NATIVE_AD_TITLE).getValue(String.class);
                            String body = snapshot.child(NATIVE_AD_BODY).getValue(String.class);
                            String advertiser = snapshot.child(NATIVE_AD_ADVERTISER).getValue(String.class);
                            String action = snapshot.child(NATIVE_AD_ACTION).getValue(String.class);
                            String link = snapshot.child(AD_LINK).getValue(String.class);
                            String icon = snapshot.child(NATIVE_AD_ICON).getValue(String.class);
                            String media = snapshot.child(NATIVE_AD_MEDIA).getValue(String.class);

                            // A missing or null rating child gives null here, which becomes 0
                            // below.
                            Float ratingObject = snapshot.child(NATIVE_AD_RATING).getValue(Float.class);

                            float rating = 0;
                            if (ratingObject != null) {
                                rating = ratingObject;
                            }

                            adBundle = new Bundle();
                            adBundle.putString(ADS_ITEM, adItem);
                            adBundle.putString(NATIVE_AD_TITLE, title);
                            adBundle.putString(NATIVE_AD_BODY, body);
                            adBundle.putString(NATIVE_AD_ACTION, action);
                            adBundle.putFloat(NATIVE_AD_RATING, rating);
                            adBundle.putString(NATIVE_AD_ICON, icon);
                            adBundle.putString(AD_LINK, link);
                            adBundle.putString(NATIVE_AD_MEDIA, media);
                            adBundle.putString(NATIVE_AD_ADVERTISER, advertiser);

                            if (callback != null) {

                                // The callback is posted to the UI thread because inflateAd
                                // changes views.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onAdBundleLoaded(adBundle);

                                    }
                                });

                            }
                        }
                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    adBundle = null;

                }

            });

        }
    }

    /**
     * Starts a load only when no interstitial is held or the held one is marked as shown, so
     * repeated calls keep an unshown ad instead of replacing it. Does nothing when the
     * interstitial repository size is 0.
     */
    public void createInterstitial() {
//        Load an interstitial

        if (AdsConfig.firebaseAdsData.getInterRepoSize() != 0) {
            if (interAdBundle == null || interAdBundle.getBoolean("isAdShowed", false)) {

                if (interAdBundle != null) {
                    Log.d(TAG, "createInterstitial: @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ is here ? " + interAdBundle.getBoolean("isAdShowed", false));
                }
                // Cleared before the load starts, so showInterstitialAd will not present the
                // already-shown bundle while the next one loads.
                isInterstitialLoaded = false;

                AdLoaderCallback adLoaderCallback = new AdLoaderCallback() {
                    @Override
                    public void onAdBundleLoaded(Bundle adBundle) {
                        if (adBundle != null) {
                            // The bundle goes first, so a reader that sees the flag gets it.
                            interAdBundle = adBundle;
                            isInterstitialLoaded = true;
                            // The callback is stored in a public static field so code outside this
                            // instance can report show, click and close events; it is replaced on
                            // every successful load.
                            myInterstitialCallback = new MyInterstitialCallback() {
                                @Override
                                public void onAdClosed(Bundle adInfo) {
                                    Log.d(TAG, "onAdClosed: CCCCCCCCCCCCCCCCCCCCCCCC : ad is closed");
                                }

                                @Override
                                public void onAdClicked(Bundle adInfo ) {
                                    Log.d(TAG, "onAdClicked: lllllllllllllllllllllllllll : ad is clicked");

                                    // adInfo is expected to carry the item and link keys that the
                                    // loader put into the bundle.
                                    String item = adInfo.getString(LocalAd.ADS_ITEM);
                                    String link = adInfo.getString(AD_LINK);
                                    if (isNotEmpty(link)) {
                                        updateAdClicks(INTERSTITIAL_REPOSITORY, item);

                                        AdsUtils.openInBrowser(mActivity,link);
                                    } else {
                                        Log.d(TAG, "onAdClicked: interstitial: KKKKKKKKKKKKKKKKK ----> no click : the link is null !!!");
                                    }
                                }

                                @Override
                                public void onAdShowed(Bundle adInfo) {
                                    Log.d(TAG, "onAdShowed: ddddddddddddddddddddddddddddddddd : ad is showed");

                                    // The shown flag must be set before createInterstitial is
                                    // called; without it that call would see an unshown bundle and
                                    // return without loading the next entry.
                                    interAdBundle.putBoolean("isAdShowed", true);
                                    String item = adInfo.getString(LocalAd.ADS_ITEM);
                                    updateAdImpressions(INTERSTITIAL_REPOSITORY, item);
                                    createInterstitial();
                                }


                            };

                        }
                    }
                };
                new AdLoaderTask(generateNextItem(INTERSTITIAL_AD_FORMAT), adLoaderCallback).loadInterstitialAd();
            }
        }

    }

    /**
     * Adds 1 to the entry's analytics/clicks value with a server-side increment, so clicks from
     * clients that write at the same time are all counted; a failed write is only logged.
     */
    private void updateAdClicks(String repository, String item) {

        ref.child(repository).child(item).child("analytics").child("clicks").setValue(ServerValue.increment(1)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "onComplete: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ yes update count clicks");
                } else {
                    Log.d(TAG, "onComplete: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ no update !!");

                }
            }
        });

    }


/**
 * Same as updateAdClicks, but increments analytics/impressions for the entry.
 */
private void updateAdImpressions(String repository, String item) {
        ref
                .child(repository)
                .child(item)
                .child("analytics")
                .child("impressions")
                .setValue(ServerValue.increment(1))
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "onComplete: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ yes update count clicks");
                        } else {
                            Log.d(TAG, "onComplete: $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ no update !!");

                        }
                    }
                });

}
    /**
     * Does nothing unless a bundle is held and the loaded flag is set; the whole bundle, including
     * any isAdShowed flag, goes to the interstitial screen as extras.
     */
    public void showInterstitialAd() {

        if (interAdBundle != null && isInterstitialLoaded ) {

            Intent intent = new Intent(mActivity, MyInterstitialActivity.class);
            intent.putExtras(interAdBundle);
            mActivity.startActivity(intent);
        }

    }
    public boolean isInterstitialAdLoaded() {
        return isInterstitialLoaded;
    }

    private static class AdsUtils {
        /**
         * Uri.parse does not validate the URL. A link that no app handles is only logged.
         */
        public static void openInBrowser(Context context, String url) {
            // ACTION_VIEW lets the system choose whichever installed app handles the link's
            // scheme.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "openInBrowser: no app opens " + url, e);
            }
        }
    }

    /**
     * Events from a shown interstitial; each method receives the bundle of the ad concerned.
     */
    public interface MyInterstitialCallback {
        void onAdShowed(Bundle adInfo);

        void onAdClosed(Bundle adInfo);

        void onAdClicked(Bundle adInfo);

    }

    /**
     * Null until the first interstitial loads successfully.
     */
    public static MyInterstitialCallback myInterstitialCallback;
    /**
     * Receives the parsed bundle from AdLoaderTask, on the UI thread for native ads and on the
     * worker thread for interstitials.
     */
    private interface AdLoaderCallback {
        void onAdBundleLoaded(Bundle adBundle);

    }
}
