/*
 * Builds the argument query for one procedure. The query id and the case of the routine type are
 * chosen from the connector's database system and version, both read once in the constructor.
 * createExecutable binds scope name, type and procedure name in that order.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.MySqlProcedure;

import java.util.Objects;

/**
 * Creates Executable for loading MySql procedures.
 *
 */
class MySqlProcedureExecutableFactory {
    private static final String MYSQL_FUNCTION_ARGS = "MYSQL_FUNCTION_ARGS";
    private static final String MYSQL_FUNCTION_ARGS_57 = "MYSQL_FUNCTION_ARGS_57";

    /**
     * Captured at construction, so the factory reflects the connector's version as it was then.
     */
    private final Version version;
    private final MySqlProcedure procedure;
    private final DatabaseSystem dbSystem;

    MySqlProcedureExecutableFactory(final MySqlProcedure procedure) {
        // A null procedure fails here with NullPointerException, before the connector is read.
        this.procedure = Objects.requireNonNull(procedure);
        version = procedure.getConnector().getVersion();
        dbSystem = procedure.getConnector().getPlatform().getDatabaseSystem();
    }

    IExecutable createExecutable() {
        final String queryId = getQueryId();
        final Object[] objects = new Object[] {procedure.getScopeName(), getProcedureType(), procedure.getName()};

        return new Executable(MySqlQueryLibrary.query(queryId), objects);
    }

    private String getQueryId() {
        // MariaDB always uses the newer argument query, regardless of version
        if (DatabaseSystem.MARIADB.equals(dbSystem)) {
            return MYSQL_FUNCTION_ARGS_57;
        }
        // For MySQL, version 5.5 selects MYSQL_FUNCTION_ARGS, while 5.6 or 8.0 select
        // MYSQL_FUNCTION_ARGS_57.
        return (version.doubleVersion < 5.6) ? MYSQL_FUNCTION_ARGS : MYSQL_FUNCTION_ARGS_57;
    }

    private String getProcedureType() {
        final String procedureType = procedure.getType().getDisplayName();
        // Only MySQL 8.0 or later gets the upper-case type. MySQL 5.7 and MariaDB of any version
        // get lower case, so a display name "Procedure" becomes "PROCEDURE" or "procedure".
        if ( DatabaseSystem.MYSQL.equals(dbSystem) && version.doubleVersion >= 8.0 ) {
            return procedureType.toUpperCase();
        }
        return procedureType.toLowerCase();
    }
}
