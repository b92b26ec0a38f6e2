package com.raldaro.toad.model;

/**
 * Callback fired once an object's script has finished loading.
 */
public interface IScriptLoadedListener {
	/**
	 * Gets called when the objects script has been loaded.
	 */
	void scriptLoaded();
}
