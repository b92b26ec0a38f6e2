/*
 * Detail for a database object that resolves its wrapped model object through a cached database
 * model. loadWrapped fetches or reuses the model, then looks the database up by name in its
 * DATABASE collection. A reload of any kind other than LOAD drops the cache, so the next lookup
 * fetches the model again.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.util.WrapperUtil;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.DboDetail;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgDatabaseDetail extends DboDetail implements IPostgreSqlDetail {

	/** Cached db model. */
	private IDbModel	dbModel;

	public PgDatabaseDetail(Dbo dbo)
	{
		super(dbo);
	}

	public IObject loadWrapped()
	{
		IDbModel model = null;

		try
		{
			model = WrapperUtil.getDbModel(this, DatabaseObjectType.DATABASE, this.dbModel);
		}
		catch (ModelLoadException e)
		{
			Logger.getLogger(this.getClass()).error(e);
		}

		// Even a null result is stored, so a load failure that has only been logged also clears
		// any earlier cached model.
		this.dbModel = model;
		return  model == null ? null : (IObject) model.getCollection(DatabaseObjectType.DATABASE).get(this.getName());
	}

	@Override
	protected void doLoad(LoadType loadType, ProgressWatcher progressWatcher) throws InterruptedException
	{
		super.doLoad(loadType, progressWatcher);

		if (loadType != LoadType.LOAD) {
			this.dbModel = null;
		}
	}
}
