/*
 * Reads database-level grants, where each row carries one flag column per privilege type, and
 * stores one Maria101DbPrivilege per flag that is set. loadObjects prepares the collection, runs
 * the query named by getAllQueryId filtered on the user@host expression, and hands each row to the
 * collector, which keys each entry with getKey.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.AbstractMariaDbLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.user.Maria101DbPrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Maria101DbPrivilegeLoader extends AbstractMariaDbLoader<IMariaDbPrivilege> {

    private static final long serialVersionUID = -5158073655241630851L;

    public void loadObjects(final DbCollection<IMariaDbPrivilege> collection) throws CommandExecutionException {
        prepareCollection(collection);
        MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(), getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)"));
        while (dataset.next()) {
            collectTheDbPrivileges(dataset, collection);
        }
    }

    private void collectTheDbPrivileges(final MetadataDataset dataset, final DbCollection<IMariaDbPrivilege> collection) {
        // Each privilege type names its own column; a type whose column is absent from the result
        // is skipped, so the query's columns decide which privileges can appear.
        for (EMariaPrivilegeType type : EMariaPrivilegeType.values()) {
            if (!dataset.exists(type.getColumnName())) {
                continue;
            }
            // A type is kept only when LoaderHelper.getBoolean reports its column true against the
            // "Y" marker.
            if (!LoaderHelper.getBoolean(dataset, type.getColumnName(), "Y")) {
                continue;
            }
            // User, Host and Db are read straight from the row, so every granted type from one row
            // shares them and differs only in type.
            IMariaDbPrivilege pp = getModel(type, dataset.getString("User"), dataset.getString("Host"), dataset.getString("Db"), collection.getDbModel());
            collection.put(getKey(pp, collection), pp);
        }
    }

    protected IMariaDbPrivilege getModel(final EMariaPrivilegeType type, final String user, final String host, final String db, final IDbModel dbModel) {
        return new Maria101DbPrivilege(dbModel, type, user, host, db);
    }

    protected String getAllQueryId() {
        return "ALL_DB_PRIVILEGES_QUERY";
    }
}
