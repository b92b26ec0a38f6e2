/*
 * Admits at most one job at a time: shouldScheduleJob claims the slot under the lock and returns
 * false while another job holds it, and jobFinished releases it. Callers must call jobFinished
 * when their job ends, or later jobs keep being refused.
 */
package com.raldaro.toad.execution;

import java.util.Optional;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
public class SingleJobComponentController {

    private Job runningJob;
    private final Object runningJobLock = new Object();

    public void jobFinished() {
        synchronized (runningJobLock) {
            this.runningJob = null;
        }
    }

    public boolean shouldScheduleJob(Job job) {
        synchronized (runningJobLock) {
            if (this.runningJob != null) {
                return false;
            }
            this.runningJob = job;
            return true;
        }
    }

    public boolean hasRunningJob() {
        synchronized (runningJobLock) {
            return this.runningJob != null;
        }
    }

    public Optional<Job> getRunningJob() {
        return Optional.ofNullable(this.runningJob);
    }
}
