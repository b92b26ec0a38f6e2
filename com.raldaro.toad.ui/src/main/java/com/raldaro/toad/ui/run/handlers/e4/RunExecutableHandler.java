/*
 * Runs the run view's current executable through the shared RunExecutableJob and keeps the
 * toolbar's enablement in step with that job. The constructor registers a listener that requests
 * an enablement update for the part's toolbar whenever the job starts or finishes. That makes
 * isEnabled run again, and it reports false while the job runs. Execution adds the current
 * executable to the job and then schedules it.
 */
package com.raldaro.toad.ui.run.handlers.e4;

import com.raldaro.toad.model.type.extension.RunWithJDBCDriver;
import com.raldaro.toad.ui.api.selectors.ModelChildrenSelector;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.IExecutableArgument;
import com.raldaro.toad.ui.run.RunExecutableJob;
import com.raldaro.toad.ui.run.RunExecutableView;

import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

/**
 * Provides implementation of the actual command logic.
 * <p>
 * Starts new {@link RunExecutableJob} which will run a statement related to an {@link AbstractExecutableObject} it adds.
 * </p>
 *
 */
public final class RunExecutableHandler {

    final RunExecutableJob job;

    @Inject
    public RunExecutableHandler(IEventBroker eventBroker, MPart part, EModelService modelService) {
        // Every handler instance works on the same singleton job, so they all share its running
        // state.
        job = RunExecutableJob.getInstance();

        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(final IJobChangeEvent event) {
                requestEvaluation();
            }

            public void running(final IJobChangeEvent event) {
                requestEvaluation();
            }

            private void requestEvaluation() {
                // Targets the children of this part's toolbar so their CanExecute methods are
                // called again.
                eventBroker.post(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC,
                        new ModelChildrenSelector(part.getToolbar(), modelService));
            }
        });
    }

    @Execute
    public void execute(RunExecutableView view) {
        // Added before scheduling so the executable is queued when the job runs.
        job.addToRun(view.getCurrentExecutable());
        job.schedule();
    }

    @CanExecute
    public boolean isEnabled(RunExecutableView runView) {
        if (runView != null) {
            if (!runView.isRunEnabled()) {
                return false;
            }

            if (job.getState() == Job.RUNNING) {
                return false;
            }

            return isExecutableValid(runView);
        }

        return false;
    }

    private boolean isExecutableValid(RunExecutableView runView) {
        AbstractExecutableObject currentExecutable = runView.getCurrentExecutable();

        if (currentExecutable == null) {
            return false;
        }
        if (!currentExecutable.getConnector().isLoggedOn()) {
            return false;
        }

        // Every argument's data type must carry the RunWithJDBCDriver extension; one without it
        // disables the command, and a routine with no arguments passes.
        for (IExecutableArgument arg : currentExecutable.getArguments()) {
            if (!arg.getDbDataType().containsExtension(RunWithJDBCDriver.class)) {
                return false;
            }
        }

        return true;
    }
}
