/*
 * Supplies one loader per kind of database object, overriding the factory methods of
 * PostgreLoaderProvider. Every method builds a new loader on each call, so no loader instance, and
 * with it no names filter or wrapped loader it holds, is shared between two calls. The container
 * and database loaders are AbstractPostgreDbLoader types; all the others are
 * PostgreContainedDboLoader types bound to the element interface they fill.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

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

public class Postgre96LoaderProvider extends PostgreLoaderProvider {
    @Override
    protected PostgreContainedDboLoader<IPostgreTable> getTableLoader() {
        return new Postgre96TableLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreTrigger> getTriggerLoader() {
        return new Postgre96TriggerLoader();
    }

    /**
     * The index loader runs the INDEXES_96 query id through its wrapped index loader.
     */
    @Override
    protected PostgreContainedDboLoader<IPostgreIndex> getIndexLoader() {
        return new Postgre96IndexLoader();
    }

    /**
     * Plain functions and trigger functions share IPostgreFunction as element type but come from
     * two separate loader classes.
     */
    @Override
    protected PostgreContainedDboLoader<IPostgreFunction> getFunctionLoader() {
        // This loader adds a parallel extension to every function it reads.
        return new Postgre96FunctionLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreFunction> getTriggerFunctionLoader() {
        return new Postgre96TriggerFunctionLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreView> getViewLoader() {
        return new Postgre96ViewLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreConstraint> getConstraintLoader() {
        return new Postgre96ConstraintLoader();
    }

    /**
     * Table columns, view columns and materialized view columns are all IPostgreColumn;
     * getViewColumnLoader and getMatViewColumnLoader below return the other two loaders.
     */
    @Override
    protected PostgreContainedDboLoader<IPostgreColumn> getColumnLoader() {
        return new Postgre96ColumnLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreMaterializedView> getMaterializedViewLoader() {
        return new Postgre96MaterializedViewLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreType> getTypeLoader() {
        return new Postgre96TypeLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreCollation> getCollationLoader() {
        return new Postgre96CollationLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreSequence> getSequenceLoader() {
        return new Postgre96SequenceLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreForeignTable> getForeignTableLoader() {
        return new Postgre96ForeignTableLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreDomain> getDomainLoader() {
        return new Postgre96DomainLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreRule> getRuleLoader() {
        return new Postgre96RuleLoader();
    }

    /**
     * The aggregate loader adds combine, deserial, parallel and serial extensions, skipping a
     * function column whose value is "-".
     */
    @Override
    protected PostgreContainedDboLoader<IPostgreAggregate> getAggregateLoader() {
        return new Postgre96AggregateLoader();
    }

    @Override
    protected AbstractPostgreDbLoader<IPostgreContainer> getContainerLoader() {
        // This loader creates each container through the model's newContainer factory.
        return new Postgre96ContainerLoader();
    }

    @Override
    protected AbstractPostgreDbLoader<IPostgreDatabase> getDatabaseLoader() {
        // The database loader forwards to its wrapped loader without passing any names filter.
        return new Postgre96DatabaseLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreColumn> getViewColumnLoader() {
        return new Postgre96ViewColumnLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreColumn> getMatViewColumnLoader() {
        return new Postgre96MatViewColumnLoader();
    }
}
