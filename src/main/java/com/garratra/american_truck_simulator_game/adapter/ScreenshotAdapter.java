/*
 * Feeds a RecyclerView with screenshots. Each string in the list becomes one row inflated from
 * app_screenshot_item, and Glide loads that string into the row's ImageView when the row is bound.
 * The holder looks up its ImageView once at creation, so rebinding a recycled row only starts a
 * new load.
 */
package com.garratra.american_truck_simulator_game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garratra.american_truck_simulator_game.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ScreenshotAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<String> mScreenshotList;

    public ScreenshotAdapter(Context mContext, ArrayList<String> mScreenshotList) {
        this.mContext = mContext;
        this.mScreenshotList = mScreenshotList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        return new ScreenshotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_screenshot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ScreenshotViewHolder.
        Glide.with(mContext).load(mScreenshotList.get(position)).into(((ScreenshotViewHolder) holder).screenshot);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return mScreenshotList != null ? mScreenshotList.size() : 0;
    }

    public static class ScreenshotViewHolder extends RecyclerView.ViewHolder {
        ImageView screenshot;

        public ScreenshotViewHolder(@NonNull View itemView) {
            super(itemView);
            this.screenshot = itemView.findViewById(R.id.screenshot);
        }
    }
}
