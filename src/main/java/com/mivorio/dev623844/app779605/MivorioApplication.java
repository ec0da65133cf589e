/*
 * Application subclass that keeps a static reference to itself from onCreate, so that
 * WallpaperHelper and FeatureCheck can reach a context.
 */
package com.mivorio.dev623844.app779605;

import android.app.Application;

/**
 * The application. Keeps itself reachable for code that has no context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
