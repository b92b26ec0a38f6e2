/*
 * Lists the foreign tables under a parent object and turns each row into a PgForeignTable.
 * getMetadataDataset runs the PG_FOREIGN_TABLE_LIST library query with the parent's name, or
 * returns an empty dataset when the parent's root is not the model's default database.
 * loadFromMetadataDataset then reads those rows into the collection.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgForeignTable;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgForeignTableListLoader extends
                                        AbstractSqlDboListLoader<PgForeignTable>
{
    /**
     * Query id that PgQueryLibrary.query resolves to the SQL text run in getMetadataDataset.
     */
    private static String PG_FOREIGN_TABLE_LIST_QID = "PG_FOREIGN_TABLE_LIST";

    @Override
    protected void loadFromMetadataDataset(
                    IDboCollection<PgForeignTable> collection,
                    MetadataDataset data,
                    ProgressWatcher key)
                    throws InterruptedException
    {
        // Progress is checked before each row is converted, so the loop can stop between rows.
        while (data.next()) {
            key.checkProgress();
            key.canContinue();
            // Each foreign table is built from the "name" and "oid" columns and shares the
            // collection's parent and structure definition.
            collection.put(new PgForeignTable(collection.getParent(), collection
                            .getDbStructDef(), data.getString("name"), data
                            .getLong("oid")));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(
                    IDboCollection<PgForeignTable> collection,
                    IExecutorPool pool,
                    ProgressWatcher key)
                    throws InterruptedException
    {
        IDbo parent = collection.getParent();
        // Foreign tables can only be listed in the database the session is attached to, so any
        // other root returns nothing rather than querying the wrong catalog. As in the object
        // loader, a null default database also returns nothing.
        if (((PgModel) parent.getDbModel()).getDefaultDatabase() == null
                        || !((PgModel) parent.getDbModel()).getDefaultDatabase().equals(
                        parent.getRoot())) {
            return MetadataDataset.EMPTY;
        }
        // The query's only parameter is the parent's name, and the same parent becomes the parent
        // of every table built from the rows.
        return pool.fetchMetadata(new Executable(PgQueryLibrary
                        .query(PG_FOREIGN_TABLE_LIST_QID),
                        new Object[]
                        {
                        parent.getName() }),
                        ExecutorOperationPriority.BACKGROUD_LOADING, key);
    }
}
