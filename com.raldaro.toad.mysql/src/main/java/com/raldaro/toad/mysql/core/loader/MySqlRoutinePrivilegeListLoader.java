/*
 * Loads routine privileges for the server. The query takes no arguments. Each row's Proc_priv text
 * is split on commas, so one row can produce several MySqlRoutinePrivilege entries that share the
 * row's user, host, database, routine name and routine type.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlRoutinePrivilege;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.model.MySqlRoutinePrivilege;
import com.raldaro.toad.mysql.util.MySqlPrivilegeDatasetConvertor;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlRoutinePrivilegeListLoader extends ManagedSqlDboListLoader<IMySqlRoutinePrivilege> {

    private static final String MYSQL_ROUTINE_PRIVILEGE_LIST = "MYSQL_ROUTINE_PRIVILEGE_LIST";



    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlRoutinePrivilege> collection,
            IExecutorPool execPool, ProgressWatcher watcher) throws InterruptedException {
        return execPool.fetchMetadata(
                new Executable(MySqlQueryLibrary.query(MYSQL_ROUTINE_PRIVILEGE_LIST)),
                ExecutorOperationPriority.BACKGROUD_LOADING,
                watcher);
    }

    @Override
    protected void loadFromMetadataDataset(IDboCollection<IMySqlRoutinePrivilege> collection,
            MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
        // Progress is checked once per row, before that row's privileges are expanded.
        while (dataset.next()) {
            watcher.checkProgress();
            String db           = dataset.getString("Db");
            String routine      = dataset.getString("Routine_name");
            String procPrivList = dataset.getString("Proc_priv");
            String type         = dataset.getString("Routine_type");
            // For example, Proc_priv text Execute,Alter Routine splits into two names, each looked
            // up on its own and giving its own entry.
            for (String procPriv : procPrivList.split(",")) {
                MySqlPrivilegeList prv = MySqlPrivilegeDatasetConvertor.getInstance().getPrivilege(procPriv);
                // Names the convertor does not map come back null and are skipped, so a row may
                // add fewer entries than it lists, or none.
                if (prv != null) {
                    collection.put(new MySqlRoutinePrivilege( collection.getParent(), collection.getDbStructDef(),
                            prv,
                            dataset.getString("User"),
                            dataset.getString("Host"),
                            db,
                            routine,
                            type
                    ));
                }
            }
        }
    }

}
