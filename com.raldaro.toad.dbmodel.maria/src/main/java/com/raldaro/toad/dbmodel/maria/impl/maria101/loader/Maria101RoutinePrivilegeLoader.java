/*
 * Loads routine-level grants for MariaDB 10.1 into a collection, one entry per privilege name in
 * each grant row. loadObjects prepares the collection, builds the query named by getAllQueryId
 * with the names filter applied to a user@host expression, and hands each row to
 * collectTheTablePrivileges. That method splits the comma-separated Proc_priv value and asks
 * getModel for one object per recognised name. Subclasses can change the model class or the query
 * id by overriding the two protected hooks.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.AbstractMariaDbLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.user.Maria101RoutinePrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Maria101RoutinePrivilegeLoader extends AbstractMariaDbLoader<IMariaRoutinePrivilege> {
    
    private static final long serialVersionUID = -5158073655241630851L;

    public void loadObjects(DbCollection<IMariaRoutinePrivilege> collection) throws CommandExecutionException {
        prepareCollection(collection);
        // Filter entries are compared against CONCAT(`User`, '@', `Host`), so a filter value takes
        // the form name@host, for example app@localhost.
        IExecutable command = getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)");
        MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(), command);
        while(dataset.next()) {
            collectTheTablePrivileges(dataset, collection);
        }
    }

    private void collectTheTablePrivileges(MetadataDataset dataset, DbCollection<IMariaRoutinePrivilege> collection) {
        String userName = LoaderHelper.getString(dataset, "User");
        String host = LoaderHelper.getString(dataset, "Host");
        String database = LoaderHelper.getString(dataset, "Db");
        String objectName = LoaderHelper.getString(dataset, "Routine_name");
        String objectType = LoaderHelper.getString(dataset, "Routine_type");
        // A Proc_priv value such as "Execute,Grant" yields two names, and trim removes any blanks
        // left around the commas before lookup.
        String[] privilegeNames = LoaderHelper.getString(dataset, "Proc_priv").split(",");
        for (String privilegeName : privilegeNames) {
            EMariaPrivilegeType type = EMariaPrivilegeType.getByName(privilegeName.trim());
            // Names that getByName does not resolve come back as null and are skipped, so a row
            // may add fewer objects than it lists.
            if (type == null) {
                continue;
            }
            IMariaRoutinePrivilege privilege = getModel(type, userName, host, database, objectName, objectType, collection.getDbModel());
            collection.put(getKey(privilege, collection), privilege);
        }
    }
    
    protected IMariaRoutinePrivilege getModel(EMariaPrivilegeType type, String userName, String host, String database, String objectName, String objectType, IDbModel dbModel) {
        return new Maria101RoutinePrivilege(dbModel, type, userName, host, database, objectName, objectType);
    }
    
    protected String getAllQueryId() {
        return "ALL_ROUTINE_PRIVILEGES_QUERY";
    }
}
