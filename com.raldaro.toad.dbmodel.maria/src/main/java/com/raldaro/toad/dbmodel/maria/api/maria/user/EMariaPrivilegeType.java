/*
 * Maps each privilege keyword to its *_priv column name, or to null for the three that have none.
 * toString returns the keyword text, and getByName matches names against it, ignoring case. Only
 * GRANT_OPTION also accepts a leading part of its keyword.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public enum EMariaPrivilegeType
{
    /**
     * Each entry takes the keyword text first and then the column name. Entries are searched by
     * getByName in this declaration order.
     */
    SELECT("SELECT", "Select_priv"),
    INSERT("INSERT", "Insert_priv"),
    UPDATE("UPDATE", "Update_priv"),
    DELETE("DELETE", "Delete_priv"),
    INDEX("INDEX", "Index_priv"),
    ALTER("ALTER", "Alter_priv"),
    CREATE("CREATE", "Create_priv"),
    DROP("DROP", "Drop_priv"),
    GRANT_OPTION("GRANT OPTION", "Grant_priv"),
    CREATE_VIEW("CREATE VIEW", "Create_view_priv"),
    SHOW_VIEW("SHOW VIEW", "Show_view_priv"),
    CREATE_ROUTINE("CREATE ROUTINE", "Create_routine_priv"),
    ALTER_ROUTINE("ALTER ROUTINE", "Alter_routine_priv"),
    EXECUTE("EXECUTE", "Execute_priv"),
    TRIGGER("TRIGGER", "Trigger_priv"),
    EVENT("EVENT", "Event_priv"),
    CREATE_TEMPORARY_TABLES("CREATE TEMPORARY TABLES", "Create_tmp_table_priv"),
    LOCK_TABLES("LOCK TABLES", "Lock_tables_priv"),
    REFERENCES("REFERENCES", "References_priv"),
    RELOAD("RELOAD", "Reload_priv"),
    SHUTDOWN("SHUTDOWN", "Shutdown_priv"),
    PROCESS("PROCESS", "Process_priv"),
    FILE("FILE", "File_priv"),
    SHOW_DATABASES("SHOW DATABASES", "Show_db_priv"),
    SUPER("SUPER", "Super_priv"),
    REPLICATION_SLAVE("REPLICATION SLAVE", "Repl_slave_priv"),
    REPLICATION_CLIENT("REPLICATION CLIENT", "Repl_client_priv"),
    CREATE_USER("CREATE USER", "Create_user_priv"),
    CREATE_TABLESPACE("CREATE TABLESPACE", "Create_tablespace_priv"),
    /**
     * PROXY, ALL_PRIVILEGES and USAGE have no column, so getColumnName returns null for them and
     * callers must allow for that.
     */
    PROXY("PROXY", null),
    ALL_PRIVILEGES("ALL PRIVILEGES", null),
    USAGE("USAGE", null);

    private final String name;
    private final String columnName;

    EMariaPrivilegeType(final String name, final String columnName)
    {
        this.name = name;
        this.columnName = columnName;
    }

    /**
     * getByName compares against this text, so changing it changes which names resolve.
     */
    @Override
    public String toString()
    {
        return this.name;
    }

    public String getColumnName()
    {
        return this.columnName;
    }

    /**
     * Returns null when nothing matches. A null argument fails with NullPointerException when the
     * loop reaches GRANT_OPTION.
     */
    public static EMariaPrivilegeType getByName(final String privilegeName)
    {
        for (final EMariaPrivilegeType type : values())
        {
            if (type.toString().equalsIgnoreCase(privilegeName))
            {
                return type;
            }
            // "grant" is not an exact match, but "grant option".startsWith("grant") holds, so it
            // still resolves to GRANT_OPTION. Other entries need the full keyword.
            if (type.equals(EMariaPrivilegeType.GRANT_OPTION) && type.toString().toLowerCase().startsWith(privilegeName.toLowerCase()))
            {
                return type;
            }
        }
        return null;
    }
}
