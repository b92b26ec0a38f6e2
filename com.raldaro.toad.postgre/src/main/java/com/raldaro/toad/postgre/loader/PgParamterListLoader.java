/*
 * Lists server settings by running the SHOW_ALL query with no bound values. Each row becomes a
 * PgParameter built from its name, setting and description columns and attached to the
 * collection's parent.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgParameter;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Loads the parameters of a PgModel
 *
 */
public class PgParamterListLoader extends ManagedSqlDboListLoader<PgParameter> {

    /**
     * This is a query-library id, not SQL text; PgQueryLibrary.query resolves it.
     */
    private static final String PARAMETER_LIST = "SHOW_ALL";

    /**
     * These are the result column names read for each row; the query must return columns with
     * exactly these names.
     */
    private static final String NAME_FIELD        = "name";
    private static final String SETTING_FIELD        = "setting";
    private static final String DESCRIPTION_FILED        = "description";

    @Override
    protected void loadFromMetadataDataset(final IDboCollection<PgParameter> models, final MetadataDataset data,
            final ProgressWatcher progress) throws InterruptedException {

        while (data.next()) {
            progress.checkProgress();

            String name = data.getString(NAME_FIELD);
            String setting = data.getString(SETTING_FIELD);
            String description = data.getString(DESCRIPTION_FILED);

            // The three values are passed as read, and nulls are not replaced with empty strings.
            PgParameter dbo = new PgParameter( //
                    models.getParent(), //
                    models.getDbStructDef(),  //
                    name, //
                    setting, //
                    description); //

            models.put(dbo);
        }

    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<PgParameter> models, final IExecutorPool exec,
            final ProgressWatcher watcher) throws InterruptedException {

        // No parameter array is given, so the resolved query must take no bound values.
        return exec.fetchMetadata( //
                new Executable(PgQueryLibrary.query(PARAMETER_LIST)), //
                ExecutorOperationPriority.BACKGROUD_LOADING, //
                watcher);
    }

}
