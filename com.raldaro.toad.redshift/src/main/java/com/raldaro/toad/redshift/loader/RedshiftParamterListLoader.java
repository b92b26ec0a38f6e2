/*
 * Loads server parameters by running the PostgreSQL SHOW_ALL query, which takes no bind
 * parameters, at background-loading priority. Each result row becomes one PgParameter that holds
 * the row's name and setting, the collection's parent and structure definition, and an empty
 * string as its last value.
 */
package com.raldaro.toad.redshift.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgParameter;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class RedshiftParamterListLoader extends ManagedSqlDboListLoader<PgParameter> {

    private static final String PARAMETER_LIST = "SHOW_ALL";
    private static final String NAME_FIELD = "name";
    private static final String SETTING_FIELD = "setting";

    protected void loadFromMetadataDataset(IDboCollection<PgParameter> dboCollection, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
        while (dataset.next()) {
            // The watcher is checked before each row is read, so a long parameter list is never
            // read in one step without checks.
            watcher.checkProgress();
            String name = dataset.getString(NAME_FIELD);
            String value = dataset.getString(SETTING_FIELD);
            // A null name or setting column is passed on as null.
            dboCollection.put(new PgParameter(dboCollection.getParent(), dboCollection.getDbStructDef(), name, value, ""));
        }
    }

    protected MetadataDataset getMetadataDataset(IDboCollection<PgParameter> dboCollection, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
        return pool.fetchMetadata(new Executable(PgQueryLibrary.query(PARAMETER_LIST)), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }
}
