/*
 * Builds a fixed tree of MySQL structure definitions describing which objects a MariaDB server
 * exposes and how they nest. Static fields are built leaf first: table, view and index nodes get
 * detail lists, these join the database node, and the database, user, privilege, collation and
 * server nodes become the root's children, reachable only through INSTANCE.
 */
package com.raldaro.toad.maria.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboDefinition;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.mysql.core.structure.MySqlDboDefinitions;

public class MariaDbStructure101 extends DboStructure {

    /**
     * Detail children of a table: columns, triggers, constraints, indexes and the foreign-key
     * links in both directions.
     */
    private static final IDbStructDef[] TABLE_DETAIL_CHILDREN = {
        MySqlDboDefinitions.DETAIL_COLUMN, MySqlDboDefinitions.DETAIL_TRIGGER,
        MySqlDboDefinitions.DETAIL_CONSTRAINT, MySqlDboDefinitions.DETAIL_INDEX,
        MySqlDboDefinitions.DETAIL_PARENT_FOREIGNKEY_TABLELINK,
        MySqlDboDefinitions.DETAIL_CHILD_FOREIGNKEY_TABLELINK};

    private static final IDbStructDef[] VIEW_DETAIL_CHILDREN = { MySqlDboDefinitions.DETAIL_COLUMN };

    private static final IDbStructDef[] INDEX_DETAIL_CHILDREN = { MySqlDboDefinitions.DETAIL_INDEX_COLUMN };

    /**
     * Table, view and index nodes pass EMPTY_CHILDREN as the second array and keep their own lists
     * in the third.
     */
    private static final IDbStructDef TABLE_STRUCTURE = new DboStructure(
            MySqlDboDefinitions.TABLE, EMPTY_CHILDREN, TABLE_DETAIL_CHILDREN);

    private static final IDbStructDef VIEW_STRUCTURE = new DboStructure(
            MySqlDboDefinitions.VIEW, EMPTY_CHILDREN, VIEW_DETAIL_CHILDREN);

    private static final IDbStructDef INDEX_STRUCTURE = new DboStructure(
            MySqlDboDefinitions.INDEX, EMPTY_CHILDREN, INDEX_DETAIL_CHILDREN);

    private static final IDbStructDef[] DATABASE_CHILDREN = {
        TABLE_STRUCTURE,
        VIEW_STRUCTURE,
        MySqlDboDefinitions.TRIGGER,
        MySqlDboDefinitions.FUNCTION,
        MySqlDboDefinitions.PROCEDURE,
        MySqlDboDefinitions.CONSTRAINT,
        INDEX_STRUCTURE,
        MySqlDboDefinitions.EVENT,
        MySqlDboDefinitions.DATABASE_COLUMN
    };

    /**
     * The database node takes its nine entries as the second array and has no detail children, the
     * reverse of the table node.
     */
    private static final DboStructure DATABASE_STRUCTURE = new DboStructure(MySqlDboDefinitions.DATABASE, DATABASE_CHILDREN, EMPTY_CHILDREN);

    private static final IDbStructDef[] SERVER_CHILDREN = {
        MySqlDboDefinitions.SYSTEM_VARIABLE,
        MySqlDboDefinitions.STATUS_VARIABLE
    };

    private static final DboStructure SERVER_STRUCTURE = new DboStructure(MySqlDboDefinitions.SERVER, SERVER_CHILDREN, EMPTY_CHILDREN);

    private static final IDbStructDef[] ROOT_CHILDREN = {
        DATABASE_STRUCTURE,
        MySqlDboDefinitions.USER,
        MySqlDboDefinitions.USER_PRIVILEGE,
        MySqlDboDefinitions.DB_PRIVILEGE,
        MySqlDboDefinitions.TABLE_PRIVILEGE,
        MySqlDboDefinitions.COLUMN_PRIVILEGE,
        MySqlDboDefinitions.ROUTINE_PRIVILEGE,
        MySqlDboDefinitions.PROXY_PRIVILEGE,
        MySqlDboDefinitions.COLLATION,
        SERVER_STRUCTURE
    };

    /**
     * Must stay after ROOT_CHILDREN: static fields initialise in textual order, so moving this
     * line up would run the constructor while ROOT_CHILDREN is still null.
     */
    public static final IDbStructDef INSTANCE = new MariaDbStructure101();

    private MariaDbStructure101() {
        super(DboDefinition.EMPTY, ROOT_CHILDREN, EMPTY_CHILDREN);
    }

    public static IDbStructDef getInstance() {
        return INSTANCE;
    }
}
