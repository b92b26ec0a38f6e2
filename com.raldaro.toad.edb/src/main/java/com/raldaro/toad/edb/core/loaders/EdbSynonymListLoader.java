/*
 * Loads every synonym of one owner into that owner's synonym collection. The EDB_SYNONYM_LIST
 * query is run with the owner's name as its only parameter. Each row becomes a new EdbSynonym
 * under the collection's parent, carrying the synonym name, the target object name and the target
 * owner. No dblink name is set here; EdbSynonymObjectLoader fills that in on reload.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.edb.core.model.EdbSynonym;
import com.raldaro.toad.edb.core.model.api.IEdbSynonym;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class EdbSynonymListLoader extends ManagedSqlDboListLoader<IEdbSynonym> {

    private static final String OBJECT_OWNER = "object_owner";
    private static final String OBJECT_NAME = "object_name";
    private static final String NAME = "name";
    private static String QUERY_ID = "EDB_SYNONYM_LIST";

    @Override
    public void loadFromMetadataDataset(final IDboCollection<IEdbSynonym> collection, final MetadataDataset dataset,
                                        final ProgressWatcher progress) throws InterruptedException {
        // No lookup happens first, unlike the detail list loader: each row always constructs a new
        // EdbSynonym, and what happens to an existing entry of the same name is decided by
        // collection.put.
        while (dataset.next()) {
            progress.checkProgress();
            collection.put(new EdbSynonym(collection.getParent(), collection.getDbStructDef(), dataset.getString(NAME),
                                          dataset.getString(OBJECT_NAME), dataset.getString(OBJECT_OWNER)));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<IEdbSynonym> collection,
                                                 final IExecutorPool executorPool, final ProgressWatcher progress)
            throws InterruptedException {
        final IDbo owner = collection.getParent();
        // The raw getName() is passed here, whereas the detail list loader passes names built by
        // DboNameFactory.createSimple.
        return executorPool
                .fetchMetadata(new Executable(EdbQueryLibrary.query(QUERY_ID), new Object[] { owner.getName() }),
                               ExecutorOperationPriority.BACKGROUD_LOADING, progress);
    }

}
