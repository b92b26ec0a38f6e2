package com.raldaro.toad.execution.api;

import java.util.Objects;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * This job is used by jobs that must be run with one and only one job running at time.
 */
public abstract class SingleJobComponentJob extends Job {

    /**
     * The component shared by all jobs.
     */
    private final ISingleJobComponent singleJobComponent;

    /**
     * @param name                  Name of the job.
     * @param singleJobComponent    This instance must be shared by all jobs that must run one at time.
     */
    public SingleJobComponentJob(final String name, ISingleJobComponent singleJobComponent) {
        super(name);
        // Fails at construction on a null component rather than later inside a listener.
        Objects.requireNonNull(singleJobComponent);
        this.singleJobComponent = singleJobComponent;

        this.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(final IJobChangeEvent event) {
                // Runs whenever this job ends, whatever its result, which frees the shared
                // component for the next job.
                singleJobComponent.jobFinished();
            }
        });
    }

    /**
     * Allows scheduling only when the shared component accepts this job.
     */
    @Override
    public boolean shouldSchedule() {
        if (super.shouldSchedule()) {
            // Asked only after the superclass allows scheduling, so the shared component records
            // this job as running only for a schedule that will go ahead; returning false here
            // cancels the schedule.
            return singleJobComponent.scheduleJob(this);
        }
        return false;
    }
}
