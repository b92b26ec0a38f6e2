/*
 * Loads MySQL global user privileges. loadObjects runs one filtered metadata query, and for each
 * row collectTheUserPrivileges checks the column of every EMySqlPrivilegeType. It adds one
 * IMySqlUserPrivilege for each column that is present and set. Each object carries the row's User
 * and Host, and a subclass can override getModel to build a different privilege type.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55UserPrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class MySql55UserPrivilegeLoader extends AbstractMySqlDbLoader<IMySqlUserPrivilege> {

    /** the serial version UID. */
    private static final long serialVersionUID = 6116540896437349101L;

    @Override
    public void loadObjects(DbCollection<IMySqlUserPrivilege> collection) throws CommandExecutionException {
        prepareCollection(collection);
        // The filter expression joins User and Host with '@', so root and localhost give
        // root@localhost.
        IExecutable executable = getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)");
        MetadataDataset rs = fetchMetadata(collection.getDbModel().getConnector(), executable);
        while (rs.next()) {
            collectTheUserPrivileges(rs, collection);
        }
    }

    private void collectTheUserPrivileges(MetadataDataset rs, DbCollection<IMySqlUserPrivilege> collection) {
        for (EMySqlPrivilegeType type : EMySqlPrivilegeType.values()) {
            // The exists check skips any type whose column is missing from this result set, before
            // the value is read. "Y" is given as the value that reads as true, so a row with one
            // such column at 'Y' and the rest at 'N' adds exactly one privilege.
            if (rs.exists(type.getColumnName()) && LoaderHelper.getBoolean(rs, type.getColumnName(), "Y")) {
                // User and Host are read again for every matching type, so all privileges from one
                // row share the same user and host.
                IMySqlUserPrivilege result = this.getModel(type, rs.getString("User"), rs.getString("Host"), collection.getDbModel());
                collection.put(this.getKey(result, collection), result);
            }
        }
    }

    /**
     * Returns an {@link IMySqlUserPrivilege} model object.
     *
     * @param privilegeType
     *            the {@link EMySqlPrivilegeType}.
     * @param userName
     *            the name of the user.
     * @param hostName
     *            the name of the host.
     * @param dbModel
     *            the {@link IDbModel}
     * @return an {@link IMySqlUserPrivilege} model object.
     */
    protected IMySqlUserPrivilege getModel(EMySqlPrivilegeType privilegeType, String userName, String hostName, IDbModel dbModel) {
        return new MySql55UserPrivilege(dbModel, privilegeType, userName, hostName);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader#getAllQueryId()
     */
    @Override
    protected String getAllQueryId() {
        return "ALL_USER_PRIVILEGES_QUERY";
    }
}
