package com.garratra.american_truck_simulator_game.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.garratra.american_truck_simulator_game.R;

/**
 * Binding for activity_main, as the data-binding compiler generates it: one field per view with an id.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final Button startBtn;
    public final Button rateBtn;
    public final Button shareBtn;

    public ActivityMainBinding(View root) {
        startBtn = root.findViewById(R.id.startBtn);
        rateBtn = root.findViewById(R.id.rateBtn);
        shareBtn = root.findViewById(R.id.shareBtn);
    }
}
