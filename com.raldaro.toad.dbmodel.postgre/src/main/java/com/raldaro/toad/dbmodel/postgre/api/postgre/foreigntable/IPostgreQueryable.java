package com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;

import java.util.SortedSet;

/**
 * A Postgre table or foreign table representation for queries
 * -----------------------------------------------------------
 * <br>
 * A Postgre foreign table or table is a full blown container that contains
 * columns, constraints, ... but distributed parts of information or attributes
 * can be used within queries as well.
 *
 */
public interface IPostgreQueryable {
	// Query columns for query building
	public SortedSet<IPostgreColumn> getColumns();
}
