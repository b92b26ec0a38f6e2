/*
 * Declares usage-data preference keys, their boolean defaults, the two participation values and
 * the accessors that UsageDataPreferences implements over a preference node.
 */
package com.raldaro.toad.prefs;

/**
 * Usage data related preferences.
 */
public interface IUsageDataPreferences {

    String SYSTEM_PROFILE_EVENT_SENT = "profile.event.sent";
    String USER_ID_REGENERATED = "user.id.regenerated";
    boolean DEFAULT_SYSTEM_PROFILE_EVENT_SENT = false;
    boolean DEFAULT_USER_ID_REGENERATED = false;

    String YES_PARTICIPATE = "edge.product_improvement.yes_participate";
    String NO_PARTICIPATE = "edge.product_improvement.no_participate";

    String PARTICIPATION = "edge.product_improvement.participation";

    boolean isSystemProfileEventSent();

    void setSystemProfileEventSent(boolean value);

    boolean isUserIdRegenerated();

    void setUserIdRegenerated(boolean value);

    boolean getOptedInStatus();

    /**
     * The setter takes a raw participation string, while the getter reduces the stored value to a
     * boolean.
     */
    void setOptedInStatus(String value);
}
