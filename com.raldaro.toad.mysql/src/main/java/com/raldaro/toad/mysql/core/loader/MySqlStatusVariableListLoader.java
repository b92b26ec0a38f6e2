/*
 * Loads the server's status variables. getMetadataDataset runs the library query with no
 * arguments. loadFromMetadataDataset turns each row's Variable_name and Value columns into a
 * MySqlVariable through its builder, tied to the collection's parent and structure definition.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlStatusVariable;
import com.raldaro.toad.mysql.model.MySqlVariable;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlStatusVariableListLoader extends ManagedSqlDboListLoader<IMySqlStatusVariable> {

    private static final String MYSQL_STATUS_VARIABLE_LIST = "MYSQL_STATUS_VARIABLE_LIST";
    private static final String VARIABLE_NAME_FIELD = "Variable_name";
    private static final String VALUE_FIELD = "Value";



    @Override
    public void loadFromMetadataDataset(IDboCollection<IMySqlStatusVariable> collection,
            MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
        while (dataset.next()) {
            // Progress is checked before each row is turned into a variable.
            watcher.checkProgress();
            // A new builder for each row, so values from one row never carry into the next.
            MySqlVariable.MySqlVariableBuilder builder = new MySqlVariable.MySqlVariableBuilder();
            builder
                    .parent(collection.getParent())
                    .dbStructDef(collection.getDbStructDef())
                    .name(dataset.getString(VARIABLE_NAME_FIELD))
                    .value(dataset.getString(VALUE_FIELD));

            // The value is kept as the text read from the row, whatever the variable's kind.
            collection.put(builder.build());
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlStatusVariable> collection,
            IExecutorPool execPool, ProgressWatcher watcher) throws InterruptedException {
        return execPool.fetchMetadata(
                new Executable(MySqlQueryLibrary.query(MYSQL_STATUS_VARIABLE_LIST)),
                ExecutorOperationPriority.BACKGROUD_LOADING,
                watcher);
    }

}
