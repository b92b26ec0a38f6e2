/*
 * Maps each database object type to a newly created loader for EDB 10. The function, trigger
 * function and procedure cases go through protected factory methods instead of direct
 * construction, so a subclass can swap just those three while keeping the rest of the mapping. Any
 * type without a case raises UnsupportedOperationException.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10DatabaseLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10TypeLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ViewLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95MatViewColumnLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95ViewColumnLoader;

/**
 * Loaders of EDB 10: the EDB 10 loaders, and for views, types, view columns and the database the
 * loaders PostgreSQL 10 uses. A new loader is created on every call.
 */
public class Edb10LoaderProvider implements ILoaderProvider {

    @Override
    public DboLoader<?, ?> getLoader(DatabaseObjectType type) {
        // A null type fails at this switch with a NullPointerException before any case is chosen.
        switch (type) {
        case AGGREGATE:
            return new Edb10AggregateLoader();
        case COLLATION:
            return new Edb10CollationLoader();
        case COLUMN:
            return new Edb10ColumnLoader();
        case CONSTRAINT:
            return new Edb10ConstraintLoader();
        case CONTAINER:
            return new Edb10ContainerLoader();
        case DATABASE:
            // Database, type and view use the PostgreSQL 10 loaders, and view columns and
            // materialized view columns use the 9.5 ones; every other listed kind has an EDB 10
            // loader.
            return new Postgre10DatabaseLoader();
        case DOMAIN:
            return new Edb10DomainLoader();
        case FOREIGN_TABLE:
            return new Edb10ForeignTableLoader();
        case FUNCTION:
            return getFunctionLoader();
        case INDEX:
            return new Edb10IndexLoader();
        case MATERIALIZED_VIEW:
            return new Edb10MaterializedViewLoader();
        case MATERIALIZED_VIEW_COLUMN:
            return new Postgre95MatViewColumnLoader();
        case RULE:
            return new Edb10RuleLoader();
        case SEQUENCE:
            return new Edb10SequenceLoader();
        case TABLE:
            return new Edb10TableLoader();
        case TABLE_PARTITIONING:
            return new Edb10PartitioningLoader();
        case TRIGGER:
            return new Edb10TriggerLoader();
        case TRIGGER_FUNCTION:
            return getTriggerFunctionLoader();
        case TYPE:
            return new Postgre10TypeLoader();
        case VIEW:
            return new Postgre10ViewLoader();
        case VIEW_COLUMN:
            return new Postgre95ViewColumnLoader();
        case PROCEDURE:
            return getProcedureLoader();
        case SYNONYM:
            return new Edb10SynonymLoader();
        case PACKAGE:
            return new Edb10PackageLoader();
        case PACKAGE_BODY:
            return new Edb10PackageBodyLoader();
        default:
            throw new UnsupportedOperationException("Not implemented for EDB: " + type);
        }
    }

    /**
     * A hook called from the FUNCTION case; like the other cases, each call builds a new loader
     * rather than reusing one.
     */
    protected DboLoader<?, ?> getFunctionLoader() {
        return new Edb10FunctionLoader();
    }

    protected DboLoader<?, ?> getTriggerFunctionLoader() {
        return new Edb10TriggerFunctionLoader();
    }

    protected DboLoader<?, ?> getProcedureLoader() {
        return new Edb10ProcedureLoader();
    }
}
