package com.mivorio.dev623844.app779605;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Dashboard base. Subclasses decide whether the action bar is hidden and whether a content ad
 * loads.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {
    int selfIndex = -1;
    private ImageView backgroundImage;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        } else {
            // getClass().getName() is fully qualified, so each entry is prefixed with the package.
            // selfIndex stays -1 when no entry matches, and is not resolved when the action bar is
            // hidden.
            if (selfIndex == -1) {
                String[] activityNames = getActivityNames();
                String simpleName = getClass().getName();
                String packageName = getPackageName() + ".";
                int self = -1;
                int i = 0;
                int count = activityNames.length;
                while (i < count) {
                    String activityName = activityNames[i];
                    if (simpleName.equals(packageName + activityName)) {
                        self = i;
                        break;
                    }
                    ++i;
                }
                selfIndex = self;
            }

        }

        // The layout must contain contentAdLayout as a LinearLayout, or the cast throws.
        if (shouldShowContentAd()) {
            int id = R.id.contentAdLayout;
            View findView = findViewById(id);
            AdLoader.loadContentAd(this, (LinearLayout) findView);
        }

        // Called on every create, whether or not a content ad was requested.
        AdLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        int id = R.id.share;
        // Share is added in code after the inflated menu. 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
        MenuItem menuItem = menu.add(0, id, 0, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(2);
            MenuItem item = menuItem;
            item.setShowAsAction(2);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        int id2 = R.id.share;
        // Share is handled here. Other items go to ThemeResolver first, then to super, and count
        // as handled if either consumes them.
        if (id == id2) {
            intent = FeatureCheck.createShareIntent(this);
            this.startActivity(intent);
            return true;
        } else {
            boolean flag = ThemeResolver.handleOptionsItemSelected(this, item);
            if (!flag) {
                if (super.onOptionsItemSelected(item)) {
                    return true;
                } else {
                    return false;
                }
            }

            return true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
