/*
 * Builds a runner with a fresh queue for the connector and starts its default thread before
 * returning it.
 */
package com.raldaro.toad.core.threadpool.db;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.threadpool.PrioritizedQueue;

public class DatabaseOperationRunnerFactory {
    public static IDatabaseOperationRunner createAndStart(IConnector connector) {
        DatabaseOperationRunner operationRunner = new DatabaseOperationRunner(connector, new PrioritizedQueue());
        operationRunner.start();
        return operationRunner;
    }
}
