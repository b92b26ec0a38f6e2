/*
 * Base PostgreSQL detail that maps a model object to its wrapped database-model object through a
 * cached container. loadWrapped lets WrapperUtil fetch or reuse the container for the stored type,
 * caches the result, and looks the object up by its compare-unique name. doLoad drops the cache on
 * any reload other than LOAD.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.util.WrapperUtil;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapperVisitor;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.DboDetail;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.visitor.IPostgreSqlDetailVisitor;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PostgreSqlDetail extends DboDetail implements IPostgreSqlDetail {

	/** Cached container. */
	protected IContainer dbContainer;
	/**
	 * Object type used both to fetch the container and to choose the collection the object is
	 * looked up in.
	 */
	protected final DatabaseObjectType type;

	public PostgreSqlDetail(Dbo dbo, DatabaseObjectType type)
	{
		super(dbo);
		this.type = type;
	}

	@Override
	protected void doLoad(LoadType loadType, ProgressWatcher progressWatcher) throws InterruptedException
	{
		super.doLoad(loadType, progressWatcher);

		if (loadType != LoadType.LOAD) {
			this.dbContainer = null;
		}
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// The PostgreSQL detail visitor is checked before the object-wrapper visitor, so a visitor
		// that implements both gets the PostgreSQL visit.
		if (visitor instanceof IPostgreSqlDetailVisitor) {
			((IPostgreSqlDetailVisitor) visitor).visit(this);
		} else if(visitor instanceof IObjectWrapperVisitor) {
			((IObjectWrapperVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	public IObject loadWrapped()
	{
		IContainer cont = null;

		try
		{
			cont = WrapperUtil.getContainer(this, type, this.dbContainer);
		}
		catch (ModelLoadException e)
		{
			Logger.getLogger(this.getClass()).error(e);
		}

		this.dbContainer = cont;

		// The lookup key comes from DboNameFactory.createCompareUnique, not the plain name that
		// the index and database details use.
		return cont == null ? null : (IObject) cont.getCollection(type).get(DboNameFactory.createCompareUnique(getDbo()));
	}
}
