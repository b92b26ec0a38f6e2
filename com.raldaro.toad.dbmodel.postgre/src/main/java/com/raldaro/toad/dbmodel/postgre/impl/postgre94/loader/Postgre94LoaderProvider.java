/*
 * Supplies the loaders for PostgreSQL 9.4 by overriding each factory method of
 * PostgreLoaderProvider. Every method builds and returns a new loader instance, so the loaders it
 * hands out share no state through the provider. Contained objects such as tables, indexes,
 * functions and columns get Postgre94 loaders, while the database loader comes from the 9.5
 * package.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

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
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95DatabaseLoader;

/**
 * The provider holds no state; each override only chooses which loader class to instantiate.
 */
public class Postgre94LoaderProvider extends PostgreLoaderProvider {

    @Override
    protected PostgreContainedDboLoader<IPostgreTable> getTableLoader() {
        // Tables, constraints, triggers and indexes each get their own 9.4 loader.
        return new Postgre94TableLoader();
    }
    @Override
    protected PostgreContainedDboLoader<IPostgreConstraint> getConstraintLoader() {
        return new Postgre94ConstraintLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreTrigger> getTriggerLoader() {
        return new Postgre94TriggerLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreIndex> getIndexLoader() {
        return new Postgre94IndexLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreFunction> getTriggerFunctionLoader() {
        // Trigger functions and ordinary functions share the IPostgreFunction type but come from
        // separate loaders.
        return new Postgre94TriggerFunctionLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreFunction> getFunctionLoader() {
        // Postgre94FunctionLoader reads functions through the FUNCTION_ALL_QUERY_94 query and
        // builds their return descriptions.
        return new Postgre94FunctionLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreView> getViewLoader() {
        return new Postgre94ViewLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreColumn> getColumnLoader() {
        return new Postgre94ColumnLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreMaterializedView> getMaterializedViewLoader() {
        return new Postgre94MaterializedViewLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreType> getTypeLoader() {
        return new Postgre94TypeLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreCollation> getCollationLoader() {
        return new Postgre94CollationLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreSequence> getSequenceLoader() {
        return new Postgre94SequenceLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreForeignTable> getForeignTableLoader() {
        return new Postgre94ForeignTableLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreDomain> getDomainLoader() {
        return new Postgre94DomainLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreRule> getRuleLoader() {
        return new Postgre94RuleLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreAggregate> getAggregateLoader() {
        return new Postgre94AggregateLoader();
    }

        @Override
    protected AbstractPostgreDbLoader<IPostgreContainer> getContainerLoader() {
        // The container loader is typed as AbstractPostgreDbLoader, unlike the contained-object
        // loaders around it.
        return new Postgre94ContainerLoader();
    }
        
    @Override
    protected AbstractPostgreDbLoader<IPostgreDatabase> getDatabaseLoader() {
        // This is the only loader here that is not from the postgre94 package; databases are read
        // with Postgre95DatabaseLoader.
        return new Postgre95DatabaseLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreColumn> getViewColumnLoader() {
        // View columns and materialized-view columns use separate loaders. The materialized-view
        // loader extends the view one and changes only its query id.
        return new Postgre94ViewColumnLoader();
    }

    @Override
    protected PostgreContainedDboLoader<IPostgreColumn> getMatViewColumnLoader() { return new Postgre94MatViewColumnLoader(); }
}
