/*
 * Base pool that runs queued PrioritizedRunnables on worker threads. It has one long-lived default
 * thread, created in the constructor and started by start, plus extra threads spawned on demand up
 * to a limit from AppUtil. Subclasses supply both kinds of thread. All workers share the queue and
 * the currentLoadingRunnables map, which holds each runnable while it runs. Workers report their
 * exit through threadFinished, which shrinks the thread list.
 */
package com.raldaro.toad.core.threadpool;

import com.raldaro.toad.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PrioritizedThreadPool implements IPrioritizedThreadPool {
    protected final PrioritizedQueue queue;
    private final int MAX_THREADS = AppUtil.getMaxAllowedBackgroundThreads();
    /**
     * Upper bound on how long shutdown waits, in milliseconds: 3600000 ms is one hour.
     */
    private final int SHUTDOWN_TIMEOUT = 3600000;
    private final List<WorkerThread> internalThreadPool = new CopyOnWriteArrayList<WorkerThread>();
    private final WorkerThread defaultThread;
    protected ConcurrentHashMap<PrioritizedRunnable, WorkerThread> currentLoadingRunnables = new ConcurrentHashMap<PrioritizedRunnable, WorkerThread>();
    private boolean isRunning = true;

    public PrioritizedThreadPool(PrioritizedQueue queue) {
        this.queue = queue;

        // This runs before any subclass field is assigned, so createDefaultThread may use only
        // fields of this class.
        defaultThread = createDefaultThread();
    }

    public void start() {
        defaultThread.start();
    }

    protected abstract DefaultWorkerThread createDefaultThread();

    @Override
    public void shutdown() throws InterruptedException {
        this.isRunning = false;
        queue.clear();

        List<WorkerThread> tmpThreads = new ArrayList<WorkerThread>(internalThreadPool);
        defaultThread.interrupt();
        for (WorkerThread thread : tmpThreads) {
            thread.interrupt();
        }
        currentLoadingRunnables.clear();
        long time = System.currentTimeMillis();
        // Polls once a second until every spawned worker has reported through threadFinished or
        // the timeout passes; the default thread is not counted.
        while (defaultThread != null && internalThreadPool.size() > 0 && (System.currentTimeMillis() - time) < SHUTDOWN_TIMEOUT) {
            Thread.sleep(1000);
        }
    }

    @Override
    public void threadFinished(WorkerThread thread) {
        internalThreadPool.remove(thread);
    }

    private void createNewThread() {
        if (internalThreadPool.size() < MAX_THREADS) {
            WorkerThread thread = createNewWorkerThread();
            internalThreadPool.add(thread);
            thread.start();
        }
    }

    protected abstract WorkerThread createNewWorkerThread();

    @Override
    public void queue(PrioritizedRunnable runnable) {
        if (!isRunning)
            return;
        if (runnable == null)
            return;
        // A runnable that is executing right now is not queued again.
        if (currentLoadingRunnables.containsKey(runnable))
            return;
        // Removing an equal pending entry first means this instance replaces it, so its priority
        // and creation time decide its place.
        queue.remove(runnable);
        queue.add(runnable);

        // Each call may start one more worker, as long as fewer than MAX_THREADS are alive.
        if (!queue.isEmpty()) {
            createNewThread();
        }
    }
}
