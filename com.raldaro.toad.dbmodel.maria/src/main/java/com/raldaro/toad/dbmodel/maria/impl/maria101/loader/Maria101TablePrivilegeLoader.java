/*
 * Loads table-level grants for MariaDB 10.1, creating one privilege object for each privilege name
 * in each row. loadObjects runs the query named by getAllQueryId, filtered on a user@host
 * expression, and passes each row to collectTheTablePrivileges. That method splits Table_priv on
 * commas and builds models through the overridable getModel.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.AbstractMariaDbLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.user.Maria101TablePrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Maria101TablePrivilegeLoader extends AbstractMariaDbLoader<IMariaTablePrivilege> {
    
    private static final long serialVersionUID = -5158073655241630851L;

    public void loadObjects(DbCollection<IMariaTablePrivilege> collection) throws CommandExecutionException {
        prepareCollection(collection);
        // A filter entry such as app@localhost is matched against CONCAT(`User`, '@', `Host`)
        // rather than against the user name alone.
        IExecutable command = getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)");
        MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(), command);
        while(dataset.next()) {
            collectTheTablePrivileges(dataset, collection);
        }
    }

    private void collectTheTablePrivileges(MetadataDataset dataset, DbCollection<IMariaTablePrivilege> collection) {
        String userName = LoaderHelper.getString(dataset, "User");
        String host = LoaderHelper.getString(dataset, "Host");
        String database = LoaderHelper.getString(dataset, "Db");
        String tableName = LoaderHelper.getString(dataset, "Table_name");
        // A Table_priv of "Select,Insert" splits into two names, each trimmed before lookup, so
        // one row can yield several privileges that share the same user, host, database and table.
        String[] privilegeNames = LoaderHelper.getString(dataset, "Table_priv").split(",");
        for (String privilegeName : privilegeNames) {
            EMariaPrivilegeType type = EMariaPrivilegeType.getByName(privilegeName.trim());
            // Names that getByName does not recognise are skipped without error.
            if (type == null) {
                continue;
            }
            IMariaTablePrivilege privilege = getModel(type, userName, host, database, tableName, collection.getDbModel());
            collection.put(getKey(privilege, collection), privilege);
        }
    }
    
    protected IMariaTablePrivilege getModel(EMariaPrivilegeType type, String userName, String host, String database, String tableName, IDbModel dbModel) {
        return new Maria101TablePrivilege(dbModel, type, userName, host, database, tableName);
    }
    
    protected String getAllQueryId() {
        return "ALL_TABLE_PRIVILEGES_QUERY";
    }
}
