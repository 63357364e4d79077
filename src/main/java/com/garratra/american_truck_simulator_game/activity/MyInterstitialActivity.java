/*
 * Shows a full-screen house ad built from intent extras: name, description, action text, icon URL
 * and a list of screenshot URLs. Its listener comes from the static
 * LocalAd.myInterstitialCallback. Tapping the action area reports onAdClicked and finishes, and
 * the close button reports onAdClosed and finishes. A background thread counts down 5 to 1, one
 * second per step, then shows the close button and only then reports onAdShowed. On resume a
 * second thread waits about 500 ms and slides the three content layouts in. Back presses are
 * ignored, so the ad closes only through its buttons.
 */
package com.garratra.american_truck_simulator_game.activity;

import android.os.Bundle;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garratra.american_truck_simulator_game.R;
import com.garratra.american_truck_simulator_game.adapter.ScreenshotAdapter;
import com.garratra.american_truck_simulator_game.ads.adnetwork.LocalAd;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyInterstitialActivity extends AppCompatActivity {

    private static final String TAG = "MyInterstitialActivity";
    private LocalAd.MyInterstitialCallback mInterstitialCallback;
    private boolean show ;
    /**
     * Set only when extras exist. onResume passes it to beginDelayedTransition.
     */
    Transition transition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interstitial);
        // Without extras the activity finishes at once and no listener is called.
        final Bundle adData = getIntent().getExtras();
        if (adData != null) {

            // First Transition
            transition = new Slide(Gravity.BOTTOM);
            transition.setDuration(600L);
            transition.addTarget(R.id.screenshotsLayout);
            transition.addTarget(R.id.appDataLayout);
            transition.addTarget(R.id.actionLayout);
            // End First Transition


            mInterstitialCallback = LocalAd.myInterstitialCallback;
            final String title=adData.getString("name");
            final String body=adData.getString("description");
            final Double rating=adData.getDouble("rating",0.0);
            final String action=adData.getString("action");
            final String imageURL=adData.getString("icon");
            // Null when the "screenshots" key is absent. It is passed to the adapter as is.
            final ArrayList<String> screenshots = adData.getStringArrayList("screenshots");


            // Glide loads the icon in the background and sets it when ready.
            Glide.with(this).load(imageURL).into((ImageView)findViewById(R.id.appIcon));

            ((TextView)findViewById(R.id.appDescription)).setText(body);
            ((TextView)findViewById(R.id.appName)).setText(title);


            findViewById(R.id.actionLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback a tap does nothing and the ad stays open.
                    if (mInterstitialCallback!=null)
                    {
                            mInterstitialCallback.onAdClicked(adData);
                            finish();
                    }
                }
            });
            ((TextView)findViewById(R.id.appAction)).setText(action);

            RecyclerView recyclerView=findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            ScreenshotAdapter adapter=new ScreenshotAdapter(this,screenshots);
            recyclerView.setAdapter(adapter);

            findViewById(R.id.closeAdBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialCallback!=null)
                        {
                            mInterstitialCallback.onAdClosed(adData);
                        }
                    // Runs even when there is no callback, so the close button always dismisses
                    // the ad.
                    finish();
                }
            });

            TextView countDown=findViewById(R.id.countDown);
            // The loop writes counter and posts a UI update for each step. The shown text is 5, 4,
            // 3, 2, 1 about one second apart, so the close button appears after about 5 s.
            Thread countDown_thread = new Thread(new Runnable() {
                int counter;
                @Override
                public void run() {
                    for (int i=5;i>0;i--)
                    {
                        counter=i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countDown.setText(String.valueOf(counter));
                            }
                        });
                        try {
                            // An interrupt is only printed, and the countdown goes on with the
                            // next step.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // onAdShowed fires here, after the countdown ends, not when the screen first
                    // opens.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countDown.setVisibility(View.GONE);
                            findViewById(R.id.closeAdBtn).setVisibility(View.VISIBLE);
                            if (mInterstitialCallback!=null)
                            {
                               mInterstitialCallback.onAdShowed(adData);
                            }
                        }
                    });
                }
            });
            countDown_thread.start();

        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ten sleeps of 50 ms each give about 500 ms before the layouts appear. A new thread
        // starts on every resume.
        Thread resume_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i=0;i<10;i++)
                {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // beginDelayedTransition must come before the visibility changes so that
                        // they animate with the slide transition.
                        TransitionManager.beginDelayedTransition(findViewById(R.id.container_main) , transition);
                        findViewById(R.id.screenshotsLayout).setVisibility(View.VISIBLE);
                        findViewById(R.id.appDataLayout).setVisibility(View.VISIBLE);
                        findViewById(R.id.actionLayout).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        resume_thread.start();
    }

    @Override
    public void onBackPressed() {
    }
}
