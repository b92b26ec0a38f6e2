/*
 * Holds one eagerly created instance-scope preference store for the node "com.raldaro.toad", and
 * getInstance hands that same object to every caller.
 */
package com.raldaro.toad.prefs;

import com.raldaro.toad.ui.api.IEdgePreferenceStore;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class EdgePreferencesStore extends ScopedPreferenceStore implements IEdgePreferenceStore {

	private static final EdgePreferencesStore INSTANCE = new EdgePreferencesStore();

	private EdgePreferencesStore(){
		super(InstanceScope.INSTANCE, "com.raldaro.toad");
	}

    public static EdgePreferencesStore getInstance(){
		return INSTANCE;
	}

}
