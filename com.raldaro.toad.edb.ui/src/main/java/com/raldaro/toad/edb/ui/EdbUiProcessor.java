/*
 * Wires EDB error handling into the shared event broker when Eclipse runs this as a processor. A
 * missing-driver event gets a driver solution that points at the database preferences page, while
 * invalid-connection events reach the EDB solution through an asynchronous dispatcher.
 */
package com.raldaro.toad.edb.ui;

import com.raldaro.toad.event.broker.AsynchronousDispatcher;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.solutions.DriverSolution;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;

public class EdbUiProcessor {
    /**
     * The preference page id handed to DriverSolution for EDB's missing-driver case.
     */
    private static final String PAGE_ID = "com.raldaro.toad.edge.prefs.Database";
    
    @Execute
    private void execute(IEclipseContext context) {
        EventBroker.getInstance().subscribe(NoDriverFoundException.class, new DriverSolution(DatabaseSystem.EDB, PAGE_ID, context));
        EventBroker.getInstance().subscribe(InvalidConnectionException.class,
            new AsynchronousDispatcher(new EdbInvalidConnectionSolution(context)));
    }
}
