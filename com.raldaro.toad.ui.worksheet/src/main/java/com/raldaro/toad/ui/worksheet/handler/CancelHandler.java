/*
 * Cancels the running job of the active single-job component by scheduling a separate cancel job
 * from CancelJobFactory. The command is enabled whenever the component reports a running job.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.execution.api.ISingleJobComponent;

import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class CancelHandler {

    @Inject
    private CancelJobFactory cancelJobFactory;

    @Execute
    public void execute(ISingleJobComponent singleJobComponent) {
        // Both checks must pass; a running flag without a job object does nothing.
        boolean hasCancellableJob = singleJobComponent.hasRunningJob() && singleJobComponent.getRunningJob().isPresent();
        if (hasCancellableJob) {
            Job cancelJob = cancelJobFactory.createJob(singleJobComponent);
            cancelJob.schedule();
        }
    }

    @CanExecute
    public boolean canExecute(ISingleJobComponent singleJobComponent) {
        return singleJobComponent.hasRunningJob();
    }

}
