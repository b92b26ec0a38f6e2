/*
 * Startup hook, run through the e4 @Execute annotation, that registers Redshift error handling on
 * the shared EventBroker.
 */
package com.raldaro.toad.redshift.ui;

import com.raldaro.toad.event.broker.AsynchronousDispatcher;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.redshift.ui.solutions.RedshiftInvalidConnectionSolution;
import com.raldaro.toad.solutions.DriverSolution;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;

public class RedshiftUiProcessor {
    
    private static final String PAGE_ID = "com.raldaro.toad.edge.prefs.Database";
    
    @Execute
    private void execute(IEclipseContext context) {
        // NoDriverFoundException events get a DriverSolution for REDSHIFT that points at the
        // PAGE_ID preference page. InvalidConnectionException events go to the Redshift solution
        // wrapped in an AsynchronousDispatcher, while the driver solution is subscribed directly.
        EventBroker.getInstance().subscribe(NoDriverFoundException.class, new DriverSolution(DatabaseSystem.REDSHIFT, PAGE_ID, context));
        EventBroker.getInstance().subscribe(InvalidConnectionException.class, new AsynchronousDispatcher(new RedshiftInvalidConnectionSolution(context)));
    }

}
