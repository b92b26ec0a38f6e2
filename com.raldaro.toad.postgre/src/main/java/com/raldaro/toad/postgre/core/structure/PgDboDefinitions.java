/*
 * Defines one shared node definition per PostgreSQL object kind, tying a ModelType to a loader
 * that lists objects of that kind and, for most kinds, to a loader for a single object. The
 * constants are built once when the class loads, and one instance can sit in several places in
 * Pg11Structure; DETAIL_COLUMN, for example, appears under tables, foreign tables, views and
 * materialized views. Four constructor shapes occur: with or without an object loader, and with or
 * without a trailing true. Only the DETAIL_ entries pass that true, and Pg11Structure uses them
 * only in detail-child arrays.
 */
package com.raldaro.toad.postgre.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.loader.PgAggregateListLoader;
import com.raldaro.toad.postgre.loader.PgAggregateObjectLoader;
import com.raldaro.toad.postgre.loader.PgChildForeignKeyTableLinkDetailListLoader;
import com.raldaro.toad.postgre.loader.PgCollationListLoader;
import com.raldaro.toad.postgre.loader.PgCollationObjectLoader;
import com.raldaro.toad.postgre.loader.PgColumnDetailListLoader;
import com.raldaro.toad.postgre.loader.PgColumnListLoader;
import com.raldaro.toad.postgre.loader.PgColumnObjectLoader;
import com.raldaro.toad.postgre.loader.PgConstraintDetailListLoader;
import com.raldaro.toad.postgre.loader.PgConstraintListLoader;
import com.raldaro.toad.postgre.loader.PgConstraintObjectLoader;
import com.raldaro.toad.postgre.loader.PgDatabaseListLoader;
import com.raldaro.toad.postgre.loader.PgDatabaseObjectLoader;
import com.raldaro.toad.postgre.loader.PgDomainListLoader;
import com.raldaro.toad.postgre.loader.PgDomainObjectLoader;
import com.raldaro.toad.postgre.loader.PgEnumListLoader;
import com.raldaro.toad.postgre.loader.PgForeignTableListLoader;
import com.raldaro.toad.postgre.loader.PgForeignTableObjectLoader;
import com.raldaro.toad.postgre.loader.PgFunctionListLoader;
import com.raldaro.toad.postgre.loader.PgFunctionObjectLoader;
import com.raldaro.toad.postgre.loader.PgGrantDetailListLoader;
import com.raldaro.toad.postgre.loader.PgIndexColumnDetailListLoader;
import com.raldaro.toad.postgre.loader.PgIndexDetailLoader;
import com.raldaro.toad.postgre.loader.PgIndexListLoader;
import com.raldaro.toad.postgre.loader.PgIndexObjectLoader;
import com.raldaro.toad.postgre.loader.PgLanguageListLoader;
import com.raldaro.toad.postgre.loader.PgMViewListLoader;
import com.raldaro.toad.postgre.loader.PgMViewObjectLoader;
import com.raldaro.toad.postgre.loader.PgParamterListLoader;
import com.raldaro.toad.postgre.loader.PgParentForeignKeyTableLinkDetailListLoader;
import com.raldaro.toad.postgre.loader.PgRoleDetailListLoader;
import com.raldaro.toad.postgre.loader.PgRoleListLoader;
import com.raldaro.toad.postgre.loader.PgRoleObjectLoader;
import com.raldaro.toad.postgre.loader.PgRolePrivilegesDetailListLoader;
import com.raldaro.toad.postgre.loader.PgRuleListLoader;
import com.raldaro.toad.postgre.loader.PgRuleObjectLoader;
import com.raldaro.toad.postgre.loader.PgSchemaListLoader;
import com.raldaro.toad.postgre.loader.PgSchemaObjectLoader;
import com.raldaro.toad.postgre.loader.PgSequenceListLoader;
import com.raldaro.toad.postgre.loader.PgSequenceObjectLoader;
import com.raldaro.toad.postgre.loader.PgServerListLoader;
import com.raldaro.toad.postgre.loader.PgServerObjectLoader;
import com.raldaro.toad.postgre.loader.PgTableListLoader;
import com.raldaro.toad.postgre.loader.PgTableObjectLoader;
import com.raldaro.toad.postgre.loader.PgTablespacesListLoader;
import com.raldaro.toad.postgre.loader.PgTablespacesObjectLoader;
import com.raldaro.toad.postgre.loader.PgTriggerDetailListLoader;
import com.raldaro.toad.postgre.loader.PgTriggerFunctionListLoader;
import com.raldaro.toad.postgre.loader.PgTriggerListLoader;
import com.raldaro.toad.postgre.loader.PgTriggerObjectLoader;
import com.raldaro.toad.postgre.loader.PgTypeListLoader;
import com.raldaro.toad.postgre.loader.PgTypeObjectLoader;
import com.raldaro.toad.postgre.loader.PgViewListLoader;
import com.raldaro.toad.postgre.loader.PgViewObjectLoader;

public class PgDboDefinitions {

    /**
     * Pg11Structure wraps this in DATABASE_STRUCTURE to give it schema and language children.
     */
    public static final IDbStructDef DATABASE = new DboStructure(
            ModelType.DATABASE,
            new PgDatabaseListLoader(),
            new PgDatabaseObjectLoader()
    );

    public static final IDbStructDef SCHEMA = new DboStructure(
            ModelType.SCHEMA,
            new PgSchemaListLoader(),
            new PgSchemaObjectLoader());

    /**
     * Plain table definition; Pg11Structure wraps it in TABLE_STRUCTURE to attach detail children,
     * and FOREIGN_TABLE below in FOREIGN_TABLE_STRUCTURE.
     */
    public static final IDbStructDef TABLE = new DboStructure(
            ModelType.TABLE,
            new PgTableListLoader(),
            new PgTableObjectLoader());
    public static final IDbStructDef FOREIGN_TABLE = new DboStructure(
            ModelType.FOREIGN_TABLE,
            new PgForeignTableListLoader(),
            new PgForeignTableObjectLoader());
    /**
     * Lists the columns of one selected object through a detail loader. DATABASE_COLUMN below
     * shares the model type and object loader class, but it lists through PgColumnListLoader, has
     * no trailing true, and is a schema child rather than a detail child.
     */
    public static final IDbStructDef DETAIL_COLUMN = new DboStructure(
            ModelType.COLUMN,
            new PgColumnDetailListLoader(),
            new PgColumnObjectLoader(),
            true);
    public static final IDbStructDef DATABASE_COLUMN = new DboStructure(
            ModelType.COLUMN,
            new PgColumnListLoader(),
            new PgColumnObjectLoader());
    /**
     * Unlike DETAIL_COLUMN, index columns get a list loader only, with no object loader.
     */
    public static final IDbStructDef DETAIL_INDEX_COLUMN = new DboStructure(
            ModelType.COLUMN,
            new PgIndexColumnDetailListLoader(),
            true);
    /**
     * Shares PgConstraintObjectLoader with CONSTRAINT but lists through a detail loader; it is
     * placed under tables and foreign tables.
     */
    public static final IDbStructDef DETAIL_CONSTRAINT = new DboStructure(
            ModelType.CONSTRAINT,
            new PgConstraintDetailListLoader(),
            new PgConstraintObjectLoader(),
            true);
    /**
     * Shares PgTriggerObjectLoader with TRIGGER; it appears in the details of tables, foreign
     * tables and views.
     */
    public static final IDbStructDef DETAIL_TRIGGER = new DboStructure(
            ModelType.TRIGGER,
            new PgTriggerDetailListLoader(),
            new PgTriggerObjectLoader(),
            true);
    /**
     * Unlike INDEX, this has no object loader; it serves the details of tables and materialized
     * views.
     */
    public static final IDbStructDef DETAIL_INDEX = new DboStructure(
            ModelType.INDEX,
            new PgIndexDetailLoader(),
            true);
    /**
     * Grants are detail children of tables, views, materialized views, procedures, functions,
     * trigger functions and aggregates, but not of foreign tables.
     */
    public static final IDbStructDef DETAIL_GRANT = new DboStructure(
            ModelType.GRANT,
            new PgGrantDetailListLoader(),
            true);
    /**
     * The child and parent foreign-key link lists use separate model types and loaders, and both
     * appear only in table and foreign-table details.
     */
    public static final IDbStructDef DETAIL_CHILD_TABLES = new DboStructure(
            ModelType.CHILD_FOREIGN_TABLE_LINK,
            new PgChildForeignKeyTableLinkDetailListLoader(),
            true);
    public static final IDbStructDef DETAIL_PARENT_TABLES = new DboStructure(
            ModelType.PARENT_FOREIGN_TABLE_LINK,
            new PgParentForeignKeyTableLinkDetailListLoader(),
            true);
    public static final IDbStructDef VIEW = new DboStructure(
            ModelType.VIEW,
            new PgViewListLoader(),
            new PgViewObjectLoader());
    public static final IDbStructDef MATERIALIZED_VIEW = new DboStructure(
            ModelType.MATERIALIZED_VIEW,
            new PgMViewListLoader(),
            new PgMViewObjectLoader());
    public static final IDbStructDef SEQUENCE = new DboStructure(
            ModelType.SEQUENCE,
            new PgSequenceListLoader(),
            new PgSequenceObjectLoader());
    /**
     * Pg11Structure does not use this entry; it takes FUNCTION and TRIGGER_FUNCTION from
     * Pg11DboDefinitions, whose list loaders differ while PgFunctionObjectLoader is the same
     * class.
     */
    public static final IDbStructDef FUNCTION = new DboStructure(
            ModelType.FUNCTION,
            new PgFunctionListLoader(),
            new PgFunctionObjectLoader());
    /**
     * The object loader is the same class as FUNCTION's, so only the list loader separates trigger
     * functions from functions.
     */
    public static final IDbStructDef TRIGGER_FUNCTION = new DboStructure(
            ModelType.TRIGGER_FUNCTION,
            new PgTriggerFunctionListLoader(),
            new PgFunctionObjectLoader());
    /**
     * Schema-level trigger list; it differs from DETAIL_TRIGGER in its list loader and in having
     * no trailing true.
     */
    public static final IDbStructDef TRIGGER = new DboStructure(
            ModelType.TRIGGER,
            new PgTriggerListLoader(),
            new PgTriggerObjectLoader());
    public static final IDbStructDef CONSTRAINT = new DboStructure(
            ModelType.CONSTRAINT,
            new PgConstraintListLoader(),
            new PgConstraintObjectLoader());
    public static final IDbStructDef INDEX = new DboStructure(
            ModelType.INDEX,
            new PgIndexListLoader(),
            new PgIndexObjectLoader());
    public static final IDbStructDef AGGREGATE = new DboStructure(
            ModelType.AGGREGATE,
            new PgAggregateListLoader(),
            new PgAggregateObjectLoader());
    public static final IDbStructDef TYPE = new DboStructure(
            ModelType.TYPE,
            new PgTypeListLoader(),
            new PgTypeObjectLoader());
    public static final IDbStructDef DOMAIN = new DboStructure(
            ModelType.DOMAIN,
            new PgDomainListLoader(),
            new PgDomainObjectLoader());
    public static final IDbStructDef RULE = new DboStructure(
            ModelType.RULE,
            new PgRuleListLoader(),
            new PgRuleObjectLoader());
    /**
     * Languages, like ROLE_ROLE, PRIVILEGES, PARAMETER and ENUM, take only a list loader and no
     * object loader.
     */
    public static final IDbStructDef LANGUAGE = new DboStructure(
            ModelType.LANGUAGE,
            new PgLanguageListLoader());
    public static final IDbStructDef TABLESPACE = new DboStructure(
            ModelType.TABLESPACE,
            new PgTablespacesListLoader(),
            new PgTablespacesObjectLoader());
    /**
     * Pg11Structure wraps ROLE with ROLE_ROLE and PRIVILEGES as detail children, yet those two are
     * built without the trailing true that the DETAIL_ entries pass.
     */
    public static final IDbStructDef ROLE = new DboStructure(
            ModelType.ROLE,
            new PgRoleListLoader(),
            new PgRoleObjectLoader());
    public static final IDbStructDef ROLE_ROLE = new DboStructure(
            ModelType.ROLE_ROLE,
            new PgRoleDetailListLoader());
    public static final IDbStructDef PRIVILEGES = new DboStructure(
            ModelType.PRIVILEGE,
            new PgRolePrivilegesDetailListLoader());
    public static final IDbStructDef COLLATION = new DboStructure(
            ModelType.COLLATION,
            new PgCollationListLoader(),
            new PgCollationObjectLoader());
    /**
     * This single instance is reused at two levels, directly under the root and under
     * SERVER_STRUCTURE.
     */
    public static final IDbStructDef PARAMETER = new DboStructure(
            ModelType.PARAMETER,
            new PgParamterListLoader());
    /**
     * Enums are a schema child with a list loader only.
     */
    public static final IDbStructDef ENUM = new DboStructure(
            ModelType.ENUM,
            new PgEnumListLoader());
    /**
     * Wrapped in SERVER_STRUCTURE, which adds PARAMETER as its tree child.
     */
    public static final IDbStructDef SERVER = new DboStructure(
            ModelType.SERVER,
            new PgServerListLoader(),
            new PgServerObjectLoader());

    /**
     * The private constructor keeps this a holder of constants that cannot be created from
     * outside.
     */
    private PgDboDefinitions() {
    }
}
