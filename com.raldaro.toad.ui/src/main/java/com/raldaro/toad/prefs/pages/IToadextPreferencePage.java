/*
 * Reads and sets whether a preference page applies changes automatically.
 */
package com.raldaro.toad.prefs.pages;

public interface IToadextPreferencePage {
    public boolean isAutoApply();
    public void setIsAutoApply( boolean autoApply );
}
