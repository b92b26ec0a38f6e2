/*
 * Decides, for a failed PostgreSQL connection, whether the failure means bad credentials or an
 * unavailable server, by reading SQL state codes from the error. visit stores the event's
 * connector in a per-thread slot before passing the event to the base class. The checks that
 * receive only the error can then still ask that connector about its password.
 */
package com.raldaro.toad.postgre.ui.solutions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.solutions.InvalidConnectionSolution;

import java.sql.SQLException;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class PgInvalidConnectionSolution extends InvalidConnectionSolution {

    /** The connector of the event this thread visits, for the checks that take only its error. */
    private final ThreadLocal<IConnector> connector = new ThreadLocal<>();

    public PgInvalidConnectionSolution(IEclipseContext iEclipseContext) {
        super(DatabaseSystem.POSTGRESQL, iEclipseContext);
    }

    protected PgInvalidConnectionSolution(DatabaseSystem dbSystem, IEclipseContext iEclipseContext) {
        super(dbSystem, iEclipseContext);
    }

    @Override
    public void visit(IEvent event) {
        // The event must be an InvalidConnectionException, or the cast fails. The slot is filled
        // before super.visit so that it is set when the base class handles the event.
        connector.set(((InvalidConnectionException) event).getConnector());
        super.visit(event);
    }

    @Override
    protected boolean isCredentialsInvalid(Throwable error) {
        String state = getState(error);

        switch (state) {
            case "28P01":
            case "08006":
                return true;
            // The driver itself refuses an empty password with 08004 when the server asks for SCRAM.
            case "08004":
                // The connector comes from visit on this same thread; outside visit, get() returns
                // null.
                return connector.get().hasEmptyPassword();
            default:
                return false;
        }
    }

    @Override
    protected boolean isServerUnavailable(Throwable error) {
        // Looks only at the direct cause, and only when it is an SQLException with state 08004. A
        // deeper cause or any other state gives false.
        if (error.getCause() instanceof SQLException &&
                "08004".equals(((SQLException) error.getCause()).getSQLState())) {
            return true;
        }

        return false;
    }

    @Override
    protected boolean isNotSuitableDriver(Throwable error) {
        return false;
    }

}
