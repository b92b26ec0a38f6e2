/*
 * Maps each object type to a newly created loader for EDB 9.6. EDB loaders handle aggregates,
 * collations, columns, constraints, containers, domains, foreign tables, functions, indexes,
 * procedures, synonyms, packages and package bodies. The database, materialized views and their
 * columns, rules, sequences, tables, triggers, trigger functions, types, views and view columns
 * use the PostgreSQL 9.6 loaders. Unlike the EDB 10 provider, every case constructs its loader
 * directly, with no overridable hooks.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96DatabaseLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96MatViewColumnLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96MaterializedViewLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96RuleLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96SequenceLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96TableLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96TriggerFunctionLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96TriggerLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96TypeLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96ViewColumnLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96ViewLoader;

/**
 * Loaders of EDB 9.6: the EDB loaders where EDB has its own, the PostgreSQL 9.6 loaders for the
 * object kinds EDB shares with PostgreSQL unchanged. A new loader is created on every call.
 */
public class Edb96LoaderProvider implements ILoaderProvider {

    @Override
    public DboLoader<?, ?> getLoader(DatabaseObjectType type) {
        // A null type fails at this switch with a NullPointerException before any case is chosen.
        switch (type) {
        case AGGREGATE:
            return new Edb96AggregateLoader();
        case COLLATION:
            return new Edb96CollationLoader();
        case COLUMN:
            return new Edb96ColumnLoader();
        case CONSTRAINT:
            return new Edb96ConstraintLoader();
        case CONTAINER:
            return new Edb96ContainerLoader();
        case DATABASE:
            return new Postgre96DatabaseLoader();
        case DOMAIN:
            return new Edb96DomainLoader();
        case FOREIGN_TABLE:
            return new Edb96ForeignTableLoader();
        case FUNCTION:
            return new Edb96FunctionLoader();
        case INDEX:
            return new Edb96IndexLoader();
        case MATERIALIZED_VIEW:
            return new Postgre96MaterializedViewLoader();
        case MATERIALIZED_VIEW_COLUMN:
            return new Postgre96MatViewColumnLoader();
        case RULE:
            return new Postgre96RuleLoader();
        case SEQUENCE:
            return new Postgre96SequenceLoader();
        case TABLE:
            return new Postgre96TableLoader();
        case TRIGGER:
            return new Postgre96TriggerLoader();
        case TRIGGER_FUNCTION:
            return new Postgre96TriggerFunctionLoader();
        case TYPE:
            return new Postgre96TypeLoader();
        case VIEW:
            return new Postgre96ViewLoader();
        case VIEW_COLUMN:
            return new Postgre96ViewColumnLoader();
        case PROCEDURE:
            return new Edb96ProcedureLoader();
        case SYNONYM:
            return new Edb96SynonymLoader();
        case PACKAGE:
            return new Edb96PackageLoader();
        case PACKAGE_BODY:
            return new Edb96PackageBodyLoader();
        default:
            // TABLE_PARTITIONING has no case here, unlike in the EDB 10 provider, so a request for
            // it ends here with a message naming that type.
            throw new UnsupportedOperationException("Not implemented for EDB 9.6: " + type);
        }
    }
}
