/*
 * Grantable detail for objects that have columns and triggers, such as tables and views. Each of
 * these is read from the detail's typed collections.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.PgTrigger;

public class PgQueryableDetail extends PgGrantableDetail implements ISqlQueryableDetail {

	public PgQueryableDetail(Dbo dbo, DatabaseObjectType type)
	{
		super(dbo, type);
	}

	public PgColumn getColumn(String name)
	{
		// Looks the column up by name through find. Any result that is not a PgColumn, including
		// no result, gives null.
		final IDbo dbo = this.find(name, true, ModelType.COLUMN);
		return dbo instanceof PgColumn ? (PgColumn)dbo : null;

	}

	public IDboCollection<PgColumn> getColumns()
	{
		return this.getCollection(ModelType.COLUMN);
	}

	public IDboCollection<? extends PgTrigger> getTriggers()
	{
		return this.getCollection(ModelType.TRIGGER);
	}

	public IDboCollection<? extends IConstraint> getConstraints()
	{
		// Returns an empty collection by default. Table details override this with their
		// CONSTRAINT collection.
		return DboCollection.empty();
	}

}
