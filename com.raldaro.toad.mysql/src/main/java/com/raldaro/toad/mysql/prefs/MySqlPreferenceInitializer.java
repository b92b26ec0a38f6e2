/*
 * Hands Eclipse default-preference setup to the MySqlPreferences singleton, whose own flag makes
 * any call after the first return early.
 */
package com.raldaro.toad.mysql.prefs;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class MySqlPreferenceInitializer
    extends AbstractPreferenceInitializer
{

    @Override
    public void initializeDefaultPreferences()
    {

        MySqlPreferences.getInstance().initializeDefaultPreferences();

    }

}
