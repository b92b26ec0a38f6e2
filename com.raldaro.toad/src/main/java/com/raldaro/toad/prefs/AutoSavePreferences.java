package com.raldaro.toad.prefs;

import com.raldaro.toad.util.logging.Logger;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Wraps a preference node and flushes it after every change, so a value put is on the backing
 * store at once.
 */
public class AutoSavePreferences {

    private final Preferences node;

    public AutoSavePreferences(Preferences node) {
        this.node = node;
    }

    public String get(String key, String def) {
        return node.get(key, def);
    }

    public void put(String key, String value) {
        node.put(key, value);
        flush();
    }

    public boolean getBoolean(String key, boolean def) {
        return node.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        node.putBoolean(key, value);
        flush();
    }

    /**
     * A failed flush is only logged. The value stays in the node but may not reach the backing
     * store, and the caller is not told.
     */
    private void flush() {
        try {
            node.flush();
        } catch (BackingStoreException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }
}
