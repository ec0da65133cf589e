/*
 * Holds only the AdPosition enum, whose single value is CONTENT.
 */
package com.mivorio.dev623844.app779605;

public final class AdConfig {
    public enum AdPosition {
        CONTENT
    }

    private AdConfig() {
    }
}
