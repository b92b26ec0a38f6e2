package com.raldaro.toad.core.prefs;

import com.raldaro.toad.util.PrefStoreSaver;

/**
 * Eager singleton that saves preferences under the "com.raldaro.toad" node.
 */
public final class EdgePrefStoreSaver extends PrefStoreSaver {
    private static EdgePrefStoreSaver INSTANCE = new EdgePrefStoreSaver();

    private EdgePrefStoreSaver() {
        super("com.raldaro.toad");
    }

    public static EdgePrefStoreSaver getInstance() {
        return INSTANCE;
    }
}
