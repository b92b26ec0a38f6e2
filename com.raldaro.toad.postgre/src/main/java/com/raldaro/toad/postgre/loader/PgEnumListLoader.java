/*
 * Loads the enum types under one parent object and groups the rows, which pair an enum name with
 * one of its values, into a value list per name. One PgEnum is then created per name. The parent's
 * name is passed both to the query builder and as the bind value.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgEnum;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PgEnumListLoader extends ManagedSqlDboListLoader<PgEnum>
{
    /**
     * Key of the enum list query in PgQueryLibrary.
     */
    private static final String ENUM_LIST = "PG_ENUM_LIST";

    private static final String NAME_FIELD = "name";

    private static final String VALUE_FIELD = "value";

    @Override
    protected void loadFromMetadataDataset(IDboCollection<PgEnum> coll, MetadataDataset dataset, ProgressWatcher watcher)
            throws InterruptedException
    {
        // group enum values by enum type name
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        // Rows (mood, sad), (mood, happy), (color, red) produce mood → [sad, happy] and color →
        // [red]; the values keep the order in which their rows arrive.
        while (dataset.next())
        {
            watcher.checkProgress();
            String name = dataset.getString(NAME_FIELD);
            String value = dataset.getString(VALUE_FIELD);
            if (!map.containsKey(name))
            {
                map.put(name, new ArrayList<String>());
            }
            map.get(name).add(value);
        }

        // HashMap iteration order is unspecified, so enums are put into the collection in no
        // particular order.
        for (Map.Entry<String, List<String>> me : map.entrySet())
        {
            coll.put(new PgEnum(coll.getParent(), coll.getDbStructDef(), me.getKey(), me.getValue()));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<PgEnum> coll, IExecutorPool weakExecPool,
            ProgressWatcher watcher) throws InterruptedException
    {
        String parentName = coll.getParent().getName();

        // The parent name goes to PgQueryLibrary.query as an argument and is also bound as the
        // single parameter.
        String query = PgQueryLibrary.query(ENUM_LIST, parentName);

        Executable exe = new Executable(query, new Object[] { parentName });

        return weakExecPool.fetchMetadata(exe, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }
}
