/*
 * Builds the list of schemas under a database node from one metadata query. The work is split
 * between two overrides: getMetadataDataset fetches the rows, and loadFromMetadataDataset turns
 * each row into a PgSchema under the collection's parent, taking the name from nspname and the id
 * from oid. The query runs only when the collection's owner has the model's default database as
 * its root. In every other case the shared EMPTY dataset is returned instead of running the query.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class EdbSchemaListLoader extends AbstractSqlDboListLoader<PgSchema> {

    private static final String NSPNAME = "nspname";
    private static final String OID = "oid";
    private static final String QUERY_ID = "EDB_SCHEMA_LIST";

    @Override
    protected void loadFromMetadataDataset(final IDboCollection<PgSchema> collection, final MetadataDataset dataset,
                                           final ProgressWatcher progress) throws InterruptedException {
        while (dataset.next()) {
            // Progress is checked once per row, before that row's schema is built and put.
            progress.checkProgress();
            collection.put(new PgSchema(collection.getParent(), collection.getDbStructDef(), dataset.getString(NSPNAME),
                                        dataset.getLong(OID)));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<PgSchema> collection,
                                                 final IExecutorPool executorPool, final ProgressWatcher progress)
            throws InterruptedException {
        final IDbo owner = collection.getParent();
        // The cast requires the owner's model to be a PgModel, or a ClassCastException is thrown.
        // A null default database is tolerated by the check below and simply selects the empty
        // result.
        final PgDatabase database = ((PgModel) owner.getDbModel()).getDefaultDatabase();
        // schemas are only queried for the default database
        final boolean mySchemas = database != null && database.equals(owner.getRoot());
        // Example: the owner's root is the default database, so mySchemas is true and
        // EDB_SCHEMA_LIST runs with no parameters. If the root is some other database, or the
        // default is null, no query is sent at all.
        return mySchemas
                ? executorPool.fetchMetadata(new Executable(EdbQueryLibrary.query(QUERY_ID)),
                        ExecutorOperationPriority.BACKGROUD_LOADING, progress)
                : MetadataDataset.EMPTY;
    }

}
