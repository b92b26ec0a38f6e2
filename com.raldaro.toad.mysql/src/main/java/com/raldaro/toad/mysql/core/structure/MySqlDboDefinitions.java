/*
 * Holds the MySQL structure definitions as constants. Each one pairs a ModelType with a list
 * loader and, for some, an object loader. The four-argument constructor calls pass true as their
 * last argument, and all of those constants have DETAIL_ names. Every constant is built once when
 * the class initializes, and its loader instances are then shared by all code that reads the
 * constant. No loader instance is shared between constants: DATABASE_COLUMN and DETAIL_COLUMN, for
 * example, each construct their own MySqlColumnObjectLoader.
 */
package com.raldaro.toad.mysql.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.loader.MySqlChildForeignKeyTableLinkDetailListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlCollationListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlColumnDetailListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlColumnListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlColumnObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlColumnPrivilegeListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlConstraintDetailListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlConstraintListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlConstraintObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlDatabaseListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlDatabaseObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlDbPrivilegeListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlEventListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlEventObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlFunctionListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlFunctionObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlIndexColumnDetailListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlIndexDetailListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlIndexListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlIndexObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlParentForeignKeyTableLinkDetailListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlProcedureListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlProcedureObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlProxyPrivilegeListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlRoutinePrivilegeListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlServerListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlStatusVariableListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlSystemVariableListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlTableListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlTableObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlTablePrivilegeListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlTriggerDetailListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlTriggerListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlTriggerObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlUserListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlUserObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlUserPrivilegeListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlViewListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlViewObjectLoader;

/**
 * Holds only public static final constants, and this class defines no other members.
 */
public class MySqlDboDefinitions {

    /**
     * DATABASE through USER each pass both a list loader and an object loader, giving eleven
     * definitions.
     */
    public static final IDbStructDef DATABASE = new DboStructure(ModelType.DATABASE, new MySqlDatabaseListLoader(),
            new MySqlDatabaseObjectLoader());

    public static final IDbStructDef TABLE = new DboStructure(ModelType.TABLE, new MySqlTableListLoader(),
            new MySqlTableObjectLoader());

    public static final IDbStructDef VIEW = new DboStructure(ModelType.VIEW, new MySqlViewListLoader(),
            new MySqlViewObjectLoader());

    public static final IDbStructDef TRIGGER = new DboStructure(ModelType.TRIGGER, new MySqlTriggerListLoader(),
            new MySqlTriggerObjectLoader());

    public static final IDbStructDef FUNCTION = new DboStructure(ModelType.FUNCTION, new MySqlFunctionListLoader(),
            new MySqlFunctionObjectLoader());

    public static final IDbStructDef PROCEDURE = new DboStructure(ModelType.PROCEDURE, new MySqlProcedureListLoader(),
            new MySqlProcedureObjectLoader());

    public static final IDbStructDef CONSTRAINT = new DboStructure(ModelType.CONSTRAINT,
            new MySqlConstraintListLoader(), new MySqlConstraintObjectLoader());

    public static final IDbStructDef INDEX = new DboStructure(ModelType.INDEX, new MySqlIndexListLoader(),
            new MySqlIndexObjectLoader());

    public static final IDbStructDef EVENT = new DboStructure(ModelType.EVENT, new MySqlEventListLoader(),
            new MySqlEventObjectLoader());

    /**
     * ModelType.COLUMN is also used by DETAIL_COLUMN and DETAIL_INDEX_COLUMN. These three differ
     * only in their loaders and detail flag, so the model type alone does not identify the
     * definition.
     */
    public static final IDbStructDef DATABASE_COLUMN = new DboStructure(ModelType.COLUMN,
            new MySqlColumnListLoader(), new MySqlColumnObjectLoader());

    public static final IDbStructDef USER = new DboStructure(ModelType.USER, new MySqlUserListLoader(),
            new MySqlUserObjectLoader());

    /**
     * From here through STATUS_VARIABLE, each definition passes only a list loader and no object
     * loader.
     */
    public static final IDbStructDef USER_PRIVILEGE = new DboStructure(ModelType.USER_PRIVILEGE,
            new MySqlUserPrivilegeListLoader());

    /**
     * The constant is named DB_PRIVILEGE, but the type it carries is ModelType.DATABASE_PRIVILEGE.
     */
    public static final IDbStructDef DB_PRIVILEGE = new DboStructure(ModelType.DATABASE_PRIVILEGE,
            new MySqlDbPrivilegeListLoader());

    public static final IDbStructDef TABLE_PRIVILEGE = new DboStructure(ModelType.TABLE_PRIVILEGE,
            new MySqlTablePrivilegeListLoader());

    public static final IDbStructDef COLUMN_PRIVILEGE = new DboStructure(ModelType.COLUMN_PRIVILEGE,
            new MySqlColumnPrivilegeListLoader());

    public static final IDbStructDef ROUTINE_PRIVILEGE = new DboStructure(ModelType.ROUTINE_PRIVILEGE,
            new MySqlRoutinePrivilegeListLoader());

    public static final IDbStructDef PROXY_PRIVILEGE = new DboStructure(ModelType.PROXY_PRIVILEGE,
            new MySqlProxyPrivilegeListLoader());

    /**
     * Collations, servers and variables are list-only, like the privilege definitions above them.
     */
    public static final IDbStructDef COLLATION = new DboStructure(ModelType.COLLATION,
            new MySqlCollationListLoader());

    public static final IDbStructDef SERVER = new DboStructure(ModelType.SERVER,
            new MySqlServerListLoader());

    public static final IDbStructDef SYSTEM_VARIABLE = new DboStructure(ModelType.SYSTEM_VARIABLE,
    		new MySqlSystemVariableListLoader());

    public static final IDbStructDef STATUS_VARIABLE = new DboStructure(ModelType.STATUS_VARIABLE,
    		new MySqlStatusVariableListLoader());

    /**
     * The column, trigger and constraint detail definitions keep an object loader. They use the
     * same object loader classes as the matching top-level definitions, each as a new instance.
     */
    public static final IDbStructDef DETAIL_COLUMN = new DboStructure(ModelType.COLUMN,
            new MySqlColumnDetailListLoader(), new MySqlColumnObjectLoader(), true);

    public static final IDbStructDef DETAIL_TRIGGER = new DboStructure(ModelType.TRIGGER,
            new MySqlTriggerDetailListLoader(), new MySqlTriggerObjectLoader(), true);

    public static final IDbStructDef DETAIL_CONSTRAINT = new DboStructure(ModelType.CONSTRAINT,
            new MySqlConstraintDetailListLoader(), new MySqlConstraintObjectLoader(), true);

    /**
     * Unlike INDEX, the index detail definition passes no object loader.
     */
    public static final IDbStructDef DETAIL_INDEX = new DboStructure(ModelType.INDEX,
            new MySqlIndexDetailListLoader(), true);

    /**
     * Parent and child foreign-key table links use separate model types and separate list loaders.
     * Both are detail-only and have no object loader.
     */
    public static final IDbStructDef DETAIL_PARENT_FOREIGNKEY_TABLELINK = new DboStructure(
            ModelType.PARENT_FOREIGN_TABLE_LINK, new MySqlParentForeignKeyTableLinkDetailListLoader(), true);

    public static final IDbStructDef DETAIL_CHILD_FOREIGNKEY_TABLELINK = new DboStructure(
            ModelType.CHILD_FOREIGN_TABLE_LINK, new MySqlChildForeignKeyTableLinkDetailListLoader(), true);

    /**
     * A second list-only COLUMN detail definition, loaded through the index column loader rather
     * than the plain column detail loader.
     */
    public static final IDbStructDef DETAIL_INDEX_COLUMN = new DboStructure(ModelType.COLUMN,
            new MySqlIndexColumnDetailListLoader(), true);
}
