/*
 * Reloads one materialized view from PG_MVIEW_OBJECT, bound to the schema oid and then the view
 * oid. It copies the name, comment, definition and owner into the view. The same default-database
 * check as the list loader guards the query.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgView;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgMViewObjectLoader extends SqlDbObjectLoader<PgView> //
{
    private static final String PG_MVIEW_OBJECT_QID = "PG_MVIEW_OBJECT";
    
    @Override
    public boolean doReload(final PgView view, final IExecutorPool executor, final ProgressWatcher watcher) throws InterruptedException {

        // the collection parent is the schema with the oid
        final AbstractPgOidObject schema = (AbstractPgOidObject) view.getParent();
        // check that we are loading in default database, which is the only time that materialized views should be accessed
        final PgModel model = (PgModel) schema.getDbModel();
        PgDatabase defaultDb = model.getDefaultDatabase();
        // A null default database, or a schema whose root is a different database, gives false.
        boolean loadMviews = (defaultDb != null && defaultDb.equals(schema.getRoot()));

        // Outside the default database the method reports success without querying, so the view
        // keeps its current values.
        if (!loadMviews) return true;

        final MetadataDataset data = executor.fetchMetadata( //
                new Executable(PgQueryLibrary.query(PG_MVIEW_OBJECT_QID), new Object[] { schema.getOid(), view.getOid() }), //
                ExecutorOperationPriority.BACKGROUD_LOADING, //
                watcher);

        while (data.next()) {
            watcher.checkProgress();

            String field = data.getString("name");
            // A null name is stored as an empty string, and the same applies to comment,
            // definition and owner.
            view.setName(field == null ? "" : field);
            // Comment, definition and owner are read with get and cast to String, so a non-string
            // column value throws ClassCastException.
            field = (String) data.get("comment");
            view.setComment(field == null ? "" : field);
            field = (String) data.get("definition");
            view.setQuery(field == null ? "" : field);
            field = (String) data.get("owner");
            view.setOwnerUserName(field == null ? "" : field);
        }

        // Zero rows returns false after leaving the view unchanged; several rows leave the last
        // row's values.
        return data.getRowCount() > 0 ? true : false;
    }
}
