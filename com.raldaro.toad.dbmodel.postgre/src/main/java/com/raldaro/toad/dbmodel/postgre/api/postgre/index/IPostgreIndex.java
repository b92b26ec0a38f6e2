package com.raldaro.toad.dbmodel.postgre.api.postgre.index;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndex;

import java.util.Optional;
import java.util.SortedSet;

/**
 * Represents a 'Postgre index' object within a Postgre database.
 * 
 */
public interface IPostgreIndex 
extends IContainedObject, ICommented {
	// Name of index inherited from container
	// Schema of index inherited from container

	public void addColumn(IPostgreIndexColumn column);

	/**
	 * @return the set of IPostgreIndexColumn contained
	 */
	public SortedSet<IPostgreIndexColumn> getIndexColumns();
	// The schema is not part of the definition of a table for index construction
	public String getTableName();
	/**
	 * Empty means no tablespace clause.
	 */
	public Optional<String> getTablespace();
	/**
	 * Storage parameters depend on the index method for validation.
	 */
	public Optional<IPostgreIndexStorageParameters> getStorageParameters();
	
	// Properties of the created index
	public Boolean isConcurrently();
	/**
	 * Boolean wrappers allow null, meaning not set.
	 */
	public Boolean isUnique();
	/**
	 * Method BTREE is the PostgreSQL default when none is given.
	 */
	public PostgreSqlIndexMethod getIndexMethod();
	/**
	 * Predicate text for a partial index; empty when the index covers all rows.
	 */
	public Optional<String> getPredicate();

	// Update existing object
	// -------------------------------------------
	public void removeColumn(IPostgreIndexColumn column);

	/**
	 * Renames the index; the schema stays that of the container.
	 */
	@Override
	public void setName(String name);
	/**
	 * Plain table name without schema, as the index definition needs it.
	 */
	public void setTableName(String tablename);
	public void setTablespace(String tablespace);
	/**
	 * Parameters must match the index method set via setMethod.
	 */
	public void setStorageParameters(IPostgreIndexStorageParameters parameters);
	public void setMethod(PostgreSqlIndexMethod method);
	public void setUnique(Boolean isUnique);
	public void setPredicate(String predicate);
	

	/**
	 * Returns the concrete PostgreIndex type.
	 */
	@Override
	public PostgreIndex getCopy();
}
