package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.execution.api.ISingleJobComponent;

import javax.inject.Singleton;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Created and shared once by the injection framework.
 */
@Creatable
@Singleton
public class CancelJobFactory {

    private static final String CANCELING_EXECUTION = "Canceling Execution...";

    /**
     * Create a job for an ISingleJobComponent.
     * @param singleJobComponent - the execution component that owns the job to be canceled.
     * @return a job that cancels the component's job when executed.
     */
    public Job createJob(ISingleJobComponent singleJobComponent) {
        // The job is checked again at run time, because it may already have finished between
        // scheduling and running. The cancel job always returns OK, whether or not something was
        // cancelled.
        return new Job(CANCELING_EXECUTION) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                // execute only if job is present
                singleJobComponent.getRunningJob().ifPresent(Job::cancel);
                return Status.OK_STATUS;
            }
        };
    }
}
