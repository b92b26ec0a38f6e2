/*
 * Pool bound to one database connector. It counts as valid only while the connector is logged on.
 * Its spawned workers are named after the connector's display name and their thread id.
 */
package com.raldaro.toad.core.threadpool.db;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.threadpool.DefaultWorkerThread;
import com.raldaro.toad.core.threadpool.PrioritizedQueue;
import com.raldaro.toad.core.threadpool.PrioritizedThreadPool;
import com.raldaro.toad.core.threadpool.WorkerThread;

public class DatabaseOperationRunner extends PrioritizedThreadPool implements IDatabaseOperationRunner {
    private final IConnector cn;

    public DatabaseOperationRunner(IConnector connector, PrioritizedQueue queue) {
        super(queue);
        this.cn = connector;
    }

    @Override
    protected DefaultWorkerThread createDefaultThread() {
        // Called from the superclass constructor before cn is assigned, so it must not use cn.
        return new DefaultWorkerThread(queue, this, currentLoadingRunnables);
    }

    @Override
    public boolean isValid() {
        return cn.isLoggedOn();
    }

    @Override
    protected WorkerThread createNewWorkerThread() {
        WorkerThread thread = new WorkerThread(queue, this, currentLoadingRunnables);
        thread.setName("Resolver [" + cn.getDisplayName() + "] " + thread.getId());
        return thread;
    }

}
