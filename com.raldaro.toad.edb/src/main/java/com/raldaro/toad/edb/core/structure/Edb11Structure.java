/*
 * Builds the fixed tree of object kinds shown for a server. The root lists databases, tablespaces,
 * roles, servers and parameters; a database holds schemas and languages; a schema holds twenty
 * kinds, from tables and views to packages and synonyms. Each node is a DboStructure that pairs a
 * base definition with two arrays: tree children as the second constructor argument and details as
 * the third. Most base definitions come from PgDboDefinitions, while schema, package member and
 * synonym entries come from this class and routine entries come from Edb11DboDefinitions and
 * EdbDboDefinitions.
 */
package com.raldaro.toad.edb.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboDefinition;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.edb.core.loaders.EdbPackageFunctionDetailLoader;
import com.raldaro.toad.edb.core.loaders.EdbPackageProcedureDetailLoader;
import com.raldaro.toad.edb.core.loaders.EdbPackageVariableDetailLoader;
import com.raldaro.toad.edb.core.loaders.EdbSchemaListLoader;
import com.raldaro.toad.edb.core.loaders.EdbSchemaObjectLoader;
import com.raldaro.toad.edb.core.loaders.EdbSynonymDetailListLoader;
import com.raldaro.toad.edb.core.loaders.EdbSynonymObjectLoader;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.structure.PgDboDefinitions;

public class Edb11Structure extends DboStructure {

    /**
     * The schema node uses its own list and object loaders instead of a PgDboDefinitions entry,
     * and SCHEMA_STRUCTURE wraps it with SCHEMA_CHILDREN.
     */
    public static final IDbStructDef SCHEMA = new DboStructure(ModelType.SCHEMA, new EdbSchemaListLoader(), new EdbSchemaObjectLoader());

    /**
     * The three package member definitions take a single loader plus the true flag, while
     * DETAIL_SYNONYMS passes true along with both a list and an object loader.
     */
    public static final IDbStructDef DETAIL_PACKAGE_PROCEDURE = new DboStructure(ModelType.PROCEDURE, new EdbPackageProcedureDetailLoader(), true);
    public static final IDbStructDef DETAIL_PACKAGE_FUNCTION = new DboStructure(ModelType.FUNCTION, new EdbPackageFunctionDetailLoader(), true);
    public static final IDbStructDef DETAIL_PACKAGE_VARIABLE = new DboStructure(ModelType.VARIABLE, new EdbPackageVariableDetailLoader(), true);
    public static final IDbStructDef DETAIL_SYNONYMS = new DboStructure(ModelType.SYNONYM, new EdbSynonymDetailListLoader(), new EdbSynonymObjectLoader(), true);
    /**
     * Static fields initialize in textual order, and a qualified reference such as
     * Edb11Structure.DETAIL_SYNONYMS to a field declared further down compiles but reads null, so
     * each array must stay below the constants it lists. Tables get eight detail kinds; foreign
     * tables keep five, without index, synonym and grant details.
     */
    private static final IDbStructDef[] TABLE_DETAIL_CHILDREN = {
            PgDboDefinitions.DETAIL_COLUMN,
            PgDboDefinitions.DETAIL_CONSTRAINT,
            PgDboDefinitions.DETAIL_TRIGGER,
            PgDboDefinitions.DETAIL_INDEX,
            Edb11Structure.DETAIL_SYNONYMS,
            PgDboDefinitions.DETAIL_GRANT,
            PgDboDefinitions.DETAIL_CHILD_TABLES,
            PgDboDefinitions.DETAIL_PARENT_TABLES};
    private static final IDbStructDef[] FOREIGN_TABLE_DETAIL_CHILDREN = {
            PgDboDefinitions.DETAIL_COLUMN,
            PgDboDefinitions.DETAIL_CONSTRAINT,
            PgDboDefinitions.DETAIL_TRIGGER,
            PgDboDefinitions.DETAIL_CHILD_TABLES,
            PgDboDefinitions.DETAIL_PARENT_TABLES};
    /**
     * Unlike every other kind, packages put variables, functions and procedures into the tree
     * children of PACKAGE_STRUCTURE and leave only synonyms as details.
     */
    private static final IDbStructDef[] EDB_PACKAGE_CHILDREN = {
            Edb11Structure.DETAIL_PACKAGE_VARIABLE,
            Edb11Structure.DETAIL_PACKAGE_FUNCTION,
            Edb11Structure.DETAIL_PACKAGE_PROCEDURE};
    /**
     * Leaf kinds pass the inherited EMPTY_CHILDREN as tree children, so a table opens only into
     * its detail list, not into sub-nodes.
     */
    private static final IDbStructDef TABLE_STRUCTURE = new DboStructure(PgDboDefinitions.TABLE, EMPTY_CHILDREN, TABLE_DETAIL_CHILDREN);
    private static final IDbStructDef FOREIGN_TABLE_STRUCTURE = new DboStructure(PgDboDefinitions.FOREIGN_TABLE, EMPTY_CHILDREN, FOREIGN_TABLE_DETAIL_CHILDREN);
    private static final IDbStructDef[] PACKAGE_DETAIL_CHILDREN = {Edb11Structure.DETAIL_SYNONYMS};
    private static final IDbStructDef PACKAGE_STRUCTURE = new DboStructure(EdbDboDefinitions.PACKAGE, EDB_PACKAGE_CHILDREN, PACKAGE_DETAIL_CHILDREN);

    private static final IDbStructDef[] VIEW_DETAIL_CHILDREN = {
            PgDboDefinitions.DETAIL_COLUMN,
            PgDboDefinitions.DETAIL_TRIGGER,
            PgDboDefinitions.DETAIL_GRANT,
            Edb11Structure.DETAIL_SYNONYMS};
    private static final IDbStructDef VIEW_STRUCTURE = new DboStructure(PgDboDefinitions.VIEW, EMPTY_CHILDREN, VIEW_DETAIL_CHILDREN);


    private static final IDbStructDef[] MATERIALIZED_VIEW_DETAIL_CHILDREN = {
            PgDboDefinitions.DETAIL_COLUMN,
            PgDboDefinitions.DETAIL_INDEX,
            PgDboDefinitions.DETAIL_GRANT,
            Edb11Structure.DETAIL_SYNONYMS};

    private static final IDbStructDef MATERIALIZED_VIEW_STRUCTURE = new DboStructure(PgDboDefinitions.MATERIALIZED_VIEW, EMPTY_CHILDREN, MATERIALIZED_VIEW_DETAIL_CHILDREN);

    private static final IDbStructDef[] FUNCTION_DETAIL_CHILDREN = {
            PgDboDefinitions.DETAIL_GRANT,
            Edb11Structure.DETAIL_SYNONYMS};

    private static final IDbStructDef FUNCTION_STRUCTURE = new DboStructure(Edb11DboDefinitions.FUNCTION, EMPTY_CHILDREN, FUNCTION_DETAIL_CHILDREN);

    private static final IDbStructDef[] TRIGGER_FUNCTION_DETAIL_CHILDREN = {
            PgDboDefinitions.DETAIL_GRANT,
            Edb11Structure.DETAIL_SYNONYMS};

    private static final IDbStructDef TRIGGER_FUNCTION_STRUCTURE = new DboStructure(Edb11DboDefinitions.TRIGGER_FUNCTION, EMPTY_CHILDREN, TRIGGER_FUNCTION_DETAIL_CHILDREN);

    /**
     * Indexes are the only node here whose details are index columns rather than grants or
     * synonyms.
     */
    private static final IDbStructDef[] INDEX_DETAIL_CHILDREN = {PgDboDefinitions.DETAIL_INDEX_COLUMN};
    private static final IDbStructDef INDEX_STRUCTURE = new DboStructure(PgDboDefinitions.INDEX, EMPTY_CHILDREN, INDEX_DETAIL_CHILDREN);

    private static final IDbStructDef[] AGGREGATE_DETAIL_CHILDREN = {
            PgDboDefinitions.DETAIL_GRANT,
            Edb11Structure.DETAIL_SYNONYMS};

    private static final IDbStructDef AGGREGATE_STRUCTURE = new DboStructure(PgDboDefinitions.AGGREGATE, EMPTY_CHILDREN, AGGREGATE_DETAIL_CHILDREN);

    private static final IDbStructDef[] SEQUENCE_DETAIL_CHILDREN = {Edb11Structure.DETAIL_SYNONYMS};
    private static final IDbStructDef SEQUENCE_STRUCTURE = new DboStructure(PgDboDefinitions.SEQUENCE, EMPTY_CHILDREN, SEQUENCE_DETAIL_CHILDREN);

    private static final IDbStructDef[] TYPE_DETAIL_CHILDREN = {Edb11Structure.DETAIL_SYNONYMS};
    private static final IDbStructDef TYPE_STRUCTURE = new DboStructure(PgDboDefinitions.TYPE, EMPTY_CHILDREN, TYPE_DETAIL_CHILDREN);

    private static final IDbStructDef[] DOMAIN_DETAIL_CHILDREN = {Edb11Structure.DETAIL_SYNONYMS};
    private static final IDbStructDef DOMAIN_STRUCTURE = new DboStructure(PgDboDefinitions.DOMAIN, EMPTY_CHILDREN, DOMAIN_DETAIL_CHILDREN);

    private static final IDbStructDef[] PROCEDURE_DETAIL_CHILDREN = {Edb11Structure.DETAIL_SYNONYMS};
    private static final IDbStructDef PROCEDURE_STRUCTURE = new DboStructure(Edb11DboDefinitions.PROCEDURE, EMPTY_CHILDREN, PROCEDURE_DETAIL_CHILDREN);

    private static final IDbStructDef[] SYNONYM_DETAIL_CHILDREN = {Edb11Structure.DETAIL_SYNONYMS};
    /**
     * Synonym nodes list synonym details too, through the same DETAIL_SYNONYMS shared with tables,
     * views, packages, routines, sequences, aggregates, types and domains.
     */
    private static final IDbStructDef SYNOYNM_STRUCTURE = new DboStructure(EdbDboDefinitions.SYNONYM, EMPTY_CHILDREN, SYNONYM_DETAIL_CHILDREN);

    /**
     * Trigger, constraint, rule, collation, database column and enum entries go in as plain
     * PgDboDefinitions constants with no child or detail arrays added here; the rest use the
     * wrapped structures built above.
     */
    private static final IDbStructDef[] SCHEMA_CHILDREN = {
        Edb11Structure.TABLE_STRUCTURE,
        Edb11Structure.FOREIGN_TABLE_STRUCTURE,
        Edb11Structure.VIEW_STRUCTURE,
        Edb11Structure.MATERIALIZED_VIEW_STRUCTURE,
        Edb11Structure.SEQUENCE_STRUCTURE,
        Edb11Structure.FUNCTION_STRUCTURE,
        Edb11Structure.TRIGGER_FUNCTION_STRUCTURE,
        PgDboDefinitions.TRIGGER,
        PgDboDefinitions.CONSTRAINT,
        Edb11Structure.INDEX_STRUCTURE,
        Edb11Structure.AGGREGATE_STRUCTURE,
        Edb11Structure.TYPE_STRUCTURE,
        Edb11Structure.DOMAIN_STRUCTURE,
        PgDboDefinitions.RULE,
        PgDboDefinitions.COLLATION,
        Edb11Structure.PACKAGE_STRUCTURE,
        Edb11Structure.PROCEDURE_STRUCTURE,
        Edb11Structure.SYNOYNM_STRUCTURE,
        PgDboDefinitions.DATABASE_COLUMN,
        PgDboDefinitions.ENUM};
    /**
     * Schema and database nodes have only tree children; their detail arrays are empty.
     */
    private static final DboStructure SCHEMA_STRUCTURE = new DboStructure(Edb11Structure.SCHEMA, Edb11Structure.SCHEMA_CHILDREN, Edb11Structure.EMPTY_CHILDREN);

    private static final IDbStructDef[] DATABASE_CHILDREN = {Edb11Structure.SCHEMA_STRUCTURE, PgDboDefinitions.LANGUAGE};
    private static final DboStructure DATABASE_STRUCTURE = new DboStructure(PgDboDefinitions.DATABASE, Edb11Structure.DATABASE_CHILDREN, Edb11Structure.EMPTY_CHILDREN);

    /**
     * Roles reverse this: no tree children, with ROLE_ROLE and PRIVILEGES shown as details.
     */
    private static final IDbStructDef[] ROLE_DETAIL_CHILDREN = {PgDboDefinitions.ROLE_ROLE, PgDboDefinitions.PRIVILEGES};
    private static final IDbStructDef ROLE_STRUCTURE = new DboStructure(PgDboDefinitions.ROLE, Edb11Structure.EMPTY_CHILDREN, Edb11Structure.ROLE_DETAIL_CHILDREN);

    /**
     * PARAMETER appears under the server node and again directly under the root, so one definition
     * object is reachable from two parents.
     */
    private static final IDbStructDef[] SERVER_CHILDREN = {PgDboDefinitions.PARAMETER};
    public static final IDbStructDef SERVER_STRUCTURE = new DboStructure(PgDboDefinitions.SERVER, Edb11Structure.SERVER_CHILDREN, EMPTY_CHILDREN);

    /**
     * A full path runs from the root through DATABASE_STRUCTURE and SCHEMA_STRUCTURE to a kind
     * such as TABLE_STRUCTURE, then into its detail list.
     */
    private static final IDbStructDef[] ROOT_CHILDREN =
    {       Edb11Structure.DATABASE_STRUCTURE,
            PgDboDefinitions.TABLESPACE,
            Edb11Structure.ROLE_STRUCTURE,
            Edb11Structure.SERVER_STRUCTURE,
            PgDboDefinitions.PARAMETER};

    /**
     * The JVM initializes LazyHolder only when getInstance first reads INSTANCE, so the root is
     * built once, on first use and without locks, after the outer class's static arrays exist.
     */
    private static class LazyHolder {

        private static final Edb11Structure INSTANCE = new Edb11Structure();
    }

    public static Edb11Structure getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The root wraps DboDefinition.EMPTY with ROOT_CHILDREN as tree children and no details; the
     * private constructor leaves LazyHolder as the only creator.
     */
    private Edb11Structure() {
        super(DboDefinition.EMPTY, ROOT_CHILDREN, Edb11Structure.EMPTY_CHILDREN);
    }
}
