/*
 * Loads database model objects from a file-system repository into a container for model
 * comparison. Each load asks the repository client for the status of the requested object types.
 * It converts each returned repository object through an adapter built for the target container,
 * puts the object into the container and then marks the affected collections loaded. If the client
 * reports an error or a RepositoryException is thrown, it marks the collections ERROR and throws
 * ModelLoadException. The client and adapter factory are transient and are rebuilt from the stored
 * repository address on deserialization.
 */
package com.raldaro.toad.team.client;

import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Implementation of {@link IModelLoader} for version control
 */
public class RepositoryModelLoader implements IModelLoader {
    
    /**
     * Both collaborators are transient; readObject rebuilds them from repoAddress after
     * deserialization.
     */
    private transient IRepositoryClient client;
    private transient IRepoObjToModelAdapterFactory adapterFactory;
    /**
     * Serialized repository folder path; only the configuration constructor sets it.
     */
    private String repoAddress;
    
    public RepositoryModelLoader(RepositoryConfiguration cfg) {
        // The address option is read twice: once to open the folder client and once to keep it for
        // deserialization.
        this(RepositoryClientFactory.fromDirectory( new File(cfg.get(VcsOption.REPOSITORY_ADDRESS))), RepoToModelAdapterFactory.create());
        this.repoAddress = cfg.get(VcsOption.REPOSITORY_ADDRESS);
    }
    
    /**
     * Takes the client and factory as given; repoAddress stays unset on this path.
     */
    RepositoryModelLoader(IRepositoryClient client, IRepoObjToModelAdapterFactory adapterFactory) {
        this.client = client;
        this.adapterFactory = adapterFactory;
    }

    @Override
    public void load(List<DatabaseObjectType> typesToLoad, IContainer model) throws ModelLoadException {
        // Delegates to the three-argument overload with a null names filter.
        load(typesToLoad, model, null);
    }

    @Override
    public void load(IContainer container) throws ModelLoadException {
        // Loads every object type that the container lists among its comparable collections.
        List<DatabaseObjectType> types = container.getComparableModelCollections().stream()
                .map(c -> c.getDbObjectType()).collect(Collectors.toList());
        load(types, container);
        
    }
    

    @Override
    public void executeReload(DbModelCollection<?> collection, Set<String> filterNames) throws ModelLoadException {
        // Drops the named objects and marks the collection not loaded before querying, so those
        // objects stay absent if the query fails.
        prepareCollectionForLoadingConcreteObjects(collection, filterNames);
        // Queries only this collection's object type.
        IStatusInfo statusInfo = client.getModels(Collections.singletonList(collection.getDbObjectType()));
        if(statusInfo.hasError()) {
            collection.setState(DbCollection.CollectionStatus.ERROR);
            throw new ModelLoadException(Collections.singletonList(new RepositoryException(statusInfo.getErrorMessage())));
        }
        try {
            // Keeps only the repository objects whose name is in filterNames; for example, filter
            // {"A"} with repository objects A and B reloads only A.
            List<IRepositoryObject> vcsObjects = statusInfo.getObjectStatuses().stream().filter(status -> filterNames.contains(status.getName())).collect(Collectors.toList());
            for(IRepositoryObject repoObject: vcsObjects) {
                // A new adapter is built for each object from the collection's container, and the
                // converted object is put into that container.
                collection.getContainer().put(adapterFactory.create(collection.getContainer()).geModelObject(repoObject));
            }
            // Unlike setCollectionsAsLoaded, this leaves the shouldBeLoaded flag unchanged.
            collection.setState(DbCollection.CollectionStatus.LOADED);
        } catch (RepositoryException e) {
            throw new ModelLoadException(Collections.singletonList(e));
        }
        
    }

    private void prepareCollectionForLoadingConcreteObjects(DbModelCollection<?> collection, Set<String> filterNames) {
        collection.setStateToNotLoaded();
        // Iterates over an array snapshot because entries are removed from the collection inside
        // the loop.
        for(Object o: collection.values().toArray(new Object[0])) {
            // Each value is cast to IContainedObject and matched by its full name.
            if (filterNames.contains(((IContainedObject) o).getFullName())) {
                collection.remove(((IContainedObject) o).getFullName());
            }
        }
    }

    @Override
    public void load(List<DatabaseObjectType> typesToLoad, IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter)
            throws ModelLoadException {
        try {
            // The status query covers all requested types at once, so one reported error marks
            // every requested type ERROR.
            IStatusInfo info = client.getModels(typesToLoad);
            if (info.hasError()) {
                for (DatabaseObjectType type : typesToLoad) {
                    container.getCollection(type).setState(DbCollection.CollectionStatus.ERROR);
                }
                throw new ModelLoadException(Collections.singletonList(new RepositoryException(info.getErrorMessage())));
            }
            // Each returned object is converted with a fresh adapter for this container and then
            // put into it.
            for (IRepositoryObject repoObj : info.getObjectStatuses()) {
                IContainedObject model = adapterFactory.create(container).geModelObject(repoObj);
                container.put(model);
            }
            // Reached only when every object converted; a RepositoryException part way through
            // leaves the earlier objects in the container but marks all types ERROR.
            setCollectionsAsLoaded(container, typesToLoad);
        } catch (RepositoryException e) {
            for (DatabaseObjectType type : typesToLoad) {
                container.getCollection(type).setState(DbCollection.CollectionStatus.ERROR);
            }
            throw new ModelLoadException(Collections.singletonList(e));
        }
    }

    @Override
    public void load(List<DatabaseObjectType> typesToLoad, IDbModel dbModel, ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter)
            throws ModelLoadException {
        // Loading into a whole IDbModel always throws; only the container overloads load anything.
        throw new UnsupportedOperationException("This method is not implemented for TeamJsonLoader yet");

    }
    
    /**
     * Clears shouldBeLoaded and sets LOADED for each given type.
     */
    private void setCollectionsAsLoaded(IContainer container, Collection<DatabaseObjectType> loadedTypes) {
        for (DatabaseObjectType objectType : loadedTypes) {
            container.getCollection(objectType).setShouldBeLoaded(false);
            container.getCollection(objectType).setState(DbCollection.CollectionStatus.LOADED);
        }
    }
    
    /**
     * Custom deserialization is needed, because the client and the adapter factory are transient and have to be recreated
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores repoAddress first, because the rebuilt client is created from it.
        in.defaultReadObject();
        this.client = RepositoryClientFactory.fromDirectory( new File(repoAddress));
        this.adapterFactory = RepoToModelAdapterFactory.create();
    }
    
}
