/*
 * Classifies MySQL connection failures for the shared invalid-connection solution, bound to
 * DatabaseSystem.MYSQL. Invalid credentials and an unsuitable driver are recognised from the SQL
 * state that getState extracts, the driver case also from a caching_sha2_password message. An
 * unreachable server is recognised from the type of the wrapped cause, and
 * getNotSuitableDriverMessage supplies the advice for the driver case.
 */
package com.raldaro.toad.mysql.ui.solutions;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.solutions.InvalidConnectionSolution;

import java.security.InvalidParameterException;
import java.sql.SQLRecoverableException;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class MySqlInvalidConnectionSolution extends InvalidConnectionSolution {

    /**
     * These are SQL state values compared against getState(cause): the standard class 28000 means
     * invalid authorization and 08001 means the client could not establish a connection.
     */
    private static final String INVALID_CREDENTIALS_28000 = "28000";
    private static final String NO_SUITABLE_DRIVER = "08001";

    public MySqlInvalidConnectionSolution(IEclipseContext context) {
        super(DatabaseSystem.MYSQL, context);
    }

    @Override
    protected boolean isCredentialsInvalid(Throwable cause) {
        return (INVALID_CREDENTIALS_28000.equals(getState(cause)));
    }

    @Override
    protected boolean isServerUnavailable(Throwable cause) {
        // Only the direct cause, one level down, is checked, so these exception types count
        // neither when nested deeper nor when thrown as cause itself.
        if (cause.getCause() instanceof SQLRecoverableException
            || cause.getCause() instanceof InvalidParameterException) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isNotSuitableDriver(Throwable cause) {
        // The message test covers the caching_sha2_password authentication case even without state
        // 08001, and a null message skips it rather than throwing.
        if (NO_SUITABLE_DRIVER.equals(getState(cause))
            || (cause.getMessage() != null && cause.getMessage().contains("caching_sha2_password"))) {
            return true;
        }
        return false;
    }

    @Override
    protected String getNotSuitableDriverMessage() {
        return "Provided JDBC driver is not suitable.\nEdit properties and select driver version 8.x for MySQL 8 and higher\nor select driver version 5.x for older version of MySQL.";
    }
}
