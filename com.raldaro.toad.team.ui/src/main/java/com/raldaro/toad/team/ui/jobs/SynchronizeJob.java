/*
 * Opens a schema-compare editor for each selected database against its repository copy, as a
 * background job. The run loop hands each database to synchronize with one child unit of progress.
 * Synchronize builds a model provider, takes the source and target containers, attaches a compare
 * context named by the repository id and a repository model loader, then asks the compare provider
 * to open and recompare. After the loop the decorator job is scheduled.
 */
package com.raldaro.toad.team.ui.jobs;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.RepositoryModelLoader;
import com.raldaro.toad.team.client.VcsOption;
import com.raldaro.toad.team.ui.CompareInputProvider;
import com.raldaro.toad.team.ui.DbModelContainerProvider;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

public class SynchronizeJob extends Job {
  Collection<IDboContainer> databases;
  private final SchemaCompareProvider provider;
  
  public SynchronizeJob(Collection<IDboContainer> selectedDatabase, SchemaCompareProvider provider) {
    super("Synchronize with Repository");
    databases = selectedDatabase;
    this.provider = provider;
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    // Each database gets one unit of the total, split into its own 100 steps.
    SubMonitor subMonitor = SubMonitor.convert(monitor, databases.size());
    for (IDboContainer dboContainer : databases) {
      synchronize(dboContainer, subMonitor.newChild(1));
    }
    
    // Scheduled once, after every database is handled, whether or not a feature exception was
    // caught for any of them.
    new RunVcsDecoratorJob().schedule();
    return Status.OK_STATUS;
  }
  
  private void synchronize(IDboContainer dboContainer, SubMonitor subMonitor) {
    // Gives the child a scale of 100, of which only 30 are reported here (20 after loading, 10
    // after the editor opens); SubMonitor consumes the remainder when the parent creates the next
    // child.
    subMonitor.setWorkRemaining(100);
    subMonitor.subTask(NLS.bind("Synchronize {0} with repository", dboContainer));
    
    DbModelContainerProvider dbModelManager = DbModelContainerProvider.create(new DMMContainerDefiner(dboContainer));
    // Source and target come from the same provider; the repository side is loaded through the
    // target loader.
    IContainer sourceContainer = dbModelManager.getContainer();
    IContainer targetContainer = dbModelManager.getContainer();
    subMonitor.worked(20);
    
    subMonitor.subTask("Opening synchronize editor");
    // The repository id names the compare context so the editor can tell repository sessions
    // apart.
    String fileSyncId = new RepositoryConfiguration(dboContainer).getConfiguration().get(VcsOption.REPOSITORY_ID.name());
    // The anonymous context captures fileSyncId, so that local must stay effectively final.
    SchemaCompareEditorInput.ICompareInputContext compareContex = new SchemaCompareEditorInput.ICompareInputContext() {
      public String getName() { return "FileSync"; }
      public String getId() { return fileSyncId; }
    };
    CompareInputProvider inputBuilder = new CompareInputProvider();
    inputBuilder.sourceModel(sourceContainer);
    inputBuilder.targetModel(targetContainer);
    inputBuilder.compareInputContext(compareContex);
    // The loader gets its own RepositoryConfiguration, built from the same container as the one
    // used for the id.
    inputBuilder.targetLoader(new RepositoryModelLoader(new RepositoryConfiguration(dboContainer)));
    try {
      // A missing licensed feature is reported through the event broker instead of failing the
      // job.
      provider.openEditorAndRecompare(inputBuilder.getInput(), 1);
    } catch (FeatureNotAvailableException e) {
      // The exception itself is posted, so listeners decide how to tell the user; the final
      // progress step still runs afterwards.
      EventBroker.getInstance().send(e);
    }
    
    subMonitor.worked(10);
  }

}
