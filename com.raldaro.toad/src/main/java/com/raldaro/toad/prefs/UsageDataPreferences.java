/*
 * Keeps one lazily created instance that reads and writes usage-data flags and the participation
 * choice through an AutoSavePreferences wrapper around this package's java.util.prefs user node.
 * Each getter supplies the interface's default, so unset flags read false.
 */
package com.raldaro.toad.prefs;

import java.util.prefs.Preferences;

/**
 * Singleton Class
 * Handles all usage data related preferences, stored in the user preference node of this package.
 */

public final class UsageDataPreferences implements IUsageDataPreferences {

    private final AutoSavePreferences preferences;

    private UsageDataPreferences() {
        this.preferences = new AutoSavePreferences(Preferences.userNodeForPackage(getClass()));
    }

    public static IUsageDataPreferences getInstance() {
        // The holder class is initialized on the first call, which gives lazy, thread-safe
        // creation of the single instance.
        return LazyHolder.INSTANCE;
    }

    @Override
    public boolean isSystemProfileEventSent() {
        return preferences.getBoolean(SYSTEM_PROFILE_EVENT_SENT, DEFAULT_SYSTEM_PROFILE_EVENT_SENT);
    }

    @Override
    public void setSystemProfileEventSent(boolean value) {
        preferences.putBoolean(SYSTEM_PROFILE_EVENT_SENT, value);
    }

    @Override
    public boolean isUserIdRegenerated() {
        return preferences.getBoolean(USER_ID_REGENERATED, DEFAULT_USER_ID_REGENERATED);
    }

    @Override
    public void setUserIdRegenerated(boolean value) {
        preferences.putBoolean(USER_ID_REGENERATED, value);
    }

    @Override
    public boolean getOptedInStatus() {
        // An unset key falls back to YES_PARTICIPATE and returns true; a stored NO_PARTICIPATE or
        // any other string returns false.
        return YES_PARTICIPATE.equals(preferences.get(PARTICIPATION, YES_PARTICIPATE));
    }

    @Override
    public void setOptedInStatus(String value) {
        preferences.put(PARTICIPATION, value);
    }

    private static class LazyHolder {
        private static final IUsageDataPreferences INSTANCE = new UsageDataPreferences();
    }
}
