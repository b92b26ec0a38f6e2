/*
 * Runs as an Eclipse job that reads rows from a JDBC result set in batches and reports progress to
 * fetch listeners as FetchEvents. The target row comes from setRowToFetch, and run calls doFetch
 * again and again while the index of the last row read is below that target. Each batch fires
 * FETCH_STARTED, then FETCHED with the rows read, and fires FETCH_FINISHED only once the result
 * set runs out. An SQL error or a closed set fires ERROR instead. Cancellation comes from
 * setCancelFetching or the progress monitor.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import static com.raldaro.toad.execution.result.datamodel.api.FetchEvent.EFetchEventType.FETCHED;

import com.raldaro.toad.execution.result.datamodel.api.FetchEvent;
import com.raldaro.toad.execution.result.datamodel.api.FetchEvent.EFetchEventType;
import com.raldaro.toad.execution.result.datamodel.api.IFetchListener;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.util.JavaHelper;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.logging.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * This class is responsible for fetching the data for a data model.
 *
 */
abstract public class AbstractFetcherJob extends Job {

    private static final Logger LOGGER = Logger.getLogger(AbstractFetcherJob.class);
    /**
     * Memory is checked each time the zero-based row index is a multiple of 100, that is at rows
     * 1, 101, 201 and so on.
     */
    private static final int MEMORY_CHECK_FREQUENCY = 100;

    /**
     * Batch size used when the target is Integer.MAX_VALUE, that is a fetch of every row.
     */
    static final int DEFAULT_FETCH_SIZE = 1000;

    // fields that represent the events handling
    private final ListenerList<IFetchListener> listeners = new ListenerList<>();

    // fetching variables
    private final AtomicBoolean fetching = new AtomicBoolean(false);

    /**
     * Zero-based index of the last row wanted. With both counters at -1, nothing is requested yet.
     */
    private final AtomicInteger rowToFetch = new AtomicInteger(-1);

    /**
     * Zero-based index of the last row read, so currentRowNumber + 1 is the number of rows read so
     * far.
     */
    private final AtomicInteger currentRowNumber = new AtomicInteger(-1);
    private final AtomicBoolean isCancelFetching  = new AtomicBoolean(false);

    private final IEdgePreferences preferences;

    private final Lock stateLock = new ReentrantLock();

    public AbstractFetcherJob(IEdgePreferences preferences) {
        super("Loading data..."); //$NON-NLS-1$
        this.preferences = preferences;
    }

    protected abstract IJDBCResultSet getResultSet();

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        fetching.set(true);

        IStatus runResult;
        // Loops until a batch fails or the target row is reached. For example, with a target of
        // 499 and a limit of 500, one batch reads rows 0 to 499, and the check 499 < 499 then ends
        // the loop.
        for (runResult = Status.OK_STATUS; runResult.isOK() && checkFetchConditions();) {
            runResult = doFetch(monitor);
        }

        return runResult;
    }

    private IStatus doFetch(IProgressMonitor monitor) {

        int customFetchSize = getFetchLimit();

        try {
            checkEnoughMemory(currentRowNumber.get() + 1);
            fireEvent(EFetchEventType.FETCH_STARTED);
            IJDBCResultSet fetchRS = getResultSet();

            // A closed set cannot be read, so the target is pulled back to the current row to stop
            // the loop, and an error status is returned.
            if (fetchRS.isClosed()) {
                rowToFetch.set(currentRowNumber.get());
                fetching.set(false);
                fireEvent(EFetchEventType.ERROR);
                return new Status(IStatus.ERROR, "com.raldaro.toad.execution.result", "Result set was closed"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            fetchRS.setFetchSize(customFetchSize);
            List<List<Object>> l = new ArrayList<>(customFetchSize);

            IStatus readResultStatus = readResultSet(monitor, l, fetchRS, customFetchSize);
            // A non-null status means the batch stopped early at the fetch limit or on cancel. In
            // that case the result set stays open and FETCH_FINISHED is not fired. Null means the
            // set was read to its end.
            if(readResultStatus != null)
                return readResultStatus;

            if (!fetchRS.isClosed()) {
                fetchRS.close();
            }

            fireEvent(EFetchEventType.FETCHED, l, false, false);
            fireEvent(EFetchEventType.FETCH_FINISHED);
            // Once the data is exhausted, the target drops to the last row read, so later checks
            // see nothing left to fetch.
            rowToFetch.set(currentRowNumber.get());
            return Status.OK_STATUS;
        } catch (SQLException e) {
            LOGGER.error("Error fetching the dataset", e); //$NON-NLS-1$
            fireEvent(EFetchEventType.ERROR);
            return new Status(IStatus.ERROR, "com.raldaro.toad.execution.result", "Error fetching the dataset"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    protected int getFetchLimit() {
        // A fetch-all request uses 1000 rows per batch, and any other request uses the preference
        // value. The value also becomes the driver's fetch-size hint.
        int customFetchSize = rowToFetch.get() == Integer.MAX_VALUE ? DEFAULT_FETCH_SIZE : preferences.getFetchLimitValue();
        return customFetchSize;
    }

    private IStatus readResultSet(IProgressMonitor monitor, List<List<Object>> l, IJDBCResultSet fetchRS, int customFetchSize)
            throws SQLException {
        while (!fetchRS.isClosed() && fetchRS.next()) {
            currentRowNumber.getAndIncrement();

            List<Object> o = fetchRS.getRow();
            l.add(o);

            if ((currentRowNumber.get()) % MEMORY_CHECK_FREQUENCY == 0) {
                checkEnoughMemory(currentRowNumber.get());
            }

            if (monitor.isCanceled() || isCancelFetching.get()) {
                // On cancel the target is set to the current row, so the loop in run stops after
                // this partial batch is delivered.
                rowToFetch.set(currentRowNumber.get());
                fireEvent(EFetchEventType.FETCHED, l, false, true);
                return Status.OK_STATUS;
            }

            // Without the limit preference, batches are not cut, and the whole remaining result
            // set goes into one FETCHED event.
            if (preferences.isFetchLimitEnabled()) {
                if (l.size() == customFetchSize) {
                    // nextFetchPending tells listeners whether the loop in run will read another
                    // batch for the current target.
                    fireEvent(EFetchEventType.FETCHED, l, checkFetchConditions(), false);
                    return Status.OK_STATUS;
                }
            }
        }
        return null;
    }

    private void fireEvent(EFetchEventType type) {
        Assert.isTrue(!FETCHED.equals(type), "FETCHED event type requires data value"); //$NON-NLS-1$
        fireEvent(type, null, false, false);
    }

    private void fireEvent(EFetchEventType type, List<List<Object>> data, boolean nextFetchPending, boolean cancelled) {
        Assert.isTrue(!FETCHED.equals(type) || data != null, "FETCHED event type requires data value"); //$NON-NLS-1$
        FetchEvent event = new FetchEvent(type, data, nextFetchPending, cancelled);
        for (IFetchListener listener : listeners) {
            listener.fetchStateChanged(event);
        }
    }

    // force the GC before giving up on a memory shortage
    private void checkEnoughMemory(int rowCount) {
        if (!JavaHelper.hasEnoughMemory()) {
            System.gc();
            if (!JavaHelper.hasEnoughMemory()) {
                throw new OutOfMemoryError(NLS.bind("Result limited to {0} rows.", rowCount)); //$NON-NLS-1$
            }
        }
    }

    // fetching goes on while the current row is below the requested one
    private boolean checkFetchConditions() {
        stateLock.lock();

        try {
            boolean res = currentRowNumber.get() < rowToFetch.get();
            fetching.set(res);
            return res;
        } finally {
            stateLock.unlock();
        }
    }

    boolean isFetching() {
        return fetching.get();
    }

    int getRowToFetch() {
        return rowToFetch.get();
    }

    void setRowToFetch(int rowToFetch) {
        this.rowToFetch.set(rowToFetch);
    }

    int getCurrentRowNumber() {
        return currentRowNumber.get();
    }

    AtomicInteger getCurrentRowNumberObject() {
        return currentRowNumber;
    }

    void setCancelFetching(boolean isCancelFetching) {
        this.isCancelFetching.set(isCancelFetching);
    }

    void addFetchListener(IFetchListener fetchListener) {
        this.listeners.add(fetchListener);
    }
}
