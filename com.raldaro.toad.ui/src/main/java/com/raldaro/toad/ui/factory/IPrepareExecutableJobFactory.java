/*
 * Creates an Eclipse Jobs API Job for a given IDboExecutable.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.model.run.IDboExecutable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public interface IPrepareExecutableJobFactory {
    /**
     * The DEFAULT job has an empty name and finishes at once with OK status, ignoring both the
     * executable and the progress monitor.
     */
    IPrepareExecutableJobFactory DEFAULT = dboExecutable -> new Job("") {
        @Override
        protected IStatus run(IProgressMonitor monitor) {
            return Status.OK_STATUS;
        }
    };

    Job create(IDboExecutable dboExecutable);
}
