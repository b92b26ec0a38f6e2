/*
 * Wraps a prioritized runnable in an Eclipse Job so its work shows in the platform's progress
 * view. When the job runs, it hands its monitor to the runnable's progress watcher. It then blocks
 * on a one-slot queue until finished or requestCancel puts a token in. This keeps the job open
 * until the worker signals that the runnable is done.
 */
package com.raldaro.toad.core.threadpool;

import com.raldaro.toad.util.logging.Logger;

import java.util.concurrent.ArrayBlockingQueue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

class IndicatorJob extends Job {

    private final PrioritizedRunnable runnable;
    private final ArrayBlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(1);

    IndicatorJob(PrioritizedRunnable runnable) {
        super(runnable.toString());
        this.runnable = runnable;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
        runnable.getProgressWatcher().setMonitor(monitor);
        try {
            queue.take();
        } catch (InterruptedException ex) {
            Logger.getLogger(getClass()).debug(ex);
        }

        monitor.done();
        return Status.OK_STATUS;
    }

    void finished() {
        // The emptiness check keeps a repeated call from throwing, because add fails on a full
        // one-slot queue.
        if (queue.isEmpty()) {
            queue.add(new Object());
        }
    }

    void requestCancel() {
        finished();
        cancel();
    }
}
