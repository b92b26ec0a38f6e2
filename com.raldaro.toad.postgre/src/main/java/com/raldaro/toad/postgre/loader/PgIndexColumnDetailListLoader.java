/*
 * Loads the columns of a PgIndex by running the PG_INDEX_COLUMNS query once for each position from
 * 1 to the index's parameter count. doLoad does all the work. It turns each returned row into a
 * PgIndexColumn with an unquoted name, a sort direction and the position of the query that
 * returned it. The two dataset hooks do nothing: one returns an empty dataset and the other reads
 * nothing.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgIndex;
import com.raldaro.toad.postgre.model.PgIndexColumn;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Loads the columns of a PgIndex, one query per index column.
 * 
 * 
 */
public class PgIndexColumnDetailListLoader extends
                                           DboDetailListLoader<IIndexColumn>
{
    private static final String PG_INDEX_COLUMNS_QID = "PG_INDEX_COLUMNS";

    @Override
    protected void doLoad(
                    IDboCollection<IIndexColumn> collection,
                    IExecutorPool pool,
                    ProgressWatcher key)
                    throws InterruptedException
    {
        PgIndex index = (PgIndex) collection.getParent();

        // The query takes the schema (the index's parent) and the index name.
        String parentName = index.getParent().getName();
        String name = index.getName();

        // A parameter count of 0 runs no query and leaves the collection empty; a count of 3 runs
        // three queries, for c = 1, 2 and 3.
        for (int c = 1; c <= index.getParamCount(); ++c) {
            // Each query gets the 1-based position and its 0-based counterpart ahead of the schema
            // and index name; for c = 2 that is {2, 1, schema, name}.
            MetadataDataset set =
                            pool.fetchMetadata(new Executable(PgQueryLibrary
                                            .query(PG_INDEX_COLUMNS_QID),
                                            new Object[]
                                            { c, c - 1, parentName, name }),
                                            ExecutorOperationPriority.BACKGROUD_LOADING,
                                            key);

            while (set.next()) {
                key.checkProgress();

                PgIndexColumn column = new PgIndexColumn(index,
                                PgTextHelper.getInstance().makeUnquoted(set.getString("column_name")));
                try {
                    // A value outside 0 to 3 matches no case and leaves the direction unset. A
                    // non-numeric or null value throws NumberFormatException, which is logged, and
                    // the column is still added.
                    int descend = Integer.parseInt(set.getString("descend"));
                    switch (descend) {
                        //
                        //          ASC   DESC   ASC NULLS FIRST   DESC NULLS LAST
                        //          0     1      2                3
                        case 0:
                            column.setDescending(false);
                            break;
                        case 1:
                            column.setDescending(true);
                            break;
                        case 2:
                            column.setDescending(false);
                            break;
                        case 3:
                            column.setDescending(true);
                            break;
                    }
                }
                catch (NumberFormatException e) {
                    Logger.getLogger(this.getClass()).error(e);
                }
                // The position is the loop counter, not a column from the row, so every row of one
                // query gets the same position.
                column.setPosition(c);

                collection.put(column);
            }
        }
    }

    @Override
    protected void loadFromMetadataDataset(
                    IDboCollection<IIndexColumn> collection,
                    MetadataDataset data,
                    ProgressWatcher key)
                    throws InterruptedException
    {
        // columns are loaded in doLoad
    }

    @Override
    protected MetadataDataset getMetadataDataset(
                    IDboCollection<IIndexColumn> collection,
                    IExecutorPool pool,
                    ProgressWatcher key)
                    throws InterruptedException
    {
        // Returns an empty dataset, since the rows come from the per-position queries in doLoad.
        return MetadataDataset.EMPTY;
    }

}
