/*
 * Builds a fixed tree of structure definitions for a PostgreSQL server, running from the root down
 * through databases and schemas to the object kinds each schema holds. Each node is a DboStructure
 * made of three parts: a definition from PgDboDefinitions, an array passed as its children and an
 * array passed as its detail children. Leaf kinds with nothing below them go into the arrays as
 * bare definitions. All fields are static and are built in declaration order during class
 * initialization, so every array must be declared above the node that uses it. The finished root
 * is exposed as one shared instance.
 */
package com.raldaro.toad.postgre.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboDefinition;
import com.raldaro.toad.core.structure.DboStructure;

public class PgStructure extends DboStructure {
    /**
     * Detail kinds shown for a table; the foreign-table list below is the same set without the
     * index and grant entries.
     */
    private static final IDbStructDef[] TABLE_DETAIL_CHILDREN = { PgDboDefinitions.DETAIL_COLUMN
            , PgDboDefinitions.DETAIL_CONSTRAINT, PgDboDefinitions.DETAIL_TRIGGER
            , PgDboDefinitions.DETAIL_INDEX, PgDboDefinitions.DETAIL_GRANT
            , PgDboDefinitions.DETAIL_CHILD_TABLES, PgDboDefinitions.DETAIL_PARENT_TABLES };
    private static final IDbStructDef[] FOREIGN_TABLE_DETAIL_CHILDREN = { PgDboDefinitions.DETAIL_COLUMN
        , PgDboDefinitions.DETAIL_CONSTRAINT
        , PgDboDefinitions.DETAIL_TRIGGER
        , PgDboDefinitions.DETAIL_CHILD_TABLES
        , PgDboDefinitions.DETAIL_PARENT_TABLES };
    /**
     * Tables and foreign tables get EMPTY_CHILDREN as children, so everything under them comes
     * through the detail array.
     */
    public static final IDbStructDef TABLE_STRUCTURE = new DboStructure(
            PgDboDefinitions.TABLE, EMPTY_CHILDREN, TABLE_DETAIL_CHILDREN);
    public static final IDbStructDef FOREIGN_TABLE_STRUCTURE = new DboStructure(PgDboDefinitions.FOREIGN_TABLE
            , EMPTY_CHILDREN, FOREIGN_TABLE_DETAIL_CHILDREN);

    private static final IDbStructDef[] VIEW_DETAIL_CHILDREN = { PgDboDefinitions.DETAIL_COLUMN
            , PgDboDefinitions.DETAIL_TRIGGER, PgDboDefinitions.DETAIL_GRANT };
    public static final IDbStructDef VIEW_STRUCTURE = new DboStructure(
            PgDboDefinitions.VIEW, EMPTY_CHILDREN, VIEW_DETAIL_CHILDREN);

    private static final IDbStructDef[] MATERIALIZED_VIEW_DETAIL_CHILDREN = { PgDboDefinitions.DETAIL_COLUMN
            , PgDboDefinitions.DETAIL_INDEX, PgDboDefinitions.DETAIL_GRANT };
    public static final IDbStructDef MATERIALIZED_VIEW_STRUCTURE = new DboStructure(
            PgDboDefinitions.MATERIALIZED_VIEW, EMPTY_CHILDREN, MATERIALIZED_VIEW_DETAIL_CHILDREN);

    private static final IDbStructDef[] FUNCTION_DETAIL_CHILDREN = { PgDboDefinitions.DETAIL_GRANT };
    public static final IDbStructDef FUNCTION_STRUCTURE = new DboStructure(
            PgDboDefinitions.FUNCTION, EMPTY_CHILDREN, FUNCTION_DETAIL_CHILDREN);

    private static final IDbStructDef[] TRIGGER_FUNCTION_DETAIL_CHILDREN = { PgDboDefinitions.DETAIL_GRANT };
    public static final IDbStructDef TRIGGER_FUNCTION_STRUCTURE = new DboStructure(
            PgDboDefinitions.TRIGGER_FUNCTION, EMPTY_CHILDREN, TRIGGER_FUNCTION_DETAIL_CHILDREN);

    private static final IDbStructDef[] INDEX_DETAIL_CHILDREN = { PgDboDefinitions.DETAIL_INDEX_COLUMN };
    public static final IDbStructDef INDEX_STRUCTURE = new DboStructure(
            PgDboDefinitions.INDEX, EMPTY_CHILDREN, INDEX_DETAIL_CHILDREN);

    private static final IDbStructDef[] AGGREGATE_DETAIL_CHILDREN = { PgDboDefinitions.DETAIL_GRANT };
    public static final IDbStructDef AGGREGATE_STRUCTURE = new DboStructure(
            PgDboDefinitions.AGGREGATE, EMPTY_CHILDREN, AGGREGATE_DETAIL_CHILDREN);

    /**
     * Every kind a schema can hold; kinds with their own detail arrays enter as the structures
     * built above, the rest as plain definitions.
     */
    private static final IDbStructDef[] SCHEMA_CHILDREN = { TABLE_STRUCTURE, FOREIGN_TABLE_STRUCTURE
            , VIEW_STRUCTURE, MATERIALIZED_VIEW_STRUCTURE, PgDboDefinitions.SEQUENCE
            , FUNCTION_STRUCTURE, TRIGGER_FUNCTION_STRUCTURE
            , PgDboDefinitions.TRIGGER, PgDboDefinitions.CONSTRAINT, INDEX_STRUCTURE
            , AGGREGATE_STRUCTURE, PgDboDefinitions.TYPE, PgDboDefinitions.DOMAIN
            , PgDboDefinitions.RULE, PgDboDefinitions.COLLATION, PgDboDefinitions.DATABASE_COLUMN
            , PgDboDefinitions.ENUM };
    /**
     * Private, so the schema node is reachable only as a child of DATABASE_STRUCTURE.
     */
    private static final DboStructure SCHEMA_STRUCTURE = new DboStructure(
            PgDboDefinitions.SCHEMA, SCHEMA_CHILDREN, EMPTY_CHILDREN);

    private static final IDbStructDef[] DATABASE_CHILDREN = { SCHEMA_STRUCTURE
            , PgDboDefinitions.LANGUAGE };
    public static final DboStructure DATABASE_STRUCTURE = new DboStructure(
            PgDboDefinitions.DATABASE, DATABASE_CHILDREN, EMPTY_CHILDREN);

    private static final IDbStructDef[] ROLE_DETAIL_CHILDREN = { PgDboDefinitions.ROLE_ROLE
            , PgDboDefinitions.PRIVILEGES };
    public static final IDbStructDef ROLE_STRUCTURE = new DboStructure(
            PgDboDefinitions.ROLE, EMPTY_CHILDREN, ROLE_DETAIL_CHILDREN);

    /**
     * PARAMETER appears here under each server and again directly under the root in ROOT_CHILDREN.
     */
    private static final IDbStructDef[] SERVER_CHILDREN = { PgDboDefinitions.PARAMETER };
    public static final IDbStructDef SERVER_STRUCTURE = new DboStructure(
            PgDboDefinitions.SERVER, SERVER_CHILDREN, EMPTY_CHILDREN);

    private static final IDbStructDef[] ROOT_CHILDREN = { DATABASE_STRUCTURE
            , PgDboDefinitions.TABLESPACE, ROLE_STRUCTURE, SERVER_STRUCTURE, PgDboDefinitions.PARAMETER };

    /**
     * Must stay below ROOT_CHILDREN: the constructor reads that array, and a field declared later
     * would still be null when this initializer runs.
     */
    public static final IDbStructDef INSTANCE = new PgStructure();

    /**
     * Private so the root exists once; it uses DboDefinition.EMPTY as its definition and has no
     * detail children.
     */
    private PgStructure() {
        super(DboDefinition.EMPTY, ROOT_CHILDREN, EMPTY_CHILDREN);
    }

    public static IDbStructDef getInstance() {
        return INSTANCE;
    }
}
