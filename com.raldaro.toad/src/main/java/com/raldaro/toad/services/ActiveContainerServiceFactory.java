/*
 * Builds and wires the handler for one connector. It picks the database-system-specific change
 * decider and initial-containers provider and a delete parser for the connector's language. The
 * execution adapter feeding statements into the handler is registered on the default SQL execution
 * service and recorded in the handler, so shutdown can remove it. The handler also listens to the
 * connector, so it loads the initial containers once the connected state is reported.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.SqlExecutionService;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

/**
 * ActiveContainerService factory
 */
public class ActiveContainerServiceFactory{

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class LazyHolder {
        public static ActiveContainerServiceFactory INSTANCE = new ActiveContainerServiceFactory();
    }

    /**
     * Get instance
     * @return instance
     */
    public static ActiveContainerServiceFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Create internal services for given connector
     * @param connector
     * @return active container handler
     */
    public ActiveContainerHandler createActiveContainerService(final IConnector connector){
        IContainerChangeStatementDecider changeDecider = ContainerChangeStatementDeciderFactory.getInstance().getChangeStatementDecider(
              connector.getPlatform().getDatabaseSystem(), connector);

        DeleteContainerCommandParser parser = new DeleteContainerCommandParser(connector.getLanguage());


        final IInitialContainersProvider initialProvider = DatabaseSystemCoreFactories
            .getFactory(connector).getInitialContainersProvider();

        final ActiveContainerHandler ach = new ActiveContainerHandler(connector, initialProvider);

        ActiveContainerExecutionAdapter executionAdapter = new ActiveContainerExecutionAdapter(connector, changeDecider, ach, parser);
        ach.registerAdapter(executionAdapter);

        // on sql execution fire to listeners
        SqlExecutionService.getDefault().addListener(executionAdapter);


        connector.addListener(ach);

        return ach;
    }
}
