/*
 * Removes the repository mapping of each selected database container. For each one it deletes the
 * repository configuration and the stored model versions, and when `deleteFiles` is set it stops
 * watching the local repository path and deletes that directory tree. The job has no cancellation
 * checks. After all containers are handled it schedules a decoration refresh.
 */
package com.raldaro.toad.team.ui.jobs;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.client.VcsOption;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.watchservice.RepositoryWatchChangeService;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Comparator;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class RemoveVcsMappingJob extends Job {
  /**
   * Filled by injection; it must be set before `run` whenever `deleteFiles` is true, or the
   * unwatch call fails.
   */
  @Inject
  private RepositoryWatchChangeService repositoryWatchChangeService;
  
  Collection<IDboContainer> databases;
  boolean deleteFiles;
  
  public RemoveVcsMappingJob(Collection<IDboContainer> selectedDatabase, boolean deleteFiles) {
    super("Remove database mapping from repository");
    
    this.deleteFiles = deleteFiles;
    databases = selectedDatabase;
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    for (IDboContainer dboContainer : databases) {
      RepositoryConfiguration config = new RepositoryConfiguration(dboContainer);
      // The address is read before `config.delete()` so it is still at hand for unwatching and
      // file deletion further down.
      String repositoryPath = config.get(VcsOption.REPOSITORY_ADDRESS);
      config.delete();

      ModelVersions.create(VcsId.fromDbContainer(dboContainer)).delete();
      if (deleteFiles) {
    	// Unwatching happens before deleting, so the watch service is no longer registered on the
    	// path while its files are being removed.
    	repositoryWatchChangeService.unwatchRepository(repositoryPath); 
        deleteFiles(repositoryPath);
      }
    }

    new RunVcsDecoratorJob().schedule();
    
    return Status.OK_STATUS;
  }
  
  /**
   * Deletes the directory tree rooted at `dirPath`; a failure to delete a single file is ignored,
   * because the boolean returned by `File::delete` is discarded.
   */
  private void deleteFiles(String dirPath) {
    Path rootPath = Paths.get(dirPath);
    try {
      // Reverse order lists children before their parents, so each directory is already empty when
      // deleted; links are not followed, so only the links themselves are deleted.
      Files.walk(rootPath)
        .sorted(Comparator.reverseOrder())
        .map(Path::toFile)
        .peek(System.out::println)
        .forEach(File::delete);
    } catch (IOException e) {
        // An `IOException`, for instance when the root path does not exist, is only logged; the
        // job still returns OK.
        Logger.getLogger(getClass()).error(e);
    }
  }
}
