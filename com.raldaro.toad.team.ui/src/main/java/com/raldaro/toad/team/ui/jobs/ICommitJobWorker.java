/*
 * Supplies `CommitJob` with the objects and metadata to commit and, after a successful commit, the
 * update strategy that applies the resulting version change.
 */
package com.raldaro.toad.team.ui.jobs;

import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.IVersionChange;

import java.util.List;

public interface ICommitJobWorker {
  List<IObjectToCommit> getObjectsToCommit();
  String getMetaData();
  IUpdateStrategy getUpdater(IVersionChange repositionRevisions);
}
