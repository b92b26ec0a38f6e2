/*
 * Watches the directory trees of version-controlled database containers and, whenever files
 * change, reloads each affected repository's revision status and updates the model versions from
 * it. Containers come in through addContainerToWatch, called by the logon listener or by outside
 * callers, which registers every directory under the repository path with one shared WatchService
 * and files the container under that path. A single watcher thread blocks on that service, maps
 * each signalled directory to the watched repository roots that contain it, and hands each root to
 * the thread pool. scanForChanges runs the same pool work for every root without a watch key.
 */
package com.raldaro.toad.team.ui.versions.watchservice;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_DELETE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.team.client.IRevisionInfo;
import com.raldaro.toad.team.client.IRevisionObject;
import com.raldaro.toad.team.client.RepositoryClientFactory;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.ui.jobs.RunVcsDecoratorJob;
import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.RepositoryObjectsState;
import com.raldaro.toad.team.ui.versions.RepositoryRevisions;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.team.ui.versions.changes.RepositoryChange;
import com.raldaro.toad.team.ui.versions.updaters.AddVersionsForNewObjects;
import com.raldaro.toad.team.ui.versions.updaters.UpdateChangedVersions;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Singleton
@Creatable
public class RepositoryWatchChangeService
{
    @Inject
    private IConnectionService connectionService;

    /**
     * Maps each repository root path to the containers that share it, since one root can hold
     * several containers; the HashSet drops equal WatchableContainer entries. It is a concurrent
     * map because the watcher thread and pool tasks read it while listeners and callers add to it.
     */
    Map<Path, Set<WatchableContainer>> watchedContainers = new ConcurrentHashMap<>();
    WatchService watchService;
    /**
     * Static, so the pool is shared across instances; each repository update runs here, off the
     * watcher thread.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * On logon, adds each configured container of the connection, then rescans every watched
     * repository, not only the ones just added.
     */
    IConnectionCollectionListener connectionListener = new ConnectionCollectionAdapter() {
        @Override
        protected void handleLogon(final IConnector cn)
        {
            for (final IDboContainer container : cn.getContainers(true))
            {
                final RepositoryConfiguration repositoryConfiguration = new RepositoryConfiguration(container);
                if (repositoryConfiguration.isConfigured())
                    addContainerToWatch(container);
            }
            scanForChanges();
        }
    };

    private final Thread watcherThread = new Thread("Watching repository changes")
    {
        @Override
        public void run()
        {
            while (!isInterrupted())
            {
                try
                {
                    // Blocks until a registered directory has pending events. The key is not
                    // queued again until it is reset, which happens in the pool task after
                    // processing, so this directory is not handed out again while its update is
                    // still running.
                    WatchKey key = watchService.take();
                    Path path = (Path) key.watchable();
                    // Draining the events also registers any new subdirectories, so files created
                    // inside them later are seen too.
                    registerNewlyCreatedDirectories(path, key.pollEvents());
                    // One directory can lie under several roots, and each match gets its own pool
                    // task.
                    for (Path repository : getChangedRepositories(path))
                        processRepositoryChange(repository, key);
                }
                catch (InterruptedException e)
                {
                    // take throws here when stop interrupts the thread; the flag is set again
                    // before leaving the loop.
                    Thread.currentThread().interrupt();
                    break;
                }
                catch (IOException e)
                {
                    Logger.getLogger(getClass()).error(e);
                }
            }
        }
    };

    @PostConstruct
    private void init()
    {
        try
        {
            // The watch service must exist before the listener can add containers or the thread
            // can call take; PostConstruct runs after injection, so connectionService is already
            // set.
            watchService = FileSystems.getDefault().newWatchService();
            connectionService.addListener(connectionListener);
            watcherThread.start();
        }
        catch (IOException e)
        {
            // On failure, neither the listener nor the watcher thread is started.
            watchService = null;
            Logger.getLogger(getClass()).error(e);
        }
    }

    public void stop()
    {
        // Interrupting wakes the blocked take, which ends the loop. The pool is shut down so it
        // accepts no new tasks, while tasks already submitted still run.
        watcherThread.interrupt();
        pool.shutdown();
        connectionService.removeListener(connectionListener);
    }

    public void scanForChanges()
    {
        // Passes no key, so the pool task resets nothing.
        for (Path repository : watchedContainers.keySet())
            processRepositoryChange(repository, null);
    }

    public void unwatchRepository(String repositoryId)
    {
        // Removes every root whose path string equals the given id. Removing from a
        // ConcurrentHashMap while iterating its key set does not throw.
        for (Path path : watchedContainers.keySet())
            if (path.toString().equals(repositoryId))
                watchedContainers.remove(path);
    }

    public void addContainerToWatch(final IDboContainer container)
    {
        try
        {
            WatchableContainer watchableContainer = new WatchableContainer(container);
            // Registration happens before the map entry, so if walking the tree throws, the
            // container is only logged and not added.
            watchableContainer.register(watchService, ENTRY_CREATE, ENTRY_DELETE, ENTRY_MODIFY);
            if (!watchedContainers.containsKey(watchableContainer.getRepoDir()))
                watchedContainers.put(watchableContainer.getRepoDir(), new HashSet<>());
            watchedContainers.get(watchableContainer.getRepoDir()).add(watchableContainer);
        }
        catch (IOException e)
        {
            Logger.getLogger(getClass()).error(e);
        }
    }

    /**
     * Path.startsWith compares whole name elements. With /repo watched, an event in /repo/src/pkg
     * matches /repo, while one in /repository/x does not.
     */
    private Collection<Path> getChangedRepositories(Path path)
    {
        return watchedContainers.keySet().stream().filter(dirPath -> path.startsWith(dirPath)).collect(Collectors.toList());
    }

    private void processRepositoryChange(Path repository, WatchKey key)
    {
        // Runs asynchronously, so the watcher thread goes straight back to take.
        pool.submit(() -> {
            for (WatchableContainer container : watchedContainers.get(repository))
            {

                final IRevisionInfo revisionInfo = getStatusInfo(container);
                // An error skips only this container. The remaining containers are still processed
                // and the key is reset.
                if (revisionInfo.hasError())
                    continue;
                updateObjectCounts(revisionInfo.getRevisions(), container.getVcsDef().getId());

                IVersionChange repositoryChange = RepositoryChange.create(RepositoryRevisions.fromObjectStatuses(revisionInfo.getRevisions()));
                IUpdateStrategy addNewVersions = AddVersionsForNewObjects.create(repositoryChange);
                // UpdateChangedVersions wraps the strategy that adds versions for new objects;
                // both are built from the same repository change, and the combined strategy is
                // applied to this container's model versions.
                IUpdateStrategy versionChangeUpdater = UpdateChangedVersions.decorate(repositoryChange, addNewVersions);
                getModelVersions(container).updateModelVersions(versionChangeUpdater);

                // A decorator job is scheduled once for each container that is processed.
                new RunVcsDecoratorJob().schedule();
            }
            // The key is reset only after every container of this root is handled, which lets it
            // queue again.
            if (key != null)
                key.reset();
        });
    }

    private void updateObjectCounts(List<IRevisionObject> objectStatuses, String repositoryId)
    {

        // Collects the distinct version ids for each object type. For example, two statuses of one
        // type with the same id give a set of size one. UNKNOWN types are left out.
        Map<DatabaseObjectType, Set<String>> counts = new ConcurrentHashMap<>();
        for (IRevisionObject status : objectStatuses)
        {
            DatabaseObjectType type = DatabaseObjectType.valueOf(status.getType());
            if(type != DatabaseObjectType.UNKNOWN){
                Set<String> count = counts.getOrDefault(type, new HashSet<>());
                count.add(VersionId.fromStatus(status).getId());
                counts.put(type, count);
            }
        }

        // The repository's old counts are cleared first, so a type with no objects left in this
        // status does not keep its earlier set.
        RepositoryObjectsState.getInstance().clear(repositoryId);
        for (DatabaseObjectType type : counts.keySet())
            RepositoryObjectsState.getInstance().update(repositoryId, type, counts.get(type));
    }

    private void registerNewlyCreatedDirectories(Path path, List<WatchEvent<?>> pollEvents) throws IOException
    {
        for (WatchEvent<?> event : pollEvents)
        {
            // Only creations are acted on here, because a newly created directory has no key yet.
            if (event.kind() == ENTRY_CREATE)
            {
                // The event context is relative to the watched directory, so it is resolved
                // against that directory to get the full path.
                Path newFile = path.resolve((Path) event.context());
                try
                {
                    if (Files.isDirectory(newFile))
                        newFile.register(watchService, ENTRY_CREATE, ENTRY_DELETE, ENTRY_MODIFY);
                }
                catch (IOException e)
                {
                    Logger.getLogger(getClass()).error(e);
                }
            }
        }
    }

    private IRevisionInfo getStatusInfo(WatchableContainer container)
    {
        // A new client is built from the container's VCS id on each call, and its model revisions
        // are fetched.
        return RepositoryClientFactory.fromConfiguration(new RepositoryConfiguration(container.getVcsDef())).getModelRevisions();
    }

    private ModelVersions getModelVersions(WatchableContainer container)
    {
        return ModelVersions.create(container.getVersionDef());
    }
}
