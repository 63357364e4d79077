/*
 * Looks up the four views of activity_game once from the root view, so the activity can reach its
 * web view, loading overlay, progress text and ad frame as fields.
 */
package com.garratra.american_truck_simulator_game.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garratra.american_truck_simulator_game.R;

/**
 * Binding for activity_game, as the data-binding compiler generates it: one field per view with an id.
 */
public class ActivityGameBinding extends ViewDataBinding {
    public final WebView webView;
    public final RelativeLayout loadingLayout;
    public final TextView progressCounter;
    public final FrameLayout frameLayout;

    /**
     * A view id missing from the inflated layout leaves its field null, because findViewById
     * returns null for it.
     */
    public ActivityGameBinding(View root) {
        webView = root.findViewById(R.id.webView);
        loadingLayout = root.findViewById(R.id.loadingLayout);
        progressCounter = root.findViewById(R.id.progressCounter);
        frameLayout = root.findViewById(R.id.frameLayout);
    }
}
