/*
 * When run with an Eclipse context, registers two PostgreSQL handlers on the shared event broker:
 * a driver solution pointing at the database preference page for missing-driver exceptions, and an
 * invalid-connection solution.
 */
package com.raldaro.toad.postgre.ui;

import com.raldaro.toad.event.broker.AsynchronousDispatcher;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.ui.solutions.PgInvalidConnectionSolution;
import com.raldaro.toad.solutions.DriverSolution;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;

public class PgUiProcessor {
    private static final String PAGE_ID = "com.raldaro.toad.edge.prefs.Database";

    @Execute
    private void execute(IEclipseContext context) {
        EventBroker.getInstance().subscribe(NoDriverFoundException.class, new DriverSolution(DatabaseSystem.POSTGRESQL, PAGE_ID,
                context));
        // Invalid-connection events reach their solution through an AsynchronousDispatcher
        // wrapper, while the missing-driver handler is subscribed directly.
        EventBroker.getInstance().subscribe(InvalidConnectionException.class, new AsynchronousDispatcher<InvalidConnectionException>(
                        new PgInvalidConnectionSolution(context)));
    }
}
