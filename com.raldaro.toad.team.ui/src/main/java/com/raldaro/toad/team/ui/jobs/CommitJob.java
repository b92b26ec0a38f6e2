/*
 * Commits a set of objects to the repository as a background job, then records the new revision in
 * the model versions. The run flows from `run` into `commitObjectStatuses`, which asks the worker
 * for the objects and metadata and sends an `ObjectCommit` through the client. On success, the
 * worker's updater applies the new revision to `versions`; on failure, the error is reported and
 * the versions are left unchanged. A decoration refresh is scheduled afterwards unless the job was
 * cancelled.
 */
package com.raldaro.toad.team.ui.jobs;

import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.team.client.ICommitInfo;
import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.team.client.IRepositoryClient;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.RepositoryRevisions;
import com.raldaro.toad.team.ui.versions.RevisionIdentifierCreator;
import com.raldaro.toad.team.ui.versions.changes.RepositoryCommitChange;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.statushandlers.StatusManager;

public class CommitJob extends Job {
  private final ICommitJobWorker worker;
  private final IRepositoryClient client;
  private final ModelVersions versions;

  public CommitJob(ICommitJobWorker worker, IRepositoryClient client, ModelVersions versions) {
    super("Write database objects to repository");
    this.worker = worker;
    this.client = client;
    this.versions = versions;
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    // Converting to a `SubMonitor` lets `commitObjectStatuses` set its own work total on whatever
    // monitor the job framework passes in.
    SubMonitor subMonitor = SubMonitor.convert(monitor);
    commitObjectStatuses(subMonitor);
    // A cancel seen here returns `CANCEL_STATUS` and skips the decoration refresh, even if the
    // commit was already written before the cancel was noticed.
    if (subMonitor.isCanceled()) {
      return Status.CANCEL_STATUS;
    }
    new RunVcsDecoratorJob().schedule();
    return Status.OK_STATUS;
  }

  private void commitObjectStatuses(SubMonitor monitor) {
    // Three equal units are used: converting, writing, and updating versions, so each `worked(1)`
    // advances a third of the bar.
    monitor.setWorkRemaining(3);
    if (monitor.isCanceled()) {
      return;
    }

    monitor.subTask("Converting objects");
    List<IObjectToCommit> objectStatuses = worker.getObjectsToCommit();
    String metaData = worker.getMetaData();
    monitor.worked(1);
    if (monitor.isCanceled()) {
      return;
    }

    monitor.subTask("Writing objects");
    // Cancellation is not checked again after this point, so once the write starts the job runs to
    // the end of this method.
    ICommitInfo commitInfo = client.commitModels(createObjectCommit(objectStatuses, metaData));
    monitor.worked(1);

    // Errors go both to the status message service and to the workbench `StatusManager`, and
    // `worked(1)` below still runs so the bar completes.
    if (commitInfo.hasError()) {
      StatusMessageService.getInstance().showMessage(new StatusMessageEvent(StatusMessageEventType.ERROR, commitInfo.getErrorMessage()));
      StatusManager.getManager().handle(new Status(Status.ERROR, "com.raldaro.toad.team.ui", commitInfo.getErrorMessage()));
    } else {
      // The new revision is wrapped as a repository commit change, and the worker decides which
      // update strategy applies it to the model versions.
      versions.updateModelVersions(worker.getUpdater(RepositoryCommitChange.create(RepositoryRevisions.fromCommitInfo(commitInfo.getNewRevision()))));
    }

    monitor.worked(1);
  }

  private ObjectCommit createObjectCommit(List<IObjectToCommit> objectStatuses, String metaData) {
    return new ObjectCommit.Builder().objectStatuses(objectStatuses).revisionIdentifierCreator(new RevisionIdentifierCreator()).metaData(metaData).build();
  }
}
