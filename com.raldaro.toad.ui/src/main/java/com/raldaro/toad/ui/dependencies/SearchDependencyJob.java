/*
 * Runs queued dependency searches as one user-visible Eclipse job, held as a singleton.
 * searchDependencies adds a link to the runnable's queue and schedules the job. run passes the
 * progress monitor to that runnable and turns its outcome into a status. cancelSearchDependencies
 * drops a queued link, and cancels the job when that link is the current one. The wait constants
 * give 120 * 1000 / 100 = 1200 as MAX_ITERATION_LIMIT.
 */
package com.raldaro.toad.ui.dependencies;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class SearchDependencyJob extends Job
{
    private static SearchDependencyJob instance;

    /**
     * The instance is created on the first call, and every caller then shares the one job and its
     * queue.
     */
    public static SearchDependencyJob getInstance()
    {
        if (instance == null)
        {
            instance = new SearchDependencyJob();
        }
        return instance;
    }

    /**
     * Wait time between iterations
     */
    public static final int ITERATION_WAIT_MSEC = 100;
    /**
     * Maximum wait time before forcing stop
     */
    private static final int WAIT_LIMIT_SEC = 2 * 60;
    /**
     * Maximum iterations to wait for query. This counter is calculated from WAIT_LIMIT_SEC and ITERATION_WAIT_MSEC
     */
    public static final int MAX_ITERATION_LIMIT = WAIT_LIMIT_SEC * 1000 / ITERATION_WAIT_MSEC;
    /**
     * XPATH for script search.
     */
    public static final String XPATH_EXP = "//*[not(self::TRIGGER_BODY and ../self::CREATE)]/"
            + "QNAME[starts-with(@value,''{0}.{1}'') or starts-with(@value,''{2}.{1}'') or starts-with(@value,''{1}'')]/IDENTIFIER[@value=''{1}''] , //*[not(self::TRIGGER_BODY and ../self::CREATE)]/"
            + "QNAME[starts-with(@value,''{0}.{3}'') or starts-with(@value,''{2}.{3}'') or starts-with(@value,''{3}'')]/IDENTIFIER[@value=''{3}'']"; //$NON-NLS-1$

    /**
     * Like XPATH_EXP, this selects IDENTIFIER nodes whose value equals {1} or {3} under a QNAME
     * starting with that name alone or qualified by {0} or {2}. Here the QNAME must sit under
     * ALTER_TABLE/ADD_COLUMN_OR_CONSTRAINT/CONSTRAINT/REFERENCES.
     */
    public static final String XPATH_EXP_TABLE_SELF_REFERENCE = "//ALTER_TABLE/ADD_COLUMN_OR_CONSTRAINT/"
            + "CONSTRAINT/REFERENCES/"
            + "QNAME[starts-with(@value,''{0}.{1}'') or starts-with(@value,''{2}.{1}'') or starts-with(@value,''{1}'')]/IDENTIFIER[@value=''{1}''] , //ALTER_TABLE/ADD_COLUMN_OR_CONSTRAINT/"
            + "CONSTRAINT/REFERENCES/"
            + "QNAME[starts-with(@value,''{0}.{3}'') or starts-with(@value,''{2}.{3}'') or starts-with(@value,''{3}'')]/IDENTIFIER[@value=''{3}'']"; //$NON-NLS-1$

    private final SearchDependencyRunnable searchDependencyRunnable = new SearchDependencyRunnable();

    private SearchDependencyJob()
    {
        super("Searching for dependencies..."); //$NON-NLS-1$
        // Marks the job as user-initiated, so the Eclipse UI can show its progress.
        setUser(true);
    }

    public void cancelSearchDependencies(DependencyLink link)
    {
        searchDependencyRunnable.queue.remove(link);
        // The identity check means only the link being processed at this moment triggers
        // Job.cancel, which is signalled through the progress monitor.
        if (searchDependencyRunnable.currentLink == link)
        {
            this.cancel();
        }
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        try
        {
            searchDependencyRunnable.run(monitor);
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            // The status carries the underlying cause rather than the wrapping exception.
            return new Status(IStatus.ERROR, "com.raldaro.toad.ui", "Dependencies loading has failed.", e.getCause()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        catch (InterruptedException e)
        {
            // An interruption is reported as CANCEL rather than ERROR.
            return new Status(IStatus.CANCEL, "com.raldaro.toad.ui", "Dependencies loading has been stopped by user"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return new Status(IStatus.OK, "com.raldaro.toad.ui", "Dependencies have been loaded."); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Queues the link for dependency search and schedules the job.
     * 
     * @param link the link to search dependencies for
     */
    public void searchDependencies(DependencyLink link)
    {
        // The contains check uses equals, which DependencyLink does not override, so the same link
        // object is never queued twice.
        if (link == null || searchDependencyRunnable.queue.contains(link))
        {
            return;
        }
        searchDependencyRunnable.queue.add(link);
        this.schedule();
    }
}
