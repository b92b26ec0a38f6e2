package com.raldaro.toad.execution.api;

import java.util.Optional;

import org.eclipse.core.runtime.jobs.Job;

/**
 * This component is used by classes that must have one and only one job running at time.
 */
public interface ISingleJobComponent {

    /**
     * This must called when the currently running job is finished.
     */
    void jobFinished();


    /**
     * It tries to schedule a job but only if there is no currently running job.
     * @param job       Job to schedule.
     * @return          True when the job was scheduled, false otherwise.
     */
    boolean scheduleJob(Job job);

    /**
     * @return True when there is a running job.
     */
    boolean hasRunningJob();

    /**
     * @return Returns the running job is there is any.
     */
    Optional<Job> getRunningJob();
}
