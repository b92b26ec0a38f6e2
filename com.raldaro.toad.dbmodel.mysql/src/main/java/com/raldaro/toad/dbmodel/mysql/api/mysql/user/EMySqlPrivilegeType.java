/*
 * Enumerates MySQL privilege kinds, pairing the SQL keyword text of each with the column name it
 * is stored under. toString gives the keyword text, getColumnName gives the column, and getByName
 * maps text back to a constant. GRANT OPTION is the only kind that also matches partial input.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public enum EMySqlPrivilegeType
{
    SELECT ("SELECT", "Select_priv"),
    INSERT ("INSERT", "Insert_priv"),
    UPDATE ("UPDATE", "Update_priv"),
    DELETE ("DELETE", "Delete_priv"),
    INDEX ("INDEX", "Index_priv"),
    ALTER ("ALTER", "Alter_priv"),
    CREATE ("CREATE", "Create_priv"),
    DROP ("DROP", "Drop_priv"),
    GRANT_OPTION("GRANT OPTION", "Grant_priv"),
    CREATE_VIEW ("CREATE VIEW", "Create_view_priv"),
    SHOW_VIEW ("SHOW VIEW", "Show_view_priv"),
    CREATE_ROUTINE ("CREATE ROUTINE", "Create_routine_priv"),
    ALTER_ROUTINE ("ALTER ROUTINE", "Alter_routine_priv"),
    EXECUTE ("EXECUTE", "Execute_priv"),
    TRIGGER ("TRIGGER", "Trigger_priv"),
    EVENT ("EVENT", "Event_priv"),
    CREATE_TEMPORARY_TABLES ("CREATE TEMPORARY TABLES", "Create_tmp_table_priv"),
    LOCK_TABLES("LOCK TABLES","Lock_tables_priv"),
    REFERENCES ("REFERENCES", "References_priv"),
    RELOAD("RELOAD","Reload_priv"),
    SHUTDOWN("SHUTDOWN","Shutdown_priv"),
    PROCESS("PROCESS","Process_priv"),
    FILE("FILE","File_priv"),
    SHOW_DATABASES("SHOW DATABASES","Show_db_priv"),
    SUPER("SUPER","Super_priv"),
    REPLICATION_SLAVE("REPLICATION SLAVE","Repl_slave_priv"),
    REPLICATION_CLIENT("REPLICATION CLIENT","Repl_client_priv"),
    CREATE_USER("CREATE USER","Create_user_priv"),
    CREATE_TABLESPACE("CREATE TABLESPACE","Create_tablespace_priv"),
    /**
     * These three kinds have no column name, so getColumnName returns null for them and callers
     * must handle that.
     */
    PROXY ("PROXY", null),
    ALL_PRIVILEGES ("ALL PRIVILEGES", null),
    USAGE ("USAGE", null);

    private final String name;
    private final String columnName;

    EMySqlPrivilegeType (String name, String columnName)
    {
        this.name = name;
        this.columnName = columnName;
    }

    @Override
    public String toString ()
    {
        // Returns the SQL keyword text, which may contain spaces, such as "CREATE VIEW", rather
        // than the constant name; getByName matches against this text.
        return name;
    }

    public String getColumnName ()
    {
        return columnName;
    }

    /**
     * Returns the privilege type whose name equals the given one, ignoring case.
     * GRANT OPTION is also matched by any initial substring of its name.
     */
    public static EMySqlPrivilegeType getByName (String name)
    {
        // Constants are tried in declaration order. Example: "lock tables" equals "LOCK TABLES"
        // ignoring case and returns LOCK_TABLES; "gr" matches nothing exactly, but "grant option"
        // starts with "gr", so GRANT_OPTION is returned. An empty string also returns
        // GRANT_OPTION, "GRANT OPTIONS" returns null, and a null name throws NullPointerException
        // when the loop reaches GRANT_OPTION.
        for (EMySqlPrivilegeType type : EMySqlPrivilegeType.values ())
        {
            if (type.toString ().equalsIgnoreCase (name)) 
            	return type;
            else if (type.equals (GRANT_OPTION) &&
                     type.toString ().toLowerCase ().startsWith (name.toLowerCase ())) 
            	return type;
        }
        return null;
    }
}
