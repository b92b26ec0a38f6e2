/*
 * Singleton coordinator that restores saved UI state for one or more connectors. restoreConnection
 * creates an injected callable and task per connector, keyed by connector, then opens the progress
 * dialog through the UI synchronizer with those tasks' monitors. The dialog then calls run, which
 * schedules every task on a cached pool and polls them until all finish or the dialog's monitor is
 * cancelled. ConnectionRestoredEvents are posted for the restored connectors, and isRunning is
 * true while run is under way. An application-shutdown event cancels the pending tasks.
 */
package com.raldaro.toad.ui.state.restore;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.ConnectionRestoredEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;

@Singleton
@Creatable
public final class RestoreUiStateRunnable implements IRunnableWithProgress {
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Keyed by connector, so restoring the same connector again before it finishes replaces its
     * pending task. waitForTasks removes entries as they finish.
     */
    private final HashMap<IConnector, RestoreConnectionStateTask> tasks = new HashMap<>();

    @Inject
    private IEclipseContext workbenchContext;
    @Inject
    private UISynchronize uiSynchronize;

    @Inject
    @Optional
    private void applicationShutdownStarted(@UIEventTopic("org/eclipse/e4/ui/LifeCycle/appShutdownStarted") final Map<String, Object> event) { //$NON-NLS-1$
        // Stops restores still in progress when the workbench starts shutting down.
        cancelRemainingTasks();
    }

    RestoreUiStateRunnable() {
    }

    private void cancelRemainingTasks() {
        for (RestoreConnectionStateTask job : tasks.values()) {
            // The monitor is cancelled first so the callable's own cancel checks see it;
            // cancel(true) then interrupts a running task.
            job.getMonitor().setCanceled(true);
            job.cancel(true);
        }
        tasks.clear();
    }

    private RestoreConnectionStateTask createTask(final IConnector cn) {
        final RestoreConnectionStateCallable job = new RestoreConnectionStateCallable(cn);
        // Injection fills the callable's UI service and editor restore manager, which it uses
        // without null checks.
        ContextInjectionFactory.inject(job, workbenchContext);
        return new RestoreConnectionStateTask(job);
    }

    private synchronized void openDialog() {
        // syncExec blocks the caller until OpenDialogRunnable.run returns on the UI thread; the
        // monitor array is a snapshot of the tasks present at this moment.
        uiSynchronize.syncExec(
            new OpenDialogRunnable(this, tasks.values()
                .stream()
                .map(RestoreConnectionStateTask::getMonitor)
                .toArray(RestoreConnectinStateProgressMonitor[]::new)));
    }

    synchronized public void restoreConnection(final IConnector... cns) {
        for (IConnector cn : cns) {
            tasks.put(cn, createTask(cn));
        }

        if (!tasks.isEmpty()) {
            openDialog();
        } else {
            Arrays.stream(cns).forEach(cn -> EventBroker.getInstance().post(new ConnectionRestoredEvent(cn)));
        }
    }

    AtomicBoolean isRunning = new AtomicBoolean(false);

    public AtomicBoolean isRunning() {
        return isRunning;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        isRunning.set(true);
        // With exactly one task the message names that connector; otherwise a generic message is
        // used.
        if (tasks.size() == 1) {
            monitor.beginTask(NLS.bind("Restoring previous state for connection {0}", tasks.keySet().iterator().next().getName()), -1); //$NON-NLS-1$
        } else {
            monitor.beginTask("Restoring previous state for connections...", //$NON-NLS-1$
                    IProgressMonitor.UNKNOWN);
        }

        // Copied before waiting because waitForTasks and cancelRemainingTasks remove entries,
        // while events must still go to every connector of this pass.
        Set<IConnector> connectors = new HashSet<>(tasks.keySet());

        monitor.subTask("Loading stored state..."); //$NON-NLS-1$
        try {
            scheduleTasks();
            waitForTasks(monitor);
        } finally {
            // Remaining tasks are cancelled only if the dialog's monitor was cancelled, not when
            // an exception leaves the wait early.
            if (monitor.isCanceled()) {
                cancelRemainingTasks();
            }
            monitor.done();
            // Posted for each connector in the snapshot whatever the outcome, so a connector whose
            // task failed gets this event twice.
            connectors.forEach(cn -> EventBroker.getInstance().post(new ConnectionRestoredEvent(cn)));
            isRunning.set(false);
        }
    }

    private void scheduleTasks() {
        for (RestoreConnectionStateTask task : tasks.values()) {
            executorService.execute(task);
        }
    }

    /**
     * Polls each pending task for up to 500 ms over a copy of the keys, so removal during the pass
     * is allowed. A timeout restarts the outer loop, which re-checks cancellation before waiting
     * again.
     */
    private void waitForTasks(final IProgressMonitor mon) throws InterruptedException {
        while (!mon.isCanceled() && !tasks.isEmpty()) {
            for (IConnector cn : CollectionUtil.collectionToArray(tasks.keySet(), IConnector.class)) {
                if (mon.isCanceled()) {
                    break;
                }
                try {
                    RestoreConnectionStateTask task = tasks.get(cn);
                    task.get(500L, TimeUnit.MILLISECONDS);

                    tasks.remove(cn);
                } catch (ExecutionException e) {
                    Logger.getLogger(this.getClass()).error(e);
                    tasks.remove(cn);

                    // A failed restore is reported at once instead of waiting for the other
                    // connectors to finish.
                    EventBroker.getInstance().post(new ConnectionRestoredEvent(cn));

                } catch (TimeoutException e) {

                    break;
                }
            }
        }
    }
}
