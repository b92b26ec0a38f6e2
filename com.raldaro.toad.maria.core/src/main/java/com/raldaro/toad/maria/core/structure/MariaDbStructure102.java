/*
 * Builds the same object tree as MariaDbStructure101 but swaps in MariaDB-specific definitions at
 * a few nodes. Table and view columns use MariaDboDefinitions102.DETAIL_COLUMN, whose loader
 * rebuilds default values itself for servers at 10.2.7 or later, and the user node comes from
 * MariaDboDefinitions102. Table columns and database columns also gain a sub-column child through
 * the shared COLUMN_CHILDREN. Fields are again built leaf first and exposed only through INSTANCE.
 */
package com.raldaro.toad.maria.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboDefinition;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.mysql.core.structure.MySqlDboDefinitions;

public class MariaDbStructure102 extends DboStructure {

    /**
     * Shared by the table column node and the database column node, so both get the same
     * sub-column child.
     */
    private static final IDbStructDef[] COLUMN_CHILDREN = { MariaDboDefinitions102.SUB_COLUMN };

    /**
     * Unlike the view's column entry, table columns are wrapped in a node that carries the
     * sub-column child.
     */
    private static final IDbStructDef TABLE_COLUMN_STRUCTURE = new DboStructure(MariaDboDefinitions102.DETAIL_COLUMN,
            COLUMN_CHILDREN, EMPTY_CHILDREN);

    private static final IDbStructDef[] TABLE_DETAIL_CHILDREN = {
        TABLE_COLUMN_STRUCTURE, MySqlDboDefinitions.DETAIL_TRIGGER,
        MySqlDboDefinitions.DETAIL_CONSTRAINT, MySqlDboDefinitions.DETAIL_INDEX,
        MySqlDboDefinitions.DETAIL_PARENT_FOREIGNKEY_TABLELINK, MySqlDboDefinitions.DETAIL_CHILD_FOREIGNKEY_TABLELINK };

    private static final IDbStructDef TABLE_STRUCTURE = new DboStructure(MySqlDboDefinitions.TABLE,
            EMPTY_CHILDREN, TABLE_DETAIL_CHILDREN);

    private static final IDbStructDef[] VIEW_DETAIL_CHILDREN = { MariaDboDefinitions102.DETAIL_COLUMN };

    private static final IDbStructDef VIEW_STRUCTURE = new DboStructure(MySqlDboDefinitions.VIEW,
            EMPTY_CHILDREN, VIEW_DETAIL_CHILDREN);

    private static final IDbStructDef[] INDEX_DETAIL_CHILDREN = { MySqlDboDefinitions.DETAIL_INDEX_COLUMN };

    private static final IDbStructDef INDEX_STRUCTURE = new DboStructure(MySqlDboDefinitions.INDEX, EMPTY_CHILDREN,
            INDEX_DETAIL_CHILDREN);

    /**
     * Database-level columns keep the MySQL definition but gain the sub-column child too.
     */
    private static final IDbStructDef DATABASE_COLUMN_STRUCTURE = new DboStructure(
            MySqlDboDefinitions.DATABASE_COLUMN, COLUMN_CHILDREN, EMPTY_CHILDREN);

    private static final IDbStructDef[] DATABASE_CHILDREN = { TABLE_STRUCTURE, VIEW_STRUCTURE,
            MySqlDboDefinitions.TRIGGER, MySqlDboDefinitions.FUNCTION, MySqlDboDefinitions.PROCEDURE,
            MySqlDboDefinitions.CONSTRAINT, INDEX_STRUCTURE, MySqlDboDefinitions.EVENT,
            DATABASE_COLUMN_STRUCTURE };

    private static final DboStructure DATABASE_STRUCTURE = new DboStructure(MySqlDboDefinitions.DATABASE,
            DATABASE_CHILDREN, EMPTY_CHILDREN);

    private static final IDbStructDef[] SERVER_CHILDREN = { MySqlDboDefinitions.SYSTEM_VARIABLE,
            MySqlDboDefinitions.STATUS_VARIABLE };

    private static final DboStructure SERVER_STRUCTURE = new DboStructure(MySqlDboDefinitions.SERVER,
            SERVER_CHILDREN, EMPTY_CHILDREN);

    /**
     * The user entry is the MariaDB definition, which lists users with MySqlUserListLoader57.
     */
    private static final IDbStructDef[] ROOT_CHILDREN = { DATABASE_STRUCTURE, MariaDboDefinitions102.USER,
            MySqlDboDefinitions.USER_PRIVILEGE, MySqlDboDefinitions.DB_PRIVILEGE,
            MySqlDboDefinitions.TABLE_PRIVILEGE, MySqlDboDefinitions.COLUMN_PRIVILEGE,
            MySqlDboDefinitions.ROUTINE_PRIVILEGE, MySqlDboDefinitions.PROXY_PRIVILEGE,
            MySqlDboDefinitions.COLLATION, SERVER_STRUCTURE };

    /**
     * Must stay after ROOT_CHILDREN, since static fields initialise in textual order and the
     * constructor reads that array.
     */
    public static final IDbStructDef INSTANCE = new MariaDbStructure102();

    private MariaDbStructure102() {
        super(DboDefinition.EMPTY, ROOT_CHILDREN, EMPTY_CHILDREN);
    }

    public static IDbStructDef getInstance() {
        return INSTANCE;
    }
}
