package com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IOwned;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Represents a 'foreign table' object within a Postgre database.
 * A foreign table can be joined in query expressions as well.
 * Foreign tables represent a link to a foreign data wrapper
 * handling an external data source such as a file or another remote 
 * RDBMS system.
 *
 */
public interface IPostgreForeignTable 
extends IContainedObject, IOwned, ICommented, IPostgreQueryable {
	/**
	 * Add a column to the foreign table
	 *
	 * @param column the column to add
	 */
	public void addColumn(IPostgreColumn column);
	/**
	 * Columns come back through getColumns as a SortedSet, so their ordering is set by the column
	 * type.
	 */
	public void removeColumn(IPostgreColumn column);

	// Constraints of the foreign table
	public List<IPostgreConstraint> getConstraints();
	/**
	 * Constraints are held in a List, unlike columns and options, which are sets.
	 */
	public void addConstraint(IPostgreConstraint constraint);
	public void removeConstraint(IPostgreConstraint constraint);

	/**
	 * Options are a Set, so an equal option added twice is kept once.
	 */
	public Set<ForeignTableOption> getOptions();
	public void addOption(ForeignTableOption option);
	public void removeOption(ForeignTableOption option);

	/*
	 * Foreign table server
	 */
	public void setServer(String server);
	/**
	 * Empty when no server is set; the setter takes a plain String.
	 */
	public Optional<String> getServer();

	/**
	 * Narrows the copy to IPostgreForeignTable.
	 */
	@Override
	public IPostgreForeignTable getCopy();

	// Extension handling for customization of Foreign Table
	public Set<IForeignTableExtension> getExtensions();
	/**
	 * Looks up an extension by its class, so at most one extension per class is expected.
	 */
	public <T extends IForeignTableExtension> T getExtension(Class<T> extension);
	/**
	 * Extensions let customizations not part of PostgreSQL itself attach to a foreign table.
	 */
	public void addExtension(IForeignTableExtension extension);
	/**
	 * Removal goes by class, not by instance.
	 */
	public void removeExtension(Class<? extends IForeignTableExtension> extension);
}
