/*
 * Turns a role's attribute flags into PgPrivilege entries. PG_ROLE_PRIVILEGES_DETAIL_LIST runs
 * with the parent's name. For each row, every flag column is compared as a string and each match
 * adds one privilege to the collection.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgPrivilege;
import com.raldaro.toad.postgre.model.PgPrivilegeList;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgRolePrivilegesDetailListLoader extends DboDetailListLoader<PgPrivilege> {

    private static String PG_ROLE_PRIVILEGES_DETAIL_LIST = "PG_ROLE_PRIVILEGES_DETAIL_LIST";

    @Override
    protected void loadFromMetadataDataset(final IDboCollection<PgPrivilege> privileges, final MetadataDataset mds, final ProgressWatcher watcher)
            throws InterruptedException {

        IDbo parent = privileges.getParent();

        while (mds.next()) {
            watcher.checkProgress();
            // Flags are compared with the exact string "true", so only that exact text adds the
            // privilege.
            if (mds.getString("rolsuper").equals("true")) {
                privileges.put(new PgPrivilege(parent, privileges.getDbStructDef(), PgPrivilegeList.SUPERUSER));
            }
            // This flag is inverted: NOINHERIT is added when rolinherit is "false". For example, a
            // row with rolsuper "true", rolinherit "true" and login_role "true" yields only
            // SUPERUSER and LOGIN.
            if (mds.getString("rolinherit").equals("false")) {
                privileges.put(new PgPrivilege(parent, privileges.getDbStructDef(), PgPrivilegeList.NOINHERIT));
            }
            if (mds.getString("rolcreaterole").equals("true")) {
                privileges.put(new PgPrivilege(parent, privileges.getDbStructDef(), PgPrivilegeList.CREATEROLE));
            }
            if (mds.getString("rolcreatedb").equals("true")) {
                privileges.put(new PgPrivilege(parent, privileges.getDbStructDef(), PgPrivilegeList.CREATEDB));
            }
            // The login flag is read from the login_role column.
            if (mds.getString("login_role").equals("true")) {
                privileges.put(new PgPrivilege(parent, privileges.getDbStructDef(), PgPrivilegeList.LOGIN));
            }
            if (mds.getString("rolreplication").equals("true")) {
                privileges.put(new PgPrivilege(parent, privileges.getDbStructDef(), PgPrivilegeList.REPLICATION));
            }
        }

    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<PgPrivilege> paramRoleCollection, IExecutorPool execPool, ProgressWatcher watcher)
            throws InterruptedException {
        IDbo parent = paramRoleCollection.getParent();
        // The parent's name is the only query parameter.
        return execPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_ROLE_PRIVILEGES_DETAIL_LIST), new Object[] { parent.getName() }),
                ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }

}
