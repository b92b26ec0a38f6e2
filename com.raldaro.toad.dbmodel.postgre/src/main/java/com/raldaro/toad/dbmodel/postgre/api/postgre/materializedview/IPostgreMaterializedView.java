package com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview;

import com.raldaro.toad.dbmodel.postgre.api.postgre.IOwned;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreQueryable;

import java.util.Map;

/**
 * Represents a 'materialized view' object within a Postgre database.
 *
 */
public interface IPostgreMaterializedView 
extends IProceduralSqlObject, IOwned, IPostgreQueryable {
	// The model can hold a column list that MAY be empty
	
	public String getTablespace();

	/**
	 * NONE means no WITH [NO] DATA clause was given.
	 */
	public WithData getWithData();
	/**
	 * Name-to-value pairs for the WITH (...) storage clause.
	 */
	public Map<String,String> getStorageParameters();

	/**
	 * The column list may stay empty.
	 */
	public void addColumn(IPostgreColumn column);
	public void removeColumn(IPostgreColumn column);
}
