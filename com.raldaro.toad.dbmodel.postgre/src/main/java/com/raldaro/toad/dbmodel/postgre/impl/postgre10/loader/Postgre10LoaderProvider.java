/*
 * Supplies the PostgreSQL 10 set of object loaders by overriding each factory hook of the base
 * provider so that it returns a new version-specific loader instance. View and materialized-view
 * column loading reuse the 9.5 loaders rather than version-10 classes. Table partitioning has a
 * loader added here alongside the inherited hooks, and getLoader routes that one object type to it
 * while every other type goes to the base lookup. The provider keeps no fields, so calls need no
 * particular order and share no state.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.AbstractPostgreDbLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreLoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95MatViewColumnLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95ViewColumnLoader;

/**
 * @see PostgreLoaderProvider implementation for Postgre version 10.
 */
public class Postgre10LoaderProvider extends PostgreLoaderProvider {
	/**
	 * Nothing to initialise, since the provider holds no fields and only creates loaders on
	 * demand.
	 */
	public Postgre10LoaderProvider() { }
	
	@Override
	protected PostgreContainedDboLoader<IPostgreTable> getTableLoader() {
		// A new loader is built on every call rather than cached, so two calls never hand back the
		// same object; the other hooks below follow the same pattern.
		return new Postgre10TableLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreTrigger> getTriggerLoader() {
		return new Postgre10TriggerLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreIndex> getIndexLoader() {
		return new Postgre10IndexLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreFunction> getFunctionLoader() {
		return new Postgre10FunctionLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreFunction> getTriggerFunctionLoader() {
		return new Postgre10TriggerFunctionLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreView> getViewLoader() {
		return new Postgre10ViewLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreConstraint> getConstraintLoader() {
		return new Postgre10ConstraintLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreColumn> getColumnLoader() {
		return new Postgre10ColumnLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreMaterializedView> getMaterializedViewLoader() {
		return new Postgre10MaterializedViewLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreType> getTypeLoader() {
		return new Postgre10TypeLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreCollation> getCollationLoader() {
		return new Postgre10CollationLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreForeignTable> getForeignTableLoader() {
		return new Postgre10ForeignTableLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreDomain> getDomainLoader() {
		return new Postgre10DomainLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreSequence> getSequenceLoader() {
		return new Postgre10SequenceLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreRule> getRuleLoader() {
		return new Postgre10RuleLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreAggregate> getAggregateLoader() {
		return new Postgre10AggregateLoader();
	}
	
	@Override
	protected AbstractPostgreDbLoader<IPostgreContainer> getContainerLoader() {
		return new Postgre10ContainerLoader();
	}
	
	@Override
	protected AbstractPostgreDbLoader<IPostgreDatabase> getDatabaseLoader() {
		return new Postgre10DatabaseLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreColumn> getViewColumnLoader() {
		// Reuses the 9.5 view column loader instead of a version-10 class, so view column loading
		// for version 10 is the same as for 9.5.
		return new Postgre95ViewColumnLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreColumn> getMatViewColumnLoader() {
		// Same reuse as the view column hook: materialized view columns are loaded by the 9.5
		// loader.
		return new Postgre95MatViewColumnLoader();
	}
	
	/**
	 * Not an override: it has no counterpart in the base class and is reached only through the
	 * TABLE_PARTITIONING case in getLoader below.
	 */
	protected PostgreContainedDboLoader<IPostgrePartitioningTableExtension> getPartitioningLoader() {
		return new PostgrePartitioningLoader();
	}
	
	@Override
	public DboLoader<?, ?> getLoader(DatabaseObjectType type) {
		// Switching on an enum value means a null type throws NullPointerException before either
		// branch runs.
		switch (type) {
			// Example: getLoader(TABLE_PARTITIONING) returns a new PostgrePartitioningLoader,
			// while getLoader(TABLE) takes the default branch.
			case TABLE_PARTITIONING:
				return getPartitioningLoader();
			default:
				// Every type other than TABLE_PARTITIONING is resolved by the base class's lookup,
				// so its handling of those types applies unchanged here.
				return super.getLoader(type);
		}
	}
}
