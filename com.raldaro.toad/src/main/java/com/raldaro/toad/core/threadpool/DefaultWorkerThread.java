/*
 * A worker thread that keeps taking from the queue even when it is empty, blocking in take until
 * work arrives.
 */
package com.raldaro.toad.core.threadpool;

import java.util.concurrent.ConcurrentHashMap;

public class DefaultWorkerThread extends WorkerThread {

    public DefaultWorkerThread(PrioritizedQueue queue, IPrioritizedThreadPool manager, ConcurrentHashMap<PrioritizedRunnable, WorkerThread> runnables) {
        super(queue, manager, runnables);
    }

    @Override
    protected boolean canTakeFromQueue() {
        return true;
    }
}
