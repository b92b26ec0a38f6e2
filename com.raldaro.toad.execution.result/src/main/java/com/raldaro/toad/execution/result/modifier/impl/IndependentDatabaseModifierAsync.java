/*
 * Variant of DatabaseModifierAsync whose two scheduling methods are overridden to read the
 * listener list through getListenerList rather than the private field. Event posting, row sorting
 * and the choice of DatabaseModifier methods are inherited unchanged.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ResultSetEditEventBuilder;
import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;

import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.jobs.Job;

public class IndependentDatabaseModifierAsync extends DatabaseModifierAsync
{

    public IndependentDatabaseModifierAsync(DatabaseModifier databaseModifier,
                                            ListenerList<IDatabaseModifierProgressListener> listenerList,
                                            EventBroker eventBroker,
                                            ResultSetEditEventBuilder resultSetEditEventBuilder)
    {
        super(databaseModifier, listenerList, eventBroker, resultSetEditEventBuilder);
    }

    /**
     * Schedules commit or rollback at once, with the same shared listener list the parent passes.
     */
    @Override
    protected void runInBackgound(String title, INoArgModifierMethod modifierMethod)
    {
        Job job = backgroundJobBuilder.createRunnable(modifierMethod, 
                                                      getListenerList(), 
                                                      title);
        job.schedule();
    }
    
    /**
     * Row-wise counterpart; rows arriving from deleteMultipleRowsAsync are already sorted by
     * descending index.
     */
    @Override
    protected void runInBackgound(String title, List<IModifierRow> modifierRows, IModifierMethod modifierMethod)
    {
        Job job = backgroundJobBuilder.createRunnable(modifierMethod, 
                                                      modifierRows, 
                                                      getListenerList(), 
                                                      title);
        job.schedule();
    }
    
}
