/*
 * A thread that repeatedly takes the highest-priority runnable from the shared queue and runs it
 * under an IndicatorJob. It stops when the pool becomes invalid, when it is interrupted, or when
 * canTakeFromQueue is false, which here means the queue is empty. On exit it always reports to the
 * pool.
 */
package com.raldaro.toad.core.threadpool;

import com.raldaro.toad.util.logging.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class WorkerThread extends Thread {
    private IndicatorJob currentJob = null;
    private final PrioritizedQueue queue;
    private final IPrioritizedThreadPool pool;
    private ConcurrentHashMap<PrioritizedRunnable, WorkerThread> currentLoadingRunnables = new ConcurrentHashMap<PrioritizedRunnable, WorkerThread>();

    public WorkerThread(PrioritizedQueue queue, IPrioritizedThreadPool manager, ConcurrentHashMap<PrioritizedRunnable, WorkerThread> currentLoadingRunnables) {
        this.queue = queue;
        this.pool = manager;
        this.currentLoadingRunnables = currentLoadingRunnables;
    }

    private void resolve(PrioritizedRunnable runnable) {
        IndicatorJob job = new IndicatorJob(runnable);
        try {
            currentJob = job;
            // Registering the runnable lets the pool's queue method ignore resubmissions while it
            // runs.
            currentLoadingRunnables.put(runnable, this);
            job.schedule();
            runnable.run();
        } catch (Throwable e) {
            if (!this.isInterrupted())
                Logger.getLogger(getClass()).error("Can't preload collection for model " + runnable, e);
        } finally {
            // In finally, so the map entry and progress job are released even when run throws.
            currentLoadingRunnables.remove(runnable);
            job.finished();
            currentJob = null;
        }
    }

    boolean canContinue() {
        // Thread.interrupted tests and also clears the current thread's interrupt flag.
        return pool.isValid() && !interrupted();
    }

    @Override
    public void run() {
        try {
            while (canContinue() && canTakeFromQueue()) {
                queue.takeAndExecute(this::resolve);
            }
        } finally {
            pool.threadFinished(this);

        }
    }

    @Override
    public void interrupt() {
        // Cancelling the job first ends the progress display even if the runnable ignores the
        // interrupt.
        if (currentJob != null)
            currentJob.requestCancel();
        super.interrupt();
    }

    boolean canTakeFromQueue() {
        return !queue.isEmpty();
    }
}
