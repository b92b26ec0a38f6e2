/*
 * Tracks which log source belongs to the active workbench part and publishes that source's log as
 * a LogUpdatedEvent on the event broker. After injection it registers with the work log service.
 * Any logged item brings the error part to the top on the UI thread and publishes. Clearing the
 * current source's log publishes again. Each time a part other than the work log view becomes
 * active, it takes the part service and a log source from that part, then schedules a system job
 * to publish 300 ms later. The current source is read both by UI callbacks and by that job's
 * thread.
 */
package com.raldaro.toad.ui.log;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.log.ILog;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.log.IWorkLogListener;
import com.raldaro.toad.model.log.WorkLogService;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.ui.PlatformUI;

/**
 * Manages the log of work in progress across the entire application.
 * 
 */
@Singleton
@Creatable
public class WorkLogManager implements IWorkLogListener {

    /**
     * Publishes the current source's log from a background job, so partChanged schedules the work
     * instead of publishing synchronously; as a system job it is not shown in progress views.
     */
    private class WorkLogJob extends Job {

        public WorkLogJob(String name) {
            super(name);
            setSystem(true);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            if (currentSource != null) {
                refreshUpdaters();
            }

            return Status.OK_STATUS;
        }
    }

    @Deprecated
    public static WorkLogManager getInstance() {
        return PlatformUI.getWorkbench().getService(IEclipseContext.class).get(WorkLogManager.class);
    }

    /**
     * Null until some part supplies a log source; setLogSource ignores null, so switching to a
     * part without a source keeps the previous source current.
     */
    private ILogSource currentSource = null;
    private final boolean isClosing = false;
    private final WorkLogJob job = new WorkLogJob("Work log job");

    @Inject
    private EPartService partService;

    @Inject
    private UISynchronize uiSynchronize;

    public ILogSource getCurrentSource() {
        return currentSource;
    }

    @PostConstruct
    private void init() {
        // Registering in @PostConstruct rather than the constructor ensures uiSynchronize and
        // partService are injected before the first callback can arrive.
        WorkLogService.getInstance().addListener(this);
    }

    @Override
    public void itemLogged(ILogSource source, ILog log) {
        // The logging source is not checked, so an item logged by any source raises the error
        // part; asyncExec is needed because part service calls must run on the UI thread.
        uiSynchronize.asyncExec(this::updateErrorPart);
    }

    @Override
    public void logCleared(ILogSource source) {
        // Uses identity comparison, so clears of any other source, or clears while no source is
        // set, publish nothing.
        if (currentSource == source) {
            refreshUpdaters();
        }
    }

    private void refreshUpdaters() {
        if (currentSource != null) {
            EventBroker.getInstance().send(new LogUpdatedEvent(WorkLogService.getInstance().getLog(currentSource)));
        }
    }

    @Inject
    private void partChanged(@Named("e4ActivePart") MPart part) {
        // Skipping the work log view keeps partService and the current source unchanged when the
        // view that shows the log is activated.
        if (part != null && !"com.raldaro.toad.ui.views.ToadextWorkLogView".equals(part.getElementId())) {
            // take the part service from the active part's context
            partService = part.getContext().get(EPartService.class);

            // try to get log from e4 context
            ILogSource localLogSource = part.getContext().get(ILogSource.class);

            if (localLogSource != null) {
                setLogSource(localLogSource);
            }

            // try to get log from the part via adapter
            InstanceOfConditionResolver.of(part.getObject(), IAdaptable.class).isInstanceOf(adaptable -> {
                ILogSource logSource = adaptable.getAdapter(ILogSource.class);
                setLogSource(logSource);
            });

            // refresh after a short delay through the job
            job.cancel();
            job.schedule(300);
        }
    }

    private void setLogSource(ILogSource logSource) {
        if (logSource != null) {
            currentSource = logSource;
        }
    }

    private void updateErrorPart() {
        // Uses the part service last taken from an active part's context, or the injected one if
        // no part has activated yet.
        MPart part = partService.findPart(PartConstant.ERROR.getId());
        partService.bringToTop(part);
        this.refreshUpdaters();
    }
}
