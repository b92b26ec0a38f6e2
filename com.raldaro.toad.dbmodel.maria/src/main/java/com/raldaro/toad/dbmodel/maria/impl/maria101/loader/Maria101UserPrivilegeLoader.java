/*
 * Loads the global privileges of MariaDB 10.1 accounts, one object per enabled privilege flag.
 * loadObjects runs the filtered query, and for each row collectTheUserPrivileges tests every
 * EMariaPrivilegeType against its own column. A model is built for each flag set to Y. Keys come
 * from this class's own getKey rather than the inherited one used by the table and routine
 * loaders.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.AbstractMariaDbLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.user.Maria101UserPrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Maria101UserPrivilegeLoader extends AbstractMariaDbLoader<IMariaUserPrivilege> {
    
    private static final long serialVersionUID = 6116540896437349101L;

    public void loadObjects(DbCollection<IMariaUserPrivilege> collection) throws CommandExecutionException {
        prepareCollection(collection);
        // The names filter is matched against CONCAT(`User`, '@', `Host`), so its entries take the
        // form name@host.
        IExecutable command = getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)");
        MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(), command);
        while(dataset.next()) {
            collectTheUserPrivileges(dataset, collection);
        }
    }

    /**
     * Collect the global privileges of a user. 
     * @param queryMetadata
     *            the metadata
     * @param collection
     *            the collection to fill
     */
    private void collectTheUserPrivileges(MetadataDataset queryMetadata, DbCollection<IMariaUserPrivilege> collection) {
        // check all privileges for this line
        for (EMariaPrivilegeType type : EMariaPrivilegeType.values()) {
            // The exists check skips any type whose column this result set lacks, so no lookup
            // fails on a missing column; only a value of Y counts as granted.
            if (queryMetadata.exists(type.getColumnName()) && (LoaderHelper.getBoolean(queryMetadata, type.getColumnName(), "Y"))) {
                IMariaUserPrivilege privilege = getModel(type, queryMetadata.getString("User"), queryMetadata.getString("Host"), collection.getDbModel());
                collection.put(getKey(privilege),  privilege);
            }
        }
    }

    /**
     * Builds the collection key of a privilege.
     * 
     * @param privilege
     *            the privilege
     * @return the key
     */
    private String getKey(IMariaPrivilege privilege) {
        return new StringBuilder(String.valueOf(privilege.getUserName())).append("@").append(privilege.getHost()).append(".").append(privilege.getName()).toString();
    }

    protected IMariaUserPrivilege getModel(EMariaPrivilegeType type, String userName, String host, IDbModel dbModel) {
        return new Maria101UserPrivilege(dbModel, type, userName, host);
    }
    
    protected String getAllQueryId() {
        return "ALL_USER_PRIVILEGES_QUERY";
    }
}
