/*
 * Base detail for MySQL objects that wraps a database-model object of one fixed type. loadWrapped
 * gets a container through WrapperUtil, caches it in dbContainer and looks the object up by name.
 * doLoad drops that cache on reloads, so the next loadWrapped fetches fresh data, and subclasses
 * change the lookup key or build the container themselves.
 */
package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.util.WrapperUtil;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapperVisitor;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.DboDetail;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * This class is implementation wrapped object detail for MySql objects
 *
 */
public class MySqlDetail extends DboDetail implements IMySqlDetail {
	
	/**
	 * Container cache shared with subclasses; null means the next loadWrapped has to fetch one.
	 */
	protected IContainer dbContainer;
	protected final DatabaseObjectType type;

	public MySqlDetail(Dbo rootDbo, DatabaseObjectType typeArg) {
		super(rootDbo);
		type = typeArg;
	}
	
	@Override
	protected void doLoad(LoadType loadType, ProgressWatcher watcher) throws InterruptedException {
		super.doLoad(loadType, watcher);
		
		// Only a plain LOAD keeps the cached container; any other load type discards it.
		if (loadType != LoadType.LOAD) {
			dbContainer = null;
		}
	}
	
	@Override
	public void accept(IDboVisitor visitor) {
	    if (visitor instanceof IObjectWrapperVisitor) {
	      ((IObjectWrapperVisitor)visitor).visit(this);
	    } else {
	      super.accept(visitor);
	    }
	}

	public IObject loadWrapped() {
		IContainer container = null;
		try {
			container = WrapperUtil.getContainer(this, type, dbContainer);
		} catch (ModelLoadException e) {
			Logger.getLogger(getClass()).error(e);
		}
		// The cache is overwritten even on failure, so a logged ModelLoadException leaves it null
		// and the next call retries.
		dbContainer = container;
		return container != null ? container.getCollection(type).get(getName()) : null;
	}

}
