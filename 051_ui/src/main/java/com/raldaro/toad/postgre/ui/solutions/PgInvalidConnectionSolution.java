package com.raldaro.toad.postgre.ui.solutions;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.solutions.InvalidConnectionSolution;

import java.sql.SQLException;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class PgInvalidConnectionSolution extends InvalidConnectionSolution {

    public PgInvalidConnectionSolution(IEclipseContext iEclipseContext) {
        super(DatabaseSystem.POSTGRESQL, iEclipseContext);
    }

    protected PgInvalidConnectionSolution(DatabaseSystem dbSystem, IEclipseContext iEclipseContext) {
        super(dbSystem, iEclipseContext);
    }

    @Override
    protected boolean isCredentialsInvalid(Throwable error) {
        String state = getState(error);

        // SQL states 28P01 and 08006 are both treated as bad credentials, so either state sends
        // the user down the invalid-credentials path.
        switch (state) {
            case "28P01":
            case "08006":
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean isServerUnavailable(Throwable error) {
        // Only the direct cause is checked; an SQLException with state 08004 nested deeper is not
        // reported as server unavailable.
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
