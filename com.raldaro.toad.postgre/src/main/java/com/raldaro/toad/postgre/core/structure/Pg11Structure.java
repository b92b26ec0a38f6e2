/*
 * Builds the PostgreSQL 11 object tree as nested DboStructure nodes, each taking a definition, an
 * array of tree children and an array of detail children. The root, INSTANCE, holds databases,
 * tablespaces, roles, servers and parameters; a database holds schemas and languages; a schema
 * holds every object kind. Object kinds that need detail entries such as columns or grants are
 * wrapped here around the plain definitions from PgDboDefinitions and Pg11DboDefinitions. Static
 * fields initialise top to bottom, so each array must be declared above the structure that uses
 * it, or that structure would receive null.
 */
package com.raldaro.toad.postgre.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboDefinition;
import com.raldaro.toad.core.structure.DboStructure;

public class Pg11Structure extends DboStructure {

    /**
     * A table's detail children in this order; the foreign-table list below is the same minus
     * DETAIL_INDEX and DETAIL_GRANT.
     */
    private static final IDbStructDef[] TABLE_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.DETAIL_COLUMN,
            PgDboDefinitions.DETAIL_CONSTRAINT,
            PgDboDefinitions.DETAIL_TRIGGER,
            PgDboDefinitions.DETAIL_INDEX,
            PgDboDefinitions.DETAIL_GRANT,
            PgDboDefinitions.DETAIL_CHILD_TABLES,
            PgDboDefinitions.DETAIL_PARENT_TABLES
    };

    private static final IDbStructDef[] FOREIGN_TABLE_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.DETAIL_COLUMN,
            PgDboDefinitions.DETAIL_CONSTRAINT,
            PgDboDefinitions.DETAIL_TRIGGER,
            PgDboDefinitions.DETAIL_CHILD_TABLES,
            PgDboDefinitions.DETAIL_PARENT_TABLES
    };

    /**
     * Tables get no tree children from EMPTY_CHILDREN, which is inherited; columns, constraints
     * and the rest appear only as detail children around the plain TABLE definition.
     */
    public static final IDbStructDef TABLE_STRUCTURE = new DboStructure(
            PgDboDefinitions.TABLE,
            EMPTY_CHILDREN,
            TABLE_DETAIL_CHILDREN);

    public static final IDbStructDef FOREIGN_TABLE_STRUCTURE = new DboStructure(
            PgDboDefinitions.FOREIGN_TABLE,
            EMPTY_CHILDREN,
            FOREIGN_TABLE_DETAIL_CHILDREN);

    /**
     * Views get columns, triggers and grants; materialized views below swap triggers for indexes.
     */
    private static final IDbStructDef[] VIEW_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.DETAIL_COLUMN,
            PgDboDefinitions.DETAIL_TRIGGER,
            PgDboDefinitions.DETAIL_GRANT
    };

    public static final IDbStructDef VIEW_STRUCTURE = new DboStructure(
            PgDboDefinitions.VIEW,
            EMPTY_CHILDREN,
            VIEW_DETAIL_CHILDREN);

    private static final IDbStructDef[] MATERIALIZED_VIEW_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.DETAIL_COLUMN,
            PgDboDefinitions.DETAIL_INDEX,
            PgDboDefinitions.DETAIL_GRANT
    };

    public static final IDbStructDef MATERIALIZED_VIEW_STRUCTURE = new DboStructure(
            PgDboDefinitions.MATERIALIZED_VIEW,
            EMPTY_CHILDREN,
            MATERIALIZED_VIEW_DETAIL_CHILDREN);

    /**
     * Procedure, function and trigger function each get their own one-element grant array and take
     * their definitions from Pg11DboDefinitions, so the Pg11 list loaders are the ones in use.
     */
    private static final IDbStructDef[] PROCEDURE_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.DETAIL_GRANT
    };

    public static final IDbStructDef PROCEDURE_STRUCTURE = new DboStructure(
            Pg11DboDefinitions.PROCEDURE,
            EMPTY_CHILDREN,
            PROCEDURE_DETAIL_CHILDREN);

    private static final IDbStructDef[] FUNCTION_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.DETAIL_GRANT
    };

    public static final IDbStructDef FUNCTION_STRUCTURE = new DboStructure(
            Pg11DboDefinitions.FUNCTION,
            EMPTY_CHILDREN,
            FUNCTION_DETAIL_CHILDREN);

    private static final IDbStructDef[] TRIGGER_FUNCTION_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.DETAIL_GRANT
    };

    public static final IDbStructDef TRIGGER_FUNCTION_STRUCTURE = new DboStructure(
            Pg11DboDefinitions.TRIGGER_FUNCTION,
            EMPTY_CHILDREN,
            TRIGGER_FUNCTION_DETAIL_CHILDREN);

    /**
     * Indexes show their columns through DETAIL_INDEX_COLUMN, which has no object loader.
     */
    private static final IDbStructDef[] INDEX_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.DETAIL_INDEX_COLUMN
    };

    public static final IDbStructDef INDEX_STRUCTURE = new DboStructure(
            PgDboDefinitions.INDEX,
            EMPTY_CHILDREN,
            INDEX_DETAIL_CHILDREN);

    private static final IDbStructDef[] AGGREGATE_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.DETAIL_GRANT
    };

    public static final IDbStructDef AGGREGATE_STRUCTURE = new DboStructure(
            PgDboDefinitions.AGGREGATE,
            EMPTY_CHILDREN,
            AGGREGATE_DETAIL_CHILDREN);
    //TYPE_STRUCTURE - no children for detail tabs

    private static final IDbStructDef[] SCHEMA_CHILDREN = new IDbStructDef[]{
            TABLE_STRUCTURE,
            FOREIGN_TABLE_STRUCTURE,
            VIEW_STRUCTURE,
            MATERIALIZED_VIEW_STRUCTURE,
            PgDboDefinitions.SEQUENCE,
            PROCEDURE_STRUCTURE,
            FUNCTION_STRUCTURE,
            TRIGGER_FUNCTION_STRUCTURE,
            PgDboDefinitions.TRIGGER,
            PgDboDefinitions.CONSTRAINT,
            INDEX_STRUCTURE,
            AGGREGATE_STRUCTURE,
            PgDboDefinitions.TYPE,
            PgDboDefinitions.DOMAIN,
            PgDboDefinitions.RULE,
            PgDboDefinitions.COLLATION,
            PgDboDefinitions.DATABASE_COLUMN,
            PgDboDefinitions.ENUM
    };

    /**
     * The schema node expands into SCHEMA_CHILDREN in its declared order; sequence, trigger,
     * constraint, type, domain, rule, collation, database column and enum go in as plain
     * definitions without detail children, while the others use the structures built above.
     */
    private static final DboStructure SCHEMA_STRUCTURE = new DboStructure(
            PgDboDefinitions.SCHEMA,
            SCHEMA_CHILDREN,
            EMPTY_CHILDREN);

    /**
     * A database expands into schemas and languages; SCHEMA_STRUCTURE must already be set here, so
     * it is declared above.
     */
    private static final IDbStructDef[] DATABASE_CHILDREN = new IDbStructDef[]{
            SCHEMA_STRUCTURE,
            PgDboDefinitions.LANGUAGE
    };

    public static final DboStructure DATABASE_STRUCTURE = new DboStructure(
            PgDboDefinitions.DATABASE,
            DATABASE_CHILDREN,
            EMPTY_CHILDREN);

    /**
     * Member roles and privileges of a role are detail children, not tree nodes.
     */
    private static final IDbStructDef[] ROLE_DETAIL_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.ROLE_ROLE,
            PgDboDefinitions.PRIVILEGES
    };

    public static final IDbStructDef ROLE_STRUCTURE = new DboStructure(
            PgDboDefinitions.ROLE,
            EMPTY_CHILDREN,
            ROLE_DETAIL_CHILDREN);

    /**
     * The server node lists PARAMETER as its only tree child; the same definition object also sits
     * directly under the root.
     */
    private static final IDbStructDef[] SERVER_CHILDREN = new IDbStructDef[]{
            PgDboDefinitions.PARAMETER
    };

    public static final IDbStructDef SERVER_STRUCTURE = new DboStructure(
            PgDboDefinitions.SERVER,
            SERVER_CHILDREN,
            EMPTY_CHILDREN);

    /**
     * The root's top-level nodes in this order.
     */
    private static final IDbStructDef[] ROOT_CHILDREN = new IDbStructDef[]{
            DATABASE_STRUCTURE,
            PgDboDefinitions.TABLESPACE,
            ROLE_STRUCTURE,
            SERVER_STRUCTURE,
            PgDboDefinitions.PARAMETER
    };

    /**
     * INSTANCE must stay below ROOT_CHILDREN, since the constructor reads that field during static
     * initialisation and would pass null if it came first.
     */
    public static final IDbStructDef INSTANCE = new Pg11Structure();

    private Pg11Structure() {
        // The root uses DboDefinition.EMPTY in place of an object definition and has no detail
        // children.
        super(DboDefinition.EMPTY, ROOT_CHILDREN, EMPTY_CHILDREN);
    }

    /**
     * Returns the same root on every call; the whole tree is built once, when the class is loaded.
     */
    public static IDbStructDef getInstance() {
        return INSTANCE;
    }
}
