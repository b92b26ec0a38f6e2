/*
 * Detail for an index that exposes its index columns and resolves its wrapped object from a
 * container. loadWrapped hands the cached container to WrapperUtil, stores the result, and looks
 * the index up by its plain name in the INDEX collection.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.util.WrapperUtil;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.IIndexDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.util.logging.Logger;

public class PgIndexDetail extends PostgreSqlDetail implements IIndexDetail {

	public PgIndexDetail(Dbo dbo) {
		super(dbo, DatabaseObjectType.INDEX);
	}

	public IDboCollection<IIndexColumn> getColumns() {
		return this.getCollection(ModelType.COLUMN);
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

		// A null result clears the cache and makes the method return null. This includes the null
		// left after a logged load failure.
		this.dbContainer = cont;

		return cont == null ? null : (IObject) cont.getCollection(type).get(this.getName());
	}



}
