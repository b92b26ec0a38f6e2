/*
 * Describes a PostgreSQL container in the model: it belongs to an IPostgreDbModel, carries an
 * owner and a comment, and exposes one collection per kind of contained object. Tables, functions,
 * indexes, views and similar kinds come as generic DbModelCollection instances. Triggers,
 * collations, sequences, domains, aggregates and the two view-column kinds use dedicated
 * collection classes instead.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreAggregateCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreCollationCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreDomainCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreMatViewColumnCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreSequenceCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreTriggerCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreViewColumnCollection;

public interface IPostgreContainer extends IContainer, IOwned, ICommented
{

	/**
	 * Narrows the inherited model getter so callers get the PostgreSQL model without casting.
	 */
	@Override
	public IPostgreDbModel getDbModel();

	public DbModelCollection<IPostgreTable> getTables();

	public DbModelCollection<IPostgreFunction> getFunctions();

	/**
	 * Trigger functions are kept in a collection of their own, separate from getFunctions,
	 * although both hold IPostgreFunction.
	 */
	public DbModelCollection<IPostgreFunction> getTriggerFunctions();

	public PostgreTriggerCollection getTriggers();

	public DbModelCollection<IPostgreIndex> getIndexes();

	public DbModelCollection<IPostgreColumn> getColumns();

	public DbModelCollection<IPostgreView> getViews();

	public DbModelCollection<IPostgreConstraint> getConstraints();

	public DbModelCollection<IPostgreMaterializedView> getMaterializedViews();

	public DbModelCollection<IPostgreType> getTypes();

	public PostgreCollationCollection getCollations();

	public PostgreSequenceCollection getSequences();

	public DbModelCollection<IPostgreForeignTable> getForeignTables();

	public PostgreDomainCollection getDomains();

	public PostgreAggregateCollection getAggregates();

	/**
	 * Columns of materialized views and of plain views each have their own collection, distinct
	 * from the one returned by getColumns.
	 */
	public PostgreMatViewColumnCollection getMatViewColumns();

	public PostgreViewColumnCollection getViewColumns();

}
