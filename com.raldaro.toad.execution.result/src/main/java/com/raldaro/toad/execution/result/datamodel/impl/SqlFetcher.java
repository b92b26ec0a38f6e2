package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IFetchListener;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * provides the way to get next rows in the background
 *
 */
class SqlFetcher implements IFetcher {

	/**
     * attribute is a lock for the state of the fetch
     */
    private final Lock stateLock = new ReentrantLock();
    
    /**
     * the job for fetch background work
     */
    private final AbstractFetcherJob fetchJob;

    SqlFetcher(final AbstractFetcherJob fetchJob) {
        this.fetchJob = fetchJob;
    }

    @Override
    public void addFetchListener(final IFetchListener listener) {
        fetchJob.addFetchListener(listener);
    }
    
    /**
     * Start the refreshing of the SQL @ row given or increase the rows to get
     * @param row - the number of row where the data should be retrieved
     */
    @Override
    public void fetch(final int row) {
        // Cancel flag is cleared before the lock, so a new request resumes a cancelled job.
        fetchJob.setCancelFetching(false);
        stateLock.lock();
        try {
            // Under the lock the row target only grows: requests at or below fetched rows or the
            // current target do nothing.
            if (row <= this.fetchJob.getCurrentRowNumber()) {
                
                // requested row is already fetched
                return;
            } else if (row > fetchJob.getRowToFetch()) {
                // increase the number of rows to fetch
                fetchJob.setRowToFetch(row);
                // only if needed a new Job task should be started
                if (!this.fetchJob.isFetching()) {
                    // Scheduling only when idle keeps a single job running; a running job picks up
                    // the raised target.
                    fetchJob.schedule();
                }
            }  
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * cancels the fetching
     */
    @Override
    public void cancelFetching() {
        fetchJob.setCancelFetching(true);
    }
}
