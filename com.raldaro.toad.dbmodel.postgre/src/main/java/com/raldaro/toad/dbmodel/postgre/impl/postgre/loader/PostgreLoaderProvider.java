/*
 * Picks the loader that reads a given kind of PostgreSQL database object, so callers holding only
 * a DatabaseObjectType get a typed loader back. getLoader switches on the type and hands off to
 * one abstract factory method per kind, which concrete subclasses fill in. Loaders for the
 * container and database kinds use the AbstractPostgreDbLoader type, while every other kind uses
 * PostgreContainedDboLoader. No state is kept here, so each call's result depends only on what the
 * subclass factory returns.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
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

/**
 * Subclasses decide how each loader is built or whether it is reused, since this class only
 * forwards to the abstract getters.
 */
public abstract class PostgreLoaderProvider implements ILoaderProvider {
    @SuppressWarnings("rawtypes")
    @Override
    public DboLoader<?, ?> getLoader(final DatabaseObjectType type) {
        // Switching on a null type throws NullPointerException before any case runs, so callers
        // must pass a real value.
        switch (type) {
        case COLUMN:
            return getColumnLoader();
        case CONSTRAINT:
            return getConstraintLoader();
        case CONTAINER:
            return getContainerLoader();
        case DATABASE:
            return getDatabaseLoader();
        case FOREIGN_TABLE:
            return getForeignTableLoader();
        case FUNCTION:
            return getFunctionLoader();
        case INDEX:
            return getIndexLoader();
        case MATERIALIZED_VIEW:
            return getMaterializedViewLoader();
        case SEQUENCE:
            return getSequenceLoader();
        case TABLE:
            return getTableLoader();
        case TRIGGER:
            return getTriggerLoader();
        case TYPE:
            return getTypeLoader();
        case VIEW:
            return getViewLoader();
        case VIEW_COLUMN:
            return getViewColumnLoader();
        case COLLATION:
            return getCollationLoader();
        // TRIGGER_FUNCTION has its own getter even though it yields the same IPostgreFunction
        // element type as FUNCTION, letting subclasses load trigger functions separately from
        // ordinary functions.
        case TRIGGER_FUNCTION:
            return getTriggerFunctionLoader();
        case DOMAIN:
            return getDomainLoader();
        case RULE:
            return getRuleLoader();
        case AGGREGATE:
        	return getAggregateLoader();
        case MATERIALIZED_VIEW_COLUMN:
        	return getMatViewColumnLoader();
        // Any DatabaseObjectType constant with no case above ends here instead of returning null,
        // so a caller asking for an unlisted kind fails at once.
        default:
            throw new UnsupportedOperationException("Not implemented for PostgreSQL");
        }
    }

    /**
     * The container and database loaders are typed as AbstractPostgreDbLoader rather than
     * PostgreContainedDboLoader, unlike the other getters.
     */
    protected abstract AbstractPostgreDbLoader<IPostgreContainer> getContainerLoader();

    protected abstract AbstractPostgreDbLoader<IPostgreDatabase> getDatabaseLoader();

    protected abstract PostgreContainedDboLoader<IPostgreRule> getRuleLoader();

    protected abstract PostgreContainedDboLoader<IPostgreForeignTable> getForeignTableLoader();

    protected abstract PostgreContainedDboLoader<IPostgreColumn> getColumnLoader();

    protected abstract PostgreContainedDboLoader<IPostgreTable> getTableLoader();

    protected abstract PostgreContainedDboLoader<IPostgreIndex> getIndexLoader();

    protected abstract PostgreContainedDboLoader<IPostgreFunction> getFunctionLoader();

    protected abstract PostgreContainedDboLoader<IPostgreFunction> getTriggerFunctionLoader();

    protected abstract PostgreContainedDboLoader<IPostgreView> getViewLoader();

    protected abstract PostgreContainedDboLoader<IPostgreTrigger> getTriggerLoader();

    protected abstract PostgreContainedDboLoader<IPostgreConstraint> getConstraintLoader();

    protected abstract PostgreContainedDboLoader<IPostgreMaterializedView> getMaterializedViewLoader();

    protected abstract PostgreContainedDboLoader<IPostgreType> getTypeLoader();

    protected abstract PostgreContainedDboLoader<IPostgreCollation> getCollationLoader();

    protected abstract PostgreContainedDboLoader<IPostgreSequence> getSequenceLoader();

    protected abstract PostgreContainedDboLoader<IPostgreDomain> getDomainLoader();

    protected abstract PostgreContainedDboLoader<IPostgreAggregate> getAggregateLoader();

    /**
     * COLUMN, VIEW_COLUMN and MATERIALIZED_VIEW_COLUMN all produce IPostgreColumn objects but come
     * from three separate getters, so a subclass can load table, view and materialized view
     * columns in different ways.
     */
    protected abstract PostgreContainedDboLoader<IPostgreColumn> getViewColumnLoader();

    protected abstract PostgreContainedDboLoader<IPostgreColumn> getMatViewColumnLoader();
}
