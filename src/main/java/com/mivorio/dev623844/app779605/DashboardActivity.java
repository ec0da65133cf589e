/*
 * Base activity whose subclasses choose whether to hide the action bar and whether to load a
 * content ad. When the bar is shown, onCreate finds this activity's position in getActivityNames()
 * by matching its full class name against the package name plus each entry. The options menu adds
 * a share action that starts a share intent. Other items go to ThemeResolver first and then to the
 * superclass.
 */
package com.mivorio.dev623844.app779605;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this activity in getActivityNames(). It stays -1 when the action bar is hidden
     * or no entry matches, and once set it is not searched again.
     */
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
            if (selfIndex == -1) {
                String[] activityNames = getActivityNames();
                String className = getClass().getName();
                String packageName = getPackageName() + ".";
                int self = -1;
                int i = 0;
                int count = activityNames.length;
                while (i < count) {
                    String activityName = activityNames[i];
                    // Entries are names relative to the package: with package com.example, entry
                    // Main matches class com.example.Main.
                    if (className.equals(packageName + activityName)) {
                        self = i;
                        break;
                    }
                    ++i;
                }
                selfIndex = self;
            }

        }

        if (shouldShowContentAd()) {
            // If the content view holds R.id.contentAdLayout, that view must be a LinearLayout or
            // the cast throws.
            AdLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }

        // Runs on every creation, whether or not this activity shows an ad.
        AdLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Share is added in code after the inflated menu.
        MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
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
        if (item.getItemId() == R.id.share) {
            startActivity(FeatureCheck.createShareIntent(this));
            return true;
        } else {
            // Only items that ThemeResolver does not handle reach the superclass.
            boolean handled = ThemeResolver.handleOptionsItemSelected(this, item);
            if (!handled) {
                return super.onOptionsItemSelected(item);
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
