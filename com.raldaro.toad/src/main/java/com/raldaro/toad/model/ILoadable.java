package com.raldaro.toad.model;

import com.raldaro.toad.util.progress.ProgressWatcher;

/*******************************************************************************
 * Implemented by objects which has to be loaded.
 * @see LoadType
 *******************************************************************************/
public interface ILoadable
{
	/**
	 * Starts loading with given load rule.
	 *
	 * @param loadRule {@link LoadType}
	 * @see LoadType
	 */
	default void load(final LoadType loadRule)
	{
		// An interrupt is ignored, so callers cannot tell it from a finished load.
		try
		{
			this.load(loadRule, ProgressWatcher.NULL_PROGRESS_WATCHER);
		}
		catch(final InterruptedException e)
		{
			// interruption is ignored
		}
	}

	/**
	 * Same as load(LoadType.LOAD).
	 */
	default void load()
	{
		this.load(LoadType.LOAD);
	}

	/**
	 * Same as load(LoadType.RELOAD).
	 */
	default void reload()
	{
		this.load(LoadType.RELOAD);
	}

	/**
	 * Same as load(LoadType.RELOAD_LAZY).
	 */
	default void reloadLazy()
	{
		this.load(LoadType.RELOAD_LAZY);
	}

	/**
	 * Main load method; the defaults above all go through it with a no-op progress watcher.
	 */
	public void load(LoadType loadRule, ProgressWatcher progressWatcher) throws InterruptedException;

	/**
	 * True once loading is done.
	 */
	public boolean isLoaded();

	/**
	 * Whether this is currently loading something from database.
	 *
	 * @return <code>true</code> if is currently loads, <code>false</code> otherwise
	 */
	public boolean isLoading();
}
