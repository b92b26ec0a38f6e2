/*
 * Runs one database-object loader for a single collection as an Eclipse background job, limited to
 * the object names kept for that collection's type. The per-type names filter is merged in by
 * setNamesFilter before scheduling and read back only as copies. The internal-cancel flag lets the
 * scheduler tell its own cancellations from a user's. Jobs compare equal when they target the same
 * collection.
 */
package com.raldaro.toad.compare.jobs;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class LoadJob extends Job {

    private final DbCollection<?> col;

    private final ILoaderProvider loaderProvider;

    /**
     * Keyed by object type; an absent or empty set for the collection's type means every object is
     * loaded.
     */
    private final ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter = new ConcurrentHashMap<>();

    /**
     * Volatile because it is set from the scheduling thread and read from the job-change callback
     * thread.
     */
    private volatile boolean cancelRequested = false;

    public LoadJob(final String name, final DbCollection<?> col, final ILoaderProvider loaderProvider) {
        super(name);
        this.col = col;
        this.loaderProvider = loaderProvider;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // The whole load counts as one unit of work, reported once the loader returns.
        monitor.beginTask(getName(), 1);

        if (monitor.isCanceled()) {
            return Status.CANCEL_STATUS;
        }

        DboLoader loader = loaderProvider.getLoader(col.getDbObjectType());

        // Passes a copy of this type's names, so later filter changes do not reach a running
        // loader.
        loader.addNamesFilter(getNamesFilter());
        try {
            loader.loadObjects(col);
        } catch (Exception e) {
            // A failure gets CANCEL severity but carries the exception; the model loader sees the
            // non-null exception and marks the collection ERROR instead of resetting it to
            // not-loaded.
            return new Status(IStatus.CANCEL, "com.raldaro.toad.compare", e.getMessage(), e);
        }

        monitor.worked(1);

        // A cancel that arrives while loading is reported as a cancel even when the load itself
        // succeeded.
        if (monitor.isCanceled()) {
            return Status.CANCEL_STATUS;
        }

        monitor.done();

        return Status.OK_STATUS;
    }

    public void setNamesFilter(ConcurrentHashMap<DatabaseObjectType, Set<String>> newNamesFilter) {
        if (newNamesFilter != null) {
            // Merges rather than replaces: a null or empty argument keeps existing entries, and a
            // type present in both maps takes the new set.
            namesFilter.putAll(newNamesFilter);
        }
    }

    public DbCollection<?> getCollection() {
        return col;
    }

    public Set<String> getNamesFilter() {
        Set<String> namesSet = namesFilter.get(col.getDbObjectType());
        if (namesSet == null) {
            return new HashSet<String>();
        }
        return new HashSet<String>(namesSet);
    }

    public ConcurrentHashMap<DatabaseObjectType, Set<String>> getFullNamesFilter() {
        // Copies only the map; the name sets inside are shared with this job.
        return new ConcurrentHashMap<>(namesFilter);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LoadJob)) {
            return false;
        }
        LoadJob other = (LoadJob) obj;

        return Objects.equals(col, other.col);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isInternalCancelRequested() {
        return cancelRequested;
    }

    public void setInternalCancelRequested(boolean cancelRequested) {
        this.cancelRequested = cancelRequested;
    }

}
