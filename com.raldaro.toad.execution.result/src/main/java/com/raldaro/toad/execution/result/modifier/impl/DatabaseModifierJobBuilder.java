/*
 * Creates modifier jobs for DatabaseModifierAsync, fetching the ISingleJobComponent from the
 * injected Eclipse context on every call and passing it to the job's superclass. @Creatable lets
 * the dependency injection framework create this class on demand wherever it is injected.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.impl.DatabaseModifierAsync.IModifierMethod;
import com.raldaro.toad.execution.result.modifier.impl.DatabaseModifierAsync.INoArgModifierMethod;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
public class DatabaseModifierJobBuilder
{
    /**
     * Must be injected before either method is called; because the component is read per job, a
     * component later replaced in the context is used by jobs created afterwards.
     */
    @Inject
    private IEclipseContext context;
    
    /**
     * Row-wise job; DatabaseModifierJob keeps the list itself, so changing it before the job runs
     * changes what is processed.
     */
    public Job createRunnable(IModifierMethod modifierMethod, 
                              List<IModifierRow> modifierRows, 
                              ListenerList<IDatabaseModifierProgressListener> listenerList,
                              String name)
    {
        return new DatabaseModifierJob(name,
                                       context.get(ISingleJobComponent.class),
                                       listenerList,
                                       modifierRows,
                                       modifierMethod);
    }
    
    /**
     * Job for operations without rows; it reports the empty row to listeners when it finishes.
     */
    public Job createRunnable(INoArgModifierMethod modifierMethod,
                              ListenerList<IDatabaseModifierProgressListener> listenerList,
                              String name)
    {
        return new DatabaseModifierNoArgJob(name, 
                                            context.get(ISingleJobComponent.class),
                                            listenerList,
                                            modifierMethod);
    }
}
