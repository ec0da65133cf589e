/*
 * Grid screen that lists the app's screens. onCreate builds the layout, finds the recycler, and
 * gives it a two-column ColumnGridLayoutManager and a ScreenAdapter over getActivityNames. Each
 * cell shows its screen's title string; a tap resolves the class by name and starts it through
 * IntentLauncher, so the interstitial decides when the screen opens.
 */
package com.mivorio.dev623844.app779605;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's screens in a grid, one entry each, and opens the one tapped.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    /**
     * The base column count; DashboardTest expects 2 in portrait and 4 on a 640dp-wide screen.
     */
    private static final int SPAN_COUNT = 2;

    protected DetachingRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupLayout must run before findViewById, since it installs the dashboard_main layout
        // that holds the recycler.
        setupLayout();

        // The cast needs R.id.recycler in dashboard_main to be a DetachingRecyclerView.
        recyclerView = (DetachingRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(new ScreenAdapter(getActivityNames()));
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.dashboard_main);
    }

    /**
     * Opens the screen of that name, through the interstitial.
     */
    void openScreen(String activityName) {
        try {
            // An entry Foo resolves to the class <package>.Foo.
            Class activityClass = Class.forName(getPackageName() + "." + activityName);
            IntentLauncher.start(this, new Intent(this, activityClass));
        }
        catch (ClassNotFoundException e) {
            // No such screen: the tap is ignored.
        }
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] activityNames;

        ScreenAdapter(String[] activityNames) {
            this.activityNames = activityNames;
        }

        @Override
        public int getItemCount() {
            return activityNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            // An empty anonymous holder is enough, because the entry is a bare TextView and
            // binding only uses itemView.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // final so the click listener can capture it; each bind sets a new listener that
            // replaces the one from the holder's previous position. A missing title string gives
            // the identifier 0, so every listed screen needs that string.
            final String activityName = activityNames[position];
            // Each screen's title is the string <Name>_activity_title.
            int titleId = getResources().getIdentifier(activityName + "_activity_title", "string", getPackageName());
            ((TextView) holder.itemView).setText(titleId);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScreen(activityName);
                }
            });
        }
    }
}
