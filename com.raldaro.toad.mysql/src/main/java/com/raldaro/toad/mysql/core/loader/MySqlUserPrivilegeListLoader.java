/*
 * Loads MySQL user privileges into a model collection. getMetadataDataset runs the
 * user-privilege-list query from the MySQL query library at background-loading priority.
 * loadFromMetadataDataset then walks the returned rows and converts each row into privilege lists.
 * It adds one user privilege object per list, tied to the row's User and Host columns and to the
 * collection's parent and structure definition.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlUserPrivilege;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.model.MySqlUserPrivilege;
import com.raldaro.toad.mysql.util.MySqlPrivilegeDatasetConvertor;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.List;

public class MySqlUserPrivilegeListLoader extends AbstractSqlDboListLoader<IMySqlUserPrivilege> {
    private static final String MYSQL_USER_PRIVILEGE_LIST = "MYSQL_USER_PRIVILEGE_LIST";

    @Override
    protected void loadFromMetadataDataset(IDboCollection<IMySqlUserPrivilege> destinationCollection, MetadataDataset dataset, ProgressWatcher progressWatcher) throws InterruptedException {
        while (dataset.next()) {
            // One row can produce several privilege lists, and each becomes its own entry sharing
            // that row's User and Host; an empty list adds nothing for the row.
            List<MySqlPrivilegeList> convertedPrivileges = MySqlPrivilegeDatasetConvertor.getInstance().getPrivileges(dataset);
            for (MySqlPrivilegeList privileges : convertedPrivileges) {
                destinationCollection.put(new MySqlUserPrivilege(destinationCollection.getParent(), destinationCollection.getDbStructDef(), privileges, dataset.getString("User"), dataset.getString("Host")));

            }
        }

    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlUserPrivilege> destinationCollection, IExecutorPool metadataExecutorPool, ProgressWatcher progressWatcher) throws InterruptedException {
        // The query is run without arguments, so the same list is fetched whatever the
        // collection's parent is.
        return metadataExecutorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_USER_PRIVILEGE_LIST)), ExecutorOperationPriority.BACKGROUD_LOADING, progressWatcher);
    }
}
