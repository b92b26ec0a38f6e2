package com.raldaro.toad.util;

import com.raldaro.toad.util.logging.Logger;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Preferences of one node (a bundle's qualifier): values set by the user in the instance scope
 * over defaults in the default scope. Every stored value is saved at once. Storing the default
 * value removes the user's value, so the key counts as default again.
 */
public class PrefStoreSaver {

	private final String qualifier;

	public PrefStoreSaver(String qualifier) {
		this.qualifier = qualifier;
	}

	private IEclipsePreferences instanceNode() {
		return InstanceScope.INSTANCE.getNode(qualifier);
	}

	private IEclipsePreferences defaultNode() {
		return DefaultScope.INSTANCE.getNode(qualifier);
	}

	public String getString(String key) {
		// The default node's value is the fallback, and a user value hides it; with neither, the
		// result is "".
		return instanceNode().get(key, defaultNode().get(key, ""));
	}

	public boolean getBoolean(String key) {
		return instanceNode().getBoolean(key, defaultNode().getBoolean(key, false));
	}

	/**
	 * The value, else the default value stored for the key, else defaultValue.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return instanceNode().getBoolean(key, defaultNode().getBoolean(key, defaultValue));
	}

	public int getInt(String key) {
		return instanceNode().getInt(key, defaultNode().getInt(key, 0));
	}

	public long getLong(String key) {
		return instanceNode().getLong(key, defaultNode().getLong(key, 0L));
	}

	public boolean isDefault(String key) {
		// Only the instance scope is checked, so a key without a user value is default even when
		// no default is stored for it.
		return instanceNode().get(key, null) == null;
	}

	public void setToDefault(String key) {
		// The key is removed rather than given the default, so a later change of the default
		// reaches it.
		instanceNode().remove(key);
		save();
	}

	public void storeDefaultValue(String key, String value) {
		// This is not flushed; only the instance node is ever saved.
		defaultNode().put(key, value);
	}

	public void storeDefaultValue(String key, boolean value) {
		defaultNode().putBoolean(key, value);
	}

	public void storeDefaultValue(String key, int value) {
		defaultNode().putInt(key, value);
	}

	public void storeValue(String key, String value) {
		store(key, value);
	}

	public void storeValue(String key, boolean value) {
		store(key, Boolean.toString(value));
	}

	public void storeValue(String key, int value) {
		store(key, Integer.toString(value));
	}

	public void storeValue(String key, long value) {
		store(key, Long.toString(value));
	}

	private void store(String key, String value) {
		// The comparison is on text. storeValue(key, true) matches a default stored with
		// putBoolean, since both are the text "true". A match removes the user value, so isDefault
		// becomes true.
		if (value == null || value.equals(defaultNode().get(key, null))) {
			instanceNode().remove(key);
		} else {
			instanceNode().put(key, value);
		}
		save();
	}

	private void save() {
		try {
			// Every change is flushed on its own, so each store writes to the backing store.
			instanceNode().flush();
		} catch (BackingStoreException e) {
			Logger.getLogger(getClass()).error("Cannot save the preferences of " + qualifier, e);
		}
	}
}
