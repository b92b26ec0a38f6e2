/*
 * Load modes: both reload modes count as reloads, but only RELOAD_LAZY is lazy.
 */
package com.raldaro.toad.model;

public enum LoadType
{
	LOAD, RELOAD, RELOAD_LAZY;

	public boolean isLazy()
	{
		return this == RELOAD_LAZY;
	}

	public boolean isReload()
	{
		return this != LOAD;
	}
}
