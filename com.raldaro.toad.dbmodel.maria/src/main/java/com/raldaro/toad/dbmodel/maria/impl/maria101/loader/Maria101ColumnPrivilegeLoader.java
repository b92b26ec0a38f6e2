/*
 * Reads column-level grants and turns each granted privilege in each row into its own
 * Maria101ColumnPrivilege entry. loadObjects prepares the collection, runs the query named by
 * getAllQueryId filtered on the account expression, and walks the rows; the per-row method splits
 * the privilege list and stores each result under the key from getKey. The two protected hooks let
 * a subclass change the query id or the model class built.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.AbstractMariaDbLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.user.Maria101ColumnPrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Maria101ColumnPrivilegeLoader extends AbstractMariaDbLoader<IMariaColumnPrivilege> {

    private static final long serialVersionUID = -5158073655241630851L;

    public void loadObjects(final DbCollection<IMariaColumnPrivilege> collection) throws CommandExecutionException {
        prepareCollection(collection);
        // Filtering works on CONCAT(`User`, '@', `Host`), the account in user@host form, for
        // example root@localhost.
        MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(), getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)"));
        while (dataset.next()) {
            collectTheColumnPrivileges(dataset, collection);
        }
    }

    private void collectTheColumnPrivileges(final MetadataDataset dataset, final DbCollection<IMariaColumnPrivilege> collection) {
        String user = LoaderHelper.getString(dataset, "User");
        String host = LoaderHelper.getString(dataset, "Host");
        String db = LoaderHelper.getString(dataset, "Db");
        String table = LoaderHelper.getString(dataset, "Table_name");
        String column = LoaderHelper.getString(dataset, "Column_name");
        String allPrivs = LoaderHelper.getString(dataset, "Column_priv");
        // Column_priv is a comma-separated list; "Select, Update" splits and trims to "Select" and
        // "Update", each looked up and, if known, stored as a separate entry.
        for (String privilege : allPrivs.split(",")) {
            EMariaPrivilegeType type = EMariaPrivilegeType.getByName(privilege.trim());
            // Names that EMariaPrivilegeType does not recognise are skipped instead of failing the
            // row.
            if (type == null) {
                continue;
            }
            IMariaColumnPrivilege pp = getModel(type, user, host, db, table, column, collection.getDbModel());
            collection.put(getKey(pp, collection), pp);
        }
    }

    /**
     * Hook for the model class; each call builds one privilege for one type on one column.
     */
    protected IMariaColumnPrivilege getModel(EMariaPrivilegeType type, String user, String host, String db, String table, String column, final IDbModel dbModel) {
        return new Maria101ColumnPrivilege(dbModel, type, user, host, db, table, column);
    }

    protected String getAllQueryId() {
        return "ALL_COLUMN_PRIVILEGES_QUERY";
    }
}
