/*
 * Base activity for every screen. onCreate applies the theme from getThemeStyle before the window
 * exists; subclasses then call setupLayout, directly or through setupActivity, to set the content,
 * the title and the up button. The options handler sends the up button to ThemeResolver.
 * Overridable hooks give the title, the theme and whether the screen is a detail screen, and
 * getActivities reads the screens' class names from resources.
 */
package com.mivorio.dev623844.app779605;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, content view, title and up button, and the list of screens.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Prepares the named options menu; "none" names no menu of the screen's own.
     */
    public static class MenuHelper {
        /**
         * Returns true for every name; the body does no menu work.
         */
        public boolean prepare(Activity activity, String name) {
            return true;
        }
    }

    /**
     * Checks the named setting; "none" names no setting, which leaves the screen as it is.
     */
    public static class SettingHelper {
        /**
         * Returns true for every name; no setting is read.
         */
        public boolean check(Activity activity, String name) {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        if (useDynamicTheme()) {
            // getThemeStyle calls isDetailActivity before super.onCreate, so overrides of either
            // must not rely on state that onCreate sets later.
            setTheme(getThemeStyle());
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content view, the title and, on a detail screen, the up button.
     */
    protected void setupLayout() {
        // setupContentView comes first, so the title and action bar calls work on the installed
        // layout.
        setupContentView();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // The action bar is null when the theme has none, so the up button is enabled only where a
        // bar exists and the screen is a detail screen.
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setupActivity() {
        setupLayout();
    }

    protected abstract void setupContentView();

    /**
     * The app name is the default title, and getScreenName falls back to it as well.
     */
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    protected String getScreenName() {
        return getActivityTitle();
    }

    protected String getActivityType() {
        return "";
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Returning false skips setTheme and keeps the theme from the manifest.
     */
    protected boolean useDynamicTheme() {
        return true;
    }

    protected int getThemeStyle() {
        return ThemeResolver.resolveTheme(this);
    }

    protected boolean createMenu() {
        return true;
    }

    protected boolean checkSetting() {
        return true;
    }

    /**
     * The app's screens, by class name relative to the package.
     */
    public String[] getActivities() {
        // Entries are class names relative to the package, which openScreen prefixes with the
        // package name.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Class names and display names are one array: each name both finds the class and keys its
     * title string.
     */
    public String[] getActivityClasses() {
        return getActivities();
    }

    public String[] getActivityNames() {
        return getActivities();
    }

    /**
     * Hook for screens with an ad slot; the screens load their ads themselves.
     */
    public void loadAds() {
    }

    /**
     * Hook for screens with an ad slot; the screens reload their ads themselves.
     */
    public void refreshAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ThemeResolver consumes only the up button; every other item goes on to AppCompat's
        // handling.
        return ThemeResolver.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
