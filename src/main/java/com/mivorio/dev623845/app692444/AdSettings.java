/*
 * Holds the ad size enum, whose only size is CONTENT.
 */
package com.mivorio.dev623845.app692444;

public final class AdSettings {
    private AdSettings() {
    }

    public enum AdSize {
        CONTENT
    }
}
