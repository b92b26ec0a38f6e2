/*
 * Drives loading of a source and a target container side by side, each with its own model loader,
 * and sends reloads of named objects to the side they belong to. Both loads run on one shared
 * cached pool, and the caller waits for both.
 */
package com.raldaro.toad.compare.load;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LoadManager {

    private final IContainer srcModel, tgtModel;

    private final IModelLoader srcModelLoader, tgtModelLoader;

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public LoadManager(IContainer srcContainer, IContainer tgtContainer,
            IModelLoader srcModelLoader, IModelLoader tgtModelLoader) {
        this.srcModel = srcContainer;
        this.tgtModel = tgtContainer;

        this.srcModelLoader = srcModelLoader;
        this.tgtModelLoader = tgtModelLoader;
    }

    public void load(List<DatabaseObjectType> typesToLoad) throws ModelLoadException {

        Future<Void> srcFuture = pool.submit(() -> {
            srcModelLoader.load(typesToLoad, srcModel);
            return null;
        });

        Future<Void> tgtFuture = pool.submit(() -> {
            tgtModelLoader.load(typesToLoad, tgtModel);
            return null;
        });
        try {
            // Waited on in order: a source failure is thrown before the target result is checked,
            // even though the target task keeps running. A ModelLoadException cause is rethrown;
            // other causes and interrupts are only logged.
            srcFuture.get();
            tgtFuture.get();
        } catch (ExecutionException e) {

            if (e.getCause() instanceof ModelLoadException) {
                throw (ModelLoadException) e.getCause();
            } else {
                Logger.getLogger(getClass()).error(e);
            }
        } catch (InterruptedException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    /**
     * True only when the type's collection is loaded in both containers.
     */
    public boolean isLoaded(DatabaseObjectType type) {
        if (srcModel.getCollection(type).isLoaded()
                && tgtModel.getCollection(type).isLoaded()) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so that reloads through one manager run one after another.
     */
    public synchronized void reload(Set<String> names, DbModelCollection<?> col, boolean isSource) throws ModelLoadException {
        if (isSource) {
            srcModelLoader.executeReload(col, names);
        } else {
            tgtModelLoader.executeReload(col, names);
        }
    }

    public IModelLoader getSourceModelLoader() {
        return srcModelLoader;
    }

    public IModelLoader getTargetModelLoader() {
        return tgtModelLoader;
    }
}
