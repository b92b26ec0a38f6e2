/*
 * Refreshes the two team decorators in the workbench by their ids. The update is queued
 * asynchronously on the UI thread, so `run` returns OK before the decorations actually change.
 */
package com.raldaro.toad.team.ui.jobs;

import com.raldaro.toad.ui.e4.services.E4Services;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;

public class RunVcsDecoratorJob extends Job {
  
  public RunVcsDecoratorJob() {
    super("Refresh models VCS decorations");
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    // Decorator updates touch the workbench UI, so they are posted to the UI thread instead of
    // running on the job's worker thread.
    E4Services.getUISynchronize().asyncExec(() -> {
      PlatformUI.getWorkbench().getDecoratorManager().update("com.raldaro.toad.team.teamSynchronizationDecorator");
      PlatformUI.getWorkbench().getDecoratorManager().update("com.raldaro.toad.team.missingInDbDecorator");
    });
    return Status.OK_STATUS;
  }
}
