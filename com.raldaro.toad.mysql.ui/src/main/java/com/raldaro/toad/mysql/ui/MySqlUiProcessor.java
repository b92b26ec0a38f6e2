/*
 * Runs as an E4 processor and subscribes MySQL handlers on the shared event broker.
 * NoDriverFoundException events go to a driver solution for MYSQL that is given the database
 * preference page id and the context. InvalidConnectionException events go to a MySQL solution
 * wrapped in an AsynchronousDispatcher.
 */
package com.raldaro.toad.mysql.ui;

import com.raldaro.toad.event.broker.AsynchronousDispatcher;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.ui.solutions.MySqlInvalidConnectionSolution;
import com.raldaro.toad.solutions.DriverSolution;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;

public class MySqlUiProcessor {
  private static final String PAGE_ID = "com.raldaro.toad.edge.prefs.Database";

  /**
   * Subscribes the MySQL solutions for missing drivers and invalid connections.
   */
  @Execute
  private void execute(final IEclipseContext context) {
    final EventBroker eventBroker = EventBroker.getInstance();
    eventBroker.subscribe(NoDriverFoundException.class,
        new DriverSolution(DatabaseSystem.MYSQL, PAGE_ID, context));
    // Only this handler is wrapped in the asynchronous dispatcher; the driver solution is
    // subscribed directly.
    eventBroker.subscribe(InvalidConnectionException.class,
        new AsynchronousDispatcher(new MySqlInvalidConnectionSolution(context)));
  }
}
