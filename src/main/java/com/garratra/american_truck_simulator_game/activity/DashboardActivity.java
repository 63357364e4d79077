/*
 * Shows a dashboard screen through data binding, loads a native ad into its ad frame, and wires
 * two buttons to the rate and share helpers in Utils. It extends AppCompatActivity directly, so it
 * does not get BaseActivity's fullscreen flags.
 */
package com.garratra.american_truck_simulator_game.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.garratra.american_truck_simulator_game.R;
import com.garratra.american_truck_simulator_game.ads.AdsProvider;
import com.garratra.american_truck_simulator_game.databinding.ActivityDashboardBinding;
import com.garratra.american_truck_simulator_game.util.Utils;

public class DashboardActivity extends AppCompatActivity {

    private ActivityDashboardBinding binding;
    private AdsProvider mAdsProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        // The layout must be bound first, because the native ad is placed into binding.adFrame on
        // the next line.
        mAdsProvider = new AdsProvider(this, null, 0, false);
        mAdsProvider.createNativeAds(binding.adFrame);

        binding.rateAppBtn.setOnClickListener(view -> {
        Utils.rateApp(this);
        });

        binding.shareAppBtn.setOnClickListener(view -> {
        Utils.shareApp(this);
        });
        }
        }
