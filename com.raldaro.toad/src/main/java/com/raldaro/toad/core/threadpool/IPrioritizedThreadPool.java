/*
 * Contract for a pool that queues prioritized work, learns when its workers exit, and can be shut
 * down.
 */
package com.raldaro.toad.core.threadpool;

public interface IPrioritizedThreadPool {

    void shutdown() throws InterruptedException;

    void queue(PrioritizedRunnable runnable);

    void threadFinished(WorkerThread dboRunnerThread);

    boolean isValid();
}
