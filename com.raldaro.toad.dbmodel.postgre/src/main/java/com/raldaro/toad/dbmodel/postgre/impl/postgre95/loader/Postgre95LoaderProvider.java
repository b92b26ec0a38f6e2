/*
 * Supplies the 9.5 loaders to the generic Postgre loader provider by overriding each factory
 * method. Every method creates a new loader on each call, so no loader instance is shared between
 * calls. Several of the loaders returned here pass their work to 9.4 loaders. The database loader
 * runs its own 9.5 query, and the container loader obtains containers through the model.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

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
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.AbstractPostgreDbLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreLoaderProvider;

public class Postgre95LoaderProvider extends PostgreLoaderProvider {

	/**
	 * The collation loader passes its work to the 9.4 collation loader after copying the names
	 * filter across.
	 */
	@Override
	protected PostgreContainedDboLoader<IPostgreCollation> getCollationLoader() {
		return new Postgre95CollationLoader();
	}

	@Override
	protected PostgreContainedDboLoader<IPostgreColumn> getColumnLoader() {
		return new Postgre95ColumnLoader();
	}

	@Override
	protected PostgreContainedDboLoader<IPostgreConstraint> getConstraintLoader() {
		return new Postgre95ConstraintLoader();
	}

	/**
	 * The function loader narrows its declared exceptions to CommandExecutionException and
	 * SQLException.
	 */
	@Override
	protected PostgreContainedDboLoader<IPostgreFunction> getFunctionLoader() {
		return new Postgre95FunctionLoader();
	}

	@Override
	protected PostgreContainedDboLoader<IPostgreIndex> getIndexLoader() {
		return new Postgre95IndexLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreMaterializedView> getMaterializedViewLoader() {
		return new Postgre95MaterializedViewLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreTable> getTableLoader() {
		return new Postgre95TableLoader();
	}

	/**
	 * Trigger functions share the IPostgreFunction element type with ordinary functions but get a
	 * separate loader.
	 */
	@Override
	protected PostgreContainedDboLoader<IPostgreFunction> getTriggerFunctionLoader() {
		return new Postgre95TriggerFunctionLoader();
	}

	@Override
	protected PostgreContainedDboLoader<IPostgreTrigger> getTriggerLoader() {
		return new Postgre95TriggerLoader();
	}

	@Override
	protected PostgreContainedDboLoader<IPostgreType> getTypeLoader() {
		return new Postgre95TypeLoader();
	}

	@Override
	protected PostgreContainedDboLoader<IPostgreView> getViewLoader() {
		return new Postgre95ViewLoader();
	}

	@Override
	protected PostgreContainedDboLoader<IPostgreForeignTable> getForeignTableLoader() {
		return new Postgre95ForeignTableLoader();
	}

	@Override
	protected PostgreContainedDboLoader<IPostgreSequence> getSequenceLoader() {
		return new Postgre95SequenceLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreDomain> getDomainLoader() {
		return new Postgre95DomainLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreRule> getRuleLoader() {
		return new Postgre95RuleLoader();
	}
	
	@Override
	protected PostgreContainedDboLoader<IPostgreAggregate> getAggregateLoader() {
		return new Postgre95AggregateLoader();
	}
	
	/**
	 * The containers it loads come from the model's newContainer, so a 9.5 model produces
	 * Postgre95Container objects.
	 */
	@Override
	protected AbstractPostgreDbLoader<IPostgreContainer> getContainerLoader() {
		return new Postgre95ContainerLoader();
		
	}
		
	/**
	 * The database loader runs the "DATABASES_95" query and builds one PostgreDatabase per row.
	 */
	@Override
	protected AbstractPostgreDbLoader<IPostgreDatabase> getDatabaseLoader() {
		return new Postgre95DatabaseLoader();
	}
	
	/**
	 * The return type is narrowed to the concrete 9.5 class, which an override may do.
	 */
	@Override
	protected Postgre95ViewColumnLoader getViewColumnLoader() {
		return new Postgre95ViewColumnLoader();
	}
	
	/**
	 * The return type is narrowed to the concrete class here as well.
	 */
	@Override
	protected Postgre95MatViewColumnLoader getMatViewColumnLoader() {
		return new Postgre95MatViewColumnLoader();
	}
}
