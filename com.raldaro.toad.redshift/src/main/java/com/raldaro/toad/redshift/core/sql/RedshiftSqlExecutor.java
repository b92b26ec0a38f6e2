/*
 * Picks the JDBC statement kind for a Redshift execution and leaves all other execution behaviour
 * to the PostgreSQL executor. A source matching the call pattern gets a callable statement, other
 * sources with parameters get a prepared statement, and the rest get a plain statement.
 */
package com.raldaro.toad.redshift.core.sql;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.postgre.core.sql.PgSqlExecutor;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;

public class RedshiftSqlExecutor extends PgSqlExecutor {

    public RedshiftSqlExecutor(Driver driver) {
        super(driver);
    }

    @Override
    protected Statement createStatement(IExecutable executable, int resultSetType, int resultSetConcurrency) throws SQLException {
        // Assumes getParameters never returns null; an empty array leads to a plain Statement.
        Object[] params = executable.getParameters();
        Connection con = getConnection();
        String query = executable.getSource();
        boolean callStmt = USE_CALL_PATTERN.matcher(query).matches(); // is call statement
        if (params.length > 0 || callStmt) {
            // The call check comes first, so a call with no parameters still gets prepareCall. The
            // resultSetType and resultSetConcurrency arguments are not passed to any of the three
            // calls.
            if (callStmt) {
                return con.prepareCall(query);
            } else {
                return con.prepareStatement(query);
            }
        } else {
            return con.createStatement();
        }
    }
}
