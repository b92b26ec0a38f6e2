/*
 * Fills a container from a JSON snapshot file for the given database system instead of loading
 * through jobs. Any request whose types are not all loaded reads the whole snapshot, copies every
 * collection into the container and marks each one LOADED. Names filters are ignored, and
 * reloading named objects leaves the model unchanged.
 */
package com.raldaro.toad.compare.load;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.model.DatabaseSystem;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SnapshotModelLoader implements IModelLoader {

    private final File snapshotFile;

    private final DatabaseSystem system;

    public SnapshotModelLoader(File snapshotFile, DatabaseSystem system) {
        this.snapshotFile = snapshotFile;
        this.system = system;
    }

    @Override
    public synchronized void load(List<DatabaseObjectType> typesToLoad, IContainer model) throws ModelLoadException {
        for (DatabaseObjectType databaseObjectType : typesToLoad) {
            if (model.getCollection(databaseObjectType).getStatus() == DbCollection.CollectionStatus.LOADED) {
                continue;
            }
            load(model);
            break;
        }
    }

    @Override
    public void load(IContainer model) throws ModelLoadException {
        // A missing file is reported as a ModelLoadException with a single cause rather than as an
        // I/O error.
        if (!snapshotFile.exists()) {
            throw new ModelLoadException(Arrays.asList(new Throwable[] { new Exception("Snapshot not found!") }));
        }

        IContainer loadedModel;
        try {
            loadedModel = JsonSerializer.getInstance().getModelFromJson(snapshotFile, system);
        } catch (IOException e) {
            // Only the exception's cause is wrapped, not the exception itself.
            throw new ModelLoadException(Arrays.asList(new Throwable[] { e.getCause() }));
        } catch (ConversionException e) {
            throw new ModelLoadException(Arrays.asList(new Throwable[] { e.getCause() }));
        }

        for (DbModelCollection<? extends IObject> loadedCollection : loadedModel.getModelCollections()) {
            // The target collection is looked up by the loaded collection's type and cast
            // unchecked; entries are put by key, so objects with the same key are replaced and all
            // others are kept.
            DbModelCollection<IContainedObject> modelCollection = (DbModelCollection<IContainedObject>) model.getCollection(loadedCollection.getDbObjectType());

            for (Map.Entry<String, ? extends IContainedObject> entry : loadedCollection.entrySet()) {
                modelCollection.put(entry.getKey(), entry.getValue());
            }
            // Each collection is marked LOADED after its copy, which makes later calls skip these
            // types.
            modelCollection.setState(DbCollection.CollectionStatus.LOADED);

        }

    }

    @Override
    public void executeReload(DbModelCollection<?> collection, Set<String> filterNames) {
        return;
    }

    @Override
    public void load(List<DatabaseObjectType> typesToLoad, IContainer srcModel, ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter)
            throws ModelLoadException {
        // The names filter is dropped and the whole snapshot is loaded.
        load(typesToLoad, srcModel);
    }

    public File getSnapshotFile() {
        return snapshotFile;
    }

    public DatabaseSystem getDatabaseSystem() {
        return system;
    }

    @Override
    public void load(List<DatabaseObjectType> typesToLoad, IDbModel dbModel, ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter)
            throws ModelLoadException {
        // Loading into an IDbModel is not offered; this overload always throws.
        throw new UnsupportedOperationException("This method is not implemented for SnapshotLoader yet");
    }

}
