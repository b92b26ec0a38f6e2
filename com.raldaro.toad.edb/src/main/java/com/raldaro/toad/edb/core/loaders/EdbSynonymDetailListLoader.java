/*
 * Fills a detail list with the synonyms tied to one database object. The query takes two
 * parameters: the simple name of the object's parent, then the simple name of the object itself.
 * Each returned row gives the synonym name, the synonym's owner and its target's owner and name.
 * Before building anything, each row is matched by name against the synonym collection held by the
 * object's parent. A synonym already present there is put into this list as that same instance,
 * and only a missing one is constructed fresh.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.edb.core.model.EdbSynonym;
import com.raldaro.toad.edb.core.model.api.IEdbSynonym;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Optional;

public class EdbSynonymDetailListLoader extends DboDetailListLoader<IEdbSynonym> {

    private static final String NAME = "name";
    private static final String OBJECT_OWNER = "object_owner";
    private static final String OBJECT_NAME = "object_name";
    private static final String QUERY_ID = "EDB_SYNONYM_DETAIL_LIST";
    private static final String SYN_OWNER = "syn_owner";

    @Override
    protected void loadFromMetadataDataset(final IDboCollection<IEdbSynonym> collection,
                                           final MetadataDataset dataset,
                                           final ProgressWatcher progress) throws InterruptedException {
        // Two levels up from the detail collection: its parent is the object whose details are
        // listed, and that object's parent holds the SYNONYM collection used for the lookups
        // below.
        final IDboCollection<IEdbSynonym> synonyms = collection.getParent().getParent()
                .getCollection(ModelType.SYNONYM);
        while (dataset.next()) {
            progress.checkProgress();
            final String synOwner = dataset.getString(SYN_OWNER);
            final String name = dataset.getString(NAME);
            final String objectOwner = dataset.getString(OBJECT_OWNER);
            final String objectName = dataset.getString(OBJECT_NAME);
            // orElseGet builds a new EdbSynonym only when the name lookup returns null. The new
            // synonym is placed under the container the connector resolves for syn_owner, not
            // under this collection's parent. The lookup uses the name alone, so syn_owner plays
            // no part in choosing a cached instance.
            collection.put(Optional.ofNullable(synonyms.get(name)).orElseGet(() -> new EdbSynonym(collection
                    .getConnector().getContainer(synOwner), collection.getDbStructDef(), name, objectName, objectOwner)));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<IEdbSynonym> collection,
                                                 final IExecutorPool executorPool, final ProgressWatcher progress)
            throws InterruptedException {
        final IDbo owner = collection.getParent();

        // The parameter order must match EDB_SYNONYM_DETAIL_LIST: the parent's simple name comes
        // first, then the owner's simple name.
        return executorPool.fetchMetadata(
                new Executable(EdbQueryLibrary.query(QUERY_ID), new Object[] { DboNameFactory.createSimple(owner.getParent()),
                        DboNameFactory.createSimple(owner) }), ExecutorOperationPriority.BACKGROUD_LOADING, progress);
    }
}
