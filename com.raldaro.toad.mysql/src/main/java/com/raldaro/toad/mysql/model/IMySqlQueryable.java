package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlQueryable;

/**
 * Queryable MySQL object, which IMySqlTable extends, exposing typed column and trigger collections
 * and a MySQL-specific detail.
 */
public interface IMySqlQueryable extends ISqlQueryable{

	public IDboCollection<IMySqlColumn> getColumns();
	
	public IMySqlQueryableDetail getDetail();
	
	public IDboCollection<IMySqlTrigger> getTriggers();
	
}
