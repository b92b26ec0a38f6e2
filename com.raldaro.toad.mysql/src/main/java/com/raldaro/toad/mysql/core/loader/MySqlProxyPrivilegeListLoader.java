/*
 * Loads the server's proxy privileges into a collection. getMetadataDataset runs the library query
 * with no arguments, so rows are not filtered by the collection's parent. loadFromMetadataDataset
 * turns each row into one MySqlProxyPrivilege of kind PROXY, built from the user, host, proxied
 * user, proxied host and grant flag columns.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlProxyPrivilege;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.model.MySqlProxyPrivilege;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlProxyPrivilegeListLoader extends AbstractSqlDboListLoader<IMySqlProxyPrivilege> {

    private static final String MYSQL_PROXY_PRIVILEGE_LIST = "MYSQL_PROXY_PRIVILEGE_LIST";
    private static final String HOST_FIELD = "Host";
    private static final String PROXIED_HOST_FIELD = "Proxied_host";
    private static final String PROXIED_USER_FIELD = "Proxied_user";
    private static final String USER_FIELD = "User";
    private static final String WITH_GRANT_FIELD = "With_grant";

    /**
     * The grant flag is set only when With_grant reads exactly this lowercase text; any other
     * value, including null, gives false.
     */
    private static final String TRUE = "true";



    @Override
    protected void loadFromMetadataDataset(IDboCollection<IMySqlProxyPrivilege> collection,
            MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
        // Each row yields one entry, and rows are read without calling watcher.checkProgress.
        while (dataset.next()) {
            collection.put(new MySqlProxyPrivilege(collection.getParent(), collection.getDbStructDef(),
                    MySqlPrivilegeList.PROXY,
                    dataset.getString(USER_FIELD),
                    dataset.getString(HOST_FIELD),
                    dataset.getString(PROXIED_USER_FIELD),
                    dataset.getString(PROXIED_HOST_FIELD),
                    TRUE.equals(dataset.getString(WITH_GRANT_FIELD))));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlProxyPrivilege> collection,
            IExecutorPool execPool, ProgressWatcher watcher) throws InterruptedException {

        return execPool.fetchMetadata(
                new Executable(MySqlQueryLibrary.query(MYSQL_PROXY_PRIVILEGE_LIST)),
                ExecutorOperationPriority.BACKGROUD_LOADING,
                watcher);
    }

}
