/*
 * Runs DatabaseModifier operations as scheduled Eclipse jobs so callers return at once, and posts
 * an edit event through the event broker before scheduling row inserts, updates and deletes. Each
 * call hands a method reference, plus the affected rows where there are any, to the injected job
 * builder. The job shares this object's listener list, so progress listeners get start and finish
 * calls from the job's worker thread. Commit and rollback use the no-argument job type and post no
 * event.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ResultSetEditEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ResultSetEditEventBuilder.ECommandExecutionType;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.jobs.Job;

public class DatabaseModifierAsync implements IDatabaseModifierAsync
{
    private final DatabaseModifier databaseModifier;
    /**
     * Passed by reference into each job, so the listeners notified are those registered when the
     * job runs, not when it was scheduled.
     */
    private final ListenerList<IDatabaseModifierProgressListener> listenerList;

    /**
     * Set by field injection after construction; every runInBackgound call dereferences it, so an
     * instance must be injected before any modification is requested.
     */
    @Inject
    protected DatabaseModifierJobBuilder backgroundJobBuilder;

    private final EventBroker eventBroker;
    private final ResultSetEditEventBuilder resultSetEditEventBuilder;

    public DatabaseModifierAsync(DatabaseModifier databaseModifier, ListenerList<IDatabaseModifierProgressListener> listenerList, EventBroker eventBroker, ResultSetEditEventBuilder resultSetEditEventBuilder)
    {
        this.listenerList = listenerList;
        this.databaseModifier = databaseModifier;
        this.eventBroker = eventBroker;
        this.resultSetEditEventBuilder = resultSetEditEventBuilder;
    }

    @Override
    public void addDatabaseModifierProgressListener(IDatabaseModifierProgressListener listener)
    {
        listenerList.add(listener);
    }

    @Override
    public void removeDatabaseModifierProgressListener(IDatabaseModifierProgressListener listener)
    {
        listenerList.remove(listener);
    }

    @Override
    public void insertNewRowAsync(IModifierRow modifierRow)
    {
        // Posted synchronously before scheduling, so the event goes out even if the job later
        // fails or is cancelled.
        sendReactiveEvent(ECommandExecutionType.INSERT);
        runInBackgound("Inserting new record", 
                Arrays.asList(modifierRow), 
                databaseModifier::insertNewRow);
    }

    @Override
    public void updateRowAsync(IModifierRow modifierRow)
    {
        sendReactiveEvent(ECommandExecutionType.UPDATE);
        runInBackgound("Updating database records", 
                Arrays.asList(modifierRow), 
                databaseModifier::updateRow);
    }

    @Override
    public void deleteRowAsync(IModifierRow modifierRow)
    {
        sendReactiveEvent(ECommandExecutionType.DELETE);
        runInBackgound("Deleting record", 
                Arrays.asList(modifierRow), 
                databaseModifier::deleteRow);
    }

    @Override
    public void commitAsync()
    {
        runInBackgound("Committing changes", databaseModifier::commit);
    }

    @Override
    public void rollbackAsync()
    {
        runInBackgound("Rolling back changes", databaseModifier::rollback);
    }
    
    @Override
    public void deleteMultipleRowsAsync(List<IModifierRow> modifierRows)
    {
        sendReactiveEvent(ECommandExecutionType.DELETE_MULTI);
        // delete from the highest row index downwards
        Collections.sort(modifierRows, 
                (row1, row2) -> -1 * Integer.compare(row1.getDataModelRow().getRowIndex(), 
                                                     row2.getDataModelRow().getRowIndex()));
        // Runs after the sort above, where multiplying by -1 reverses Integer.compare's ascending
        // order; rows at indexes 2, 7 and 4 are deleted as 7, 4, 2. The caller's list is reordered
        // in place, so it must be modifiable or Collections.sort throws.
        runInBackgound("Deleting records", 
                modifierRows, 
                databaseModifier::deleteRow);
    }
    
    /**
     * The builder is one shared object; its type is set again on each call before build.
     */
    private void sendReactiveEvent(ECommandExecutionType type)
    {
        eventBroker.post(resultSetEditEventBuilder.type(type).build());
    }
    
    /**
     * Both overloads create the job through the builder and schedule it immediately; the Eclipse
     * job manager runs it later on a worker thread.
     */
    protected void runInBackgound(String title, List<IModifierRow> modifierRows, IModifierMethod modifierMethod)
    {
        Job job = backgroundJobBuilder.createRunnable(modifierMethod, 
                                                      modifierRows, 
                                                      listenerList, 
                                                      title);
        job.schedule();
    }
    
    protected void runInBackgound(String title, INoArgModifierMethod modifierMethod)
    {
        Job job = backgroundJobBuilder.createRunnable(modifierMethod, 
                                                      listenerList, 
                                                      title);
        job.schedule();
    }
    
    protected ListenerList<IDatabaseModifierProgressListener> getListenerList()
    {
        return listenerList;
    }
    
    /**
     * A row consumer that may throw the checked ExecutionException, which lets DatabaseModifier's
     * row methods be passed as method references.
     */
    @FunctionalInterface
    static interface IModifierMethod
    {
        void execute(IModifierRow modifierRow) throws ExecutionException;
    }
    
    /**
     * The no-row counterpart, used for commit and rollback.
     */
    @FunctionalInterface
    static interface INoArgModifierMethod
    {
        void execute() throws ExecutionException;
    }
}
