/*
 * Lists the materialized views of a schema, but only when the schema's root is the model's default
 * database. Otherwise getMetadataDataset returns EMPTY without running a query.
 * loadFromMetadataDataset turns each row into a PgMView keyed by name and oid. These views are
 * stored in a collection typed by PgView, which PgMView must extend.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgMView;
import com.raldaro.toad.postgre.model.PgView;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgMViewListLoader extends AbstractSqlDboListLoader<PgView> {

    private static final String PG_MVIEW_LIST_QID = "PG_MVIEW_LIST";

    @Override
    protected void loadFromMetadataDataset(final IDboCollection<PgView> models, final MetadataDataset data, final ProgressWatcher progress)
            throws InterruptedException {
        // The collection parent is cast to AbstractPgOidObject and becomes the parent of every
        // created view.
        final AbstractPgOidObject parent = (AbstractPgOidObject) models.getParent();
        while (data.next()) {
            progress.checkProgress();
            models.put( new PgMView( //
                    parent, //
                    models.getDbStructDef(), //
                    data.getString("name"), //
                    data.getLong("oid")));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<PgView> models, final IExecutorPool exec,
            final ProgressWatcher watcher) throws InterruptedException {

        // the collection parent is the schema with the oid
        final AbstractPgOidObject schema = (AbstractPgOidObject) models.getParent();

        // here we check if the default database is the one active, in which 
        // case we load the materialized views
        final PgModel model = (PgModel) schema.getDbModel();
        PgDatabase defaultDb = model.getDefaultDatabase();
        // A null default database disables loading. Otherwise the default database must equal the
        // schema's root, so a schema under any other database gives false.
        boolean loadMviews = (defaultDb != null && defaultDb.equals(schema.getRoot()));

        if (loadMviews) {
            // The schema oid is the only bound value.
            return exec.fetchMetadata( //
                    new Executable(PgQueryLibrary.query(PG_MVIEW_LIST_QID), new Object[] { schema.getOid() }), //
                    ExecutorOperationPriority.BACKGROUD_LOADING, //
                    watcher);
        } 
        // The shared empty dataset stands in for a query result when the schema is outside the
        // default database.
        return MetadataDataset.EMPTY;
    }
}
