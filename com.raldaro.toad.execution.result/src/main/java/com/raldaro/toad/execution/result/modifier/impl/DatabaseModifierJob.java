/*
 * Background job that applies one modifier method to each row of a list in order, reporting
 * progress to the monitor and to progress listeners. Listeners get modificationStarted before the
 * first row and modificationFinished once after the loop, whether it completed, was cancelled or
 * failed, with the last row attempted and any ExecutionException.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.execution.api.SingleJobComponentJob;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.impl.DatabaseModifierAsync.IModifierMethod;

import java.util.List;

import org.eclipse.core.internal.jobs.JobStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Status;

public class DatabaseModifierJob extends SingleJobComponentJob
{
    private final ListenerList<IDatabaseModifierProgressListener> listenerList;
    private final List<IModifierRow> modifierRows;
    private final IModifierMethod modifierMethod;
    
    public DatabaseModifierJob(String name,
                               ISingleJobComponent component,
                               ListenerList<IDatabaseModifierProgressListener> listenerList,
                               List<IModifierRow> modifierRows,
                               IModifierMethod modifierMethod) {
        super(name, component);
        
        this.listenerList = listenerList;
        this.modifierRows = modifierRows;
        this.modifierMethod = modifierMethod;
    }

    @Override
    public IStatus run(IProgressMonitor monitor)
    {
        notifiyModificationStarted();
        // One unit per row; three rows give a total of 3, advanced by one after each row succeeds.
        monitor.beginTask("", modifierRows.size());
        
        ExecutionException executionException = null;
        // Gives the finish notification a row even when the list is empty or the job is cancelled
        // before the first row.
        IModifierRow lastRow = IModifierRow.EMPTY_INSTANCE;
        
        try
        {
            for (IModifierRow modifierRow : modifierRows)
            {
                // Cancellation is checked only between rows; a row already running completes, and
                // rows already applied stay applied.
                if (monitor.isCanceled())
                    return Status.CANCEL_STATUS;
                
                // Set before execute, so on failure the finish notification names the row that
                // failed rather than the one before it.
                lastRow = modifierRow;
                modifierMethod.execute(modifierRow);
                
                monitor.worked(1);
            }
            
            return Status.OK_STATUS;
        }
        catch (ExecutionException e)
        {
            // The first failure stops the loop: later rows are skipped and earlier rows are not
            // undone here. The error status carries the exception's message.
            executionException = e;
            return new JobStatus(IStatus.ERROR, this, e.getMessage());
        }
        finally
        {
            // Runs on every exit path; if the method throws a runtime exception instead, listeners
            // still get the call, with a null exception.
            notifyModificationFinished(lastRow.getDataModelRow(), executionException);
        }
    }
    
    private void notifiyModificationStarted()
    {
        listenerList.forEach(IDatabaseModifierProgressListener::modificationStarted);
    }
    
    private void notifyModificationFinished(IDataModelRow dataModelRow, ExecutionException exception)
    {
        listenerList.forEach(l -> l.modificationFinished(dataModelRow, exception));
    }

}
