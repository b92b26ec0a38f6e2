/*
 * Routes the platform's default-preference initialization to the shared PgPreferences instance,
 * which guards against running it twice.
 */
package com.raldaro.toad.postgre.prefs;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class PgPreferenceInitializer extends AbstractPreferenceInitializer
{
    @Override
    public void initializeDefaultPreferences()
    {
        PgPreferences.getInstance().initializeDefaultPreferences();
    }
}
