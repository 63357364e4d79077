package com.garratra.american_truck_simulator_game.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.garratra.american_truck_simulator_game.R;

/**
 * Binding for activity_dashboard, as the data-binding compiler generates it: one field per view with an id.
 */
public class ActivityDashboardBinding extends ViewDataBinding {
    public final FrameLayout adFrame;
    public final Button rateAppBtn;
    public final Button shareAppBtn;

    public ActivityDashboardBinding(View root) {
        adFrame = root.findViewById(R.id.adFrame);
        rateAppBtn = root.findViewById(R.id.rateAppBtn);
        shareAppBtn = root.findViewById(R.id.shareAppBtn);
    }
}
