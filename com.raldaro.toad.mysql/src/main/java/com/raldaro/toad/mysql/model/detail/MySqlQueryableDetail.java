/*
 * Abstract shared detail for MySQL tables and views that serves columns, triggers and constraints
 * from model collections keyed by model type. The wrapped object is still found by the base class
 * loadWrapped unless a subclass overrides it.
 */
package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.IMySqlQueryableDetail;
import com.raldaro.toad.mysql.model.IMySqlTrigger;

/**
 * This class is implementation wrapped object detail for MySql TABLE or VIEW.
 *
 */
public abstract class MySqlQueryableDetail extends MySqlDetail implements IMySqlQueryableDetail {

	public MySqlQueryableDetail(Dbo rootDbo, DatabaseObjectType typeArg) {
		super(rootDbo, typeArg);
	}

	@Override
	public IMySqlColumn getColumn(String name) {
		IDboCollection<IMySqlColumn> columns = getColumns();
		// The requested name passes through getOwnerableName before the lookup, and a missing
		// column collection gives null instead of an exception.
		return columns != null ? columns.get(this.getOwnerableName(name)) : null;
	}


	@Override
	public IDboCollection<IMySqlColumn> getColumns() {
		return this.getCollection(ModelType.COLUMN);
	}

	public IDboCollection<IMySqlTrigger> getTriggers() {
		return getCollection(ModelType.TRIGGER);
	}
	
	public IDboCollection<? extends IConstraint> getConstraints() {
	    return this.getCollection(ModelType.CONSTRAINT);
	}
}
