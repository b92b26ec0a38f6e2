/*
 * Prioritized runnable that loads one database object on its connector and then calls the
 * modelLoaded hook, which subclasses override to use the loaded object.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadType;

/**
 * Class which loads performs work on the provided database object from the database
 */
public class LoadDboRunnable extends PrioritizedRunnable {
	
	protected final IDbo dbo;

	public LoadDboRunnable(String name, Priority priority, boolean cancelable, IDbo dbo) {
		super(name, Priority.CRITICAL);
		this.dbo = dbo;
	}
	
	/**
	 * Schedules this runnable on the connector that owns the object.
	 */
	public void load() {
		schedule(dbo.getConnector());
	}

	protected void loadModel() {
		dbo.load(LoadType.LOAD);
	}
    
	@Override
	public final void run() {
		loadModel();
		
		modelLoaded();
	}
	
	protected void modelLoaded() {}

	/**
	 * Equality depends only on the wrapped database object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LoadDboRunnable)) {
			return false;
		}
		return dbo.equals(((LoadDboRunnable) obj).dbo);
	}

	@Override
	public int hashCode() {
		return this.getClass().getName().hashCode() + dbo.hashCode();
	}

}
