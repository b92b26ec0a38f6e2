/*
 * Loads index details for the object that owns the target collection. getMetadataDataset runs
 * PG_INDEX_DETAIL_LIST, bound to the owner's parent oid and then the owner's oid.
 * loadFromMetadataDataset turns each row into a PgIndex, matched by index name against the owner's
 * INDEX collection so that a known model is updated rather than duplicated. Each index has its
 * column detail force-loaded before it is put into the target collection.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgIndex;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

/**
 * Loads the details of PgIndex objects (columns)
 *
 */
public class PgIndexDetailLoader extends DboDetailListLoader<PgIndex> {

    private static String PG_INDEX_DETAIL_LIST_QID = "PG_INDEX_DETAIL_LIST";

    @Override
    protected void loadFromMetadataDataset(final IDboCollection<PgIndex> models, final MetadataDataset data, final ProgressWatcher progress)
            throws InterruptedException {
        // The collection's parent must be an AbstractPgOidObject; any other parent makes this cast
        // throw ClassCastException.
        final AbstractPgOidObject parent = (AbstractPgOidObject) models.getParent();
        // get the corresponding index collection
        final IDboCollection<PgIndex> indice = parent.getCollection(ModelType.INDEX);

        while (data.next()) {
            progress.checkProgress();

            // we re-use the existing Index model or create new model, and re-use loads already performed
            PgIndex index = indice.get(data.getString("index_name"));

            // With no index of that name, a new model is built under the owner's parent rather
            // than the owner, from the row's name, table and oid.
            if (index == null) {
                index = new PgIndex( //
                        parent.getParent(), //
                        models.getDbStructDef(), //
                        data.getString("index_name"), //
                        data.getString("table_name"), //
                        data.getLong("oid"));

            }

            // Only a case-insensitive "true" marks the index unique; null or any other text gives
            // false.
            index.setUnique("true".equalsIgnoreCase(data.getString("is_unique")));
            String field = data.getString("relnatts");
            // A null or empty relnatts defaults to one parameter, and "3" gives 3; non-numeric
            // text makes parseInt throw NumberFormatException.
            index.setParamCount(Str.isEmpty(field) ? 1 : Integer.parseInt(field));
            // force load the detail of the index
            index.getDetail().getColumns().load(LoadType.LOAD);

            // Reused and newly built indexes are both put into the target collection.
            models.put(index);
        }

    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<PgIndex> models, final IExecutorPool exec, final ProgressWatcher watcher)
            throws InterruptedException {

        final AbstractPgOidObject parent = (AbstractPgOidObject) models.getParent();

        // The grandparent oid is bound first and the owner's oid second, in the order the query's
        // parameters expect.
        return exec.fetchMetadata( //
                new Executable(PgQueryLibrary.query(PG_INDEX_DETAIL_LIST_QID), new Object[] {
                        ((AbstractPgOidObject) parent.getParent()).getOid(), parent.getOid() }), //
                ExecutorOperationPriority.BACKGROUD_LOADING, //
                watcher);
    };
}
