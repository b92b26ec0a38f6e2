/*
 * Base for background work items. Each carries a display name, a fixed priority, its creation time
 * in milliseconds, and a progress watcher that IndicatorJob binds to a progress monitor. Priority
 * and time drive LinkedComparator's ordering.
 */
package com.raldaro.toad.core.threadpool;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.util.progress.ProgressMonitorProgressWatcher;

public abstract class PrioritizedRunnable implements Runnable {


    protected String name;
    private final Priority priority;
    private final long time = System.currentTimeMillis();
    protected final ProgressMonitorProgressWatcher progressWatcher = new ProgressMonitorProgressWatcher();

    public PrioritizedRunnable(String name, Priority priority) {
        this.name = name;
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Does nothing when connector is null; otherwise the connector decides how to run this in the
     * background.
     */
    public void schedule(IConnector connector) {
        if (connector != null) {
            connector.runInBackground(this);
        }
    }

    @Override
    public String toString() {
        return name;
    }

    ProgressMonitorProgressWatcher getProgressWatcher() {
        return progressWatcher;
    }

    public long getTime() {
        return time;
    }
}
