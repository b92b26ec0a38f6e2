/*
 * Maps each selected database container to its repository. For every container it loads the
 * database model, makes sure the repository holds metadata (committing freshly generated metadata
 * when none exists), and initializes model versions from both database and repository revisions.
 * It then registers the container with the watch service and schedules a user-visible synchronize
 * job. Cancellation is checked before loading, after loading and after version initialization. The
 * first repository initialization error ends the whole job, while containers handled earlier stay
 * mapped.
 */
package com.raldaro.toad.team.ui.jobs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.runtime.ExceptionStatus;
import com.raldaro.toad.team.client.IErrorInfo;
import com.raldaro.toad.team.client.IMetadataInfo;
import com.raldaro.toad.team.client.IRepositoryClient;
import com.raldaro.toad.team.client.RepositoryClientFactory;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.ui.DbModelContainerProvider;
import com.raldaro.toad.team.ui.versions.AvailableTypes;
import com.raldaro.toad.team.ui.versions.DatabaseCollectionRevisions;
import com.raldaro.toad.team.ui.versions.DatabaseSpecificsRegistry;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.IRevisions;
import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.RepositoryRevisions;
import com.raldaro.toad.team.ui.versions.changes.DatabaseChange;
import com.raldaro.toad.team.ui.versions.changes.RepositoryChange;
import com.raldaro.toad.team.ui.versions.updaters.InitializeVersions;
import com.raldaro.toad.team.ui.versions.watchservice.RepositoryWatchChangeService;

import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ShareDatabaseJob extends Job {
  /**
   * Both injected fields must be set before the job runs; `provider` is passed on to each
   * `SynchronizeJob`.
   */
  @Inject
  private RepositoryWatchChangeService repositoryWatchChangeService;
  @Inject
  private SchemaCompareProvider provider;
  
  Collection<IDboContainer> databases;
  
  public ShareDatabaseJob(Collection<IDboContainer> selectedDatabase) {
    super("Map Database to Repository");
    databases = selectedDatabase;
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    for (IDboContainer container : databases) {
      if (monitor.isCanceled()) {
        return Status.CANCEL_STATUS;
      }
      
      monitor.setTaskName("Loading database model");
      IContainer dbModelContainer = getLoadedDbModel(container);
      
      if (monitor.isCanceled()) {
        return Status.CANCEL_STATUS;
      }
      
      // An error returns at once with the repository's message, and the remaining containers are
      // skipped.
      IErrorInfo initializeInfo = inicializeRepository(dbModelContainer);
      if (initializeInfo.hasError()) {
        return new ExceptionStatus(initializeInfo.getErrorMessage());
      }
      
      inicializeModelVersions(dbModelContainer);
      
      if (monitor.isCanceled()) {
        return Status.CANCEL_STATUS;
      }
      // The container is watched only after its versions exist, and the compare editor opens last.
      repositoryWatchChangeService.addContainerToWatch(container);
      showCompareEditor(container);
    }

    return Status.OK_STATUS;
  }
  
  private void showCompareEditor(IDboContainer container) {
    // One synchronize job is scheduled per container; `setUser(true)` marks it as user-initiated,
    // so its progress is shown to the user.
    Job syncJob = new SynchronizeJob(Collections.singletonList(container), provider);
    syncJob.setUser(true);
    syncJob.schedule();
  }
  
  private void inicializeModelVersions(IContainer container) {
    // A separate client is built here from the configuration keyed by the container's `VcsId`, as
    // in `inicializeRepository`.
    IRepositoryClient client = RepositoryClientFactory.fromConfiguration(new RepositoryConfiguration(VcsId.fromContainer(container)));
    // The database-system-specific factory is chosen from the connector's platform, so revisions
    // are computed in that system's own way.
    IDatabaseSpecificFactory factory = DatabaseSpecificsRegistry.getInstance().getFactory(container.getDbModel().getConnector().getPlatform().getDatabaseSystem());
    IRevisions databaseRevisions = DatabaseCollectionRevisions.create(factory, container.getComparableModelCollections());
    AvailableTypes types = AvailableTypes.fromModelCollections(container.getComparableModelCollections());
    // Repository revisions come from the client's current model revisions, so after a metadata
    // commit they reflect that commit.
    IRevisions repositoryRevisions = RepositoryRevisions.fromObjectStatuses(client.getModelRevisions().getRevisions());
    IUpdateStrategy updater = InitializeVersions.create(DatabaseChange.create(databaseRevisions, types));
    // The repository change decorates the database updater, so the single `updateModelVersions`
    // call applies both initializations together.
    IUpdateStrategy repoUpdater = InitializeVersions.decorate(RepositoryChange.create(repositoryRevisions), updater);
    ModelVersions.create(VcsId.fromContainer(container)).updateModelVersions(repoUpdater);
  }
  
  private IContainer getLoadedDbModel(IDboContainer container) {
    // The container is fully loaded here, which can take a while; the cancel check after this call
    // lets the user stop before any repository write.
    return DbModelContainerProvider.create(new DMMContainerDefiner(container)).getLoadedContainer();
  }
  
  /**
   * Returns either the metadata info itself or the result of committing new metadata; both serve
   * as `IErrorInfo`, so either path can report an error to `run`.
   */
  private IErrorInfo inicializeRepository(IContainer container) {
    IRepositoryClient client = RepositoryClientFactory.fromConfiguration(new RepositoryConfiguration(VcsId.fromContainer(container)));
    IMetadataInfo info = client.getMetaData();
    // Only a repository with empty metadata gets a metadata-only commit, with no objects; an
    // existing repository is left as it is.
    if (info.getMetadata().isEmpty()) {
      try {
        return client.commitModels(getMetadataObjectCommit(container));
      } catch (JsonProcessingException | ConversionException e) {
        // Serialization failures are turned into an error info carrying the exception's message,
        // so `run` reports them like repository errors.
        return new IErrorInfo() {
          @Override
          public boolean hasError() {
            return true;
          }
          @Override
          public String getErrorMessage() {
            return e.getMessage();
          }
        };
      }
    }
    return info;
  }
  
  private ObjectCommit getMetadataObjectCommit(IContainer container) throws JsonProcessingException, ConversionException {
    return new ObjectCommit.Builder().metaData(getMetaData(container)).build();
  }
  
  private String getMetaData(IContainer container) throws JsonProcessingException, ConversionException {
    // The metadata is serialized from a new container that the model creates under the same name,
    // not from the loaded container passed in.
    IContainer metaDataContainer = container.getDbModel().newContainer(container.getName());
    IDto dtoMetaData = null;
    dtoMetaData = ConvertorRegistry.getInstance().convert(metaDataContainer, metaDataContainer.getDbModel().getPlatform().getDbSystem());
    ObjectMapper mapper = ConvertorRegistry.getInstance().getObjectMapper(container.getDbModel().getPlatform().getDbSystem());
    // Null properties are left out of the JSON, so only the values that are set appear in the
    // metadata.
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(dtoMetaData);
  }
}
