/*
 * Background job that runs one operation without a row argument, such as commit or rollback from
 * DatabaseModifierAsync, and tells progress listeners when it starts and finishes. It mirrors
 * DatabaseModifierJob without the loop, progress units or cancellation check.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.execution.api.SingleJobComponentJob;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.execution.result.modifier.impl.DatabaseModifierAsync.INoArgModifierMethod;

import org.eclipse.core.internal.jobs.JobStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Status;

public class DatabaseModifierNoArgJob extends SingleJobComponentJob
{
    private final ListenerList<IDatabaseModifierProgressListener> listenerList;
    private final INoArgModifierMethod modifierMethod;

    public DatabaseModifierNoArgJob(String name,
                                    ISingleJobComponent component,
                                    ListenerList<IDatabaseModifierProgressListener> listenerList, 
                                    INoArgModifierMethod modifierMethod)
    {
        super(name, component);

        this.listenerList = listenerList;
        this.modifierMethod = modifierMethod;
    }

    @Override
    public IStatus run(IProgressMonitor monitor)
    {
        // Listeners are called on the job's worker thread before the operation runs.
        notifiyModificationStarted();

        ExecutionException executionException = null;

        try
        {
            modifierMethod.execute();
            // The monitor is not consulted, so a cancel request has no effect once the operation
            // has started.
            return Status.OK_STATUS;
        }
        catch (ExecutionException e)
        {
            executionException = e;
            // The failure becomes an error status with the exception's message, and the exception
            // itself is kept for the listeners.
            return new JobStatus(IStatus.ERROR, this, e.getMessage());
        }
        finally
        {
            // Runs on every exit path; a runtime exception still notifies listeners, with a null
            // exception.
            notifyModificationFinished(executionException);
        }
    }

    private void notifiyModificationStarted()
    {
        for (IDatabaseModifierProgressListener listener : listenerList)
            listener.modificationStarted();
    }

    private void notifyModificationFinished(ExecutionException exception)
    {
        for (IDatabaseModifierProgressListener listener : listenerList)
        {
            // No single row is involved, so listeners get the empty row and must accept it in
            // modificationFinished.
            listener.modificationFinished(IDataModelRow.EMPTY_IMPLEMENTATION, exception);
        }
    }
}
