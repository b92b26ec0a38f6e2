/*
 * Loads MySQL table-level privileges into a DbCollection. loadObjects runs one filtered metadata
 * query and hands each result row to collectTheTablePrivileges. That method splits the row's
 * comma-separated Table_priv list and stores one IMySqlTablePrivilege per recognised privilege
 * name. The row's user, host, database and table go unchanged into every object built from it, so
 * one row can add several collection entries. A subclass can override getModel and getAllQueryId
 * to change the object type or the query.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55TablePrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class MySql55TablePrivilegeLoader extends AbstractMySqlDbLoader<IMySqlTablePrivilege> {

    /** the serial version UID. */
    private static final long serialVersionUID = -5158073655241630851L;

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadObjects(DbCollection<IMySqlTablePrivilege> collection) throws CommandExecutionException {
        prepareCollection(collection);
        // The third argument is a SQL expression that joins User and Host with '@', so user root
        // on host localhost gives root@localhost. It goes to the filtering helper together with
        // the query id.
        IExecutable executable = getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)");
        MetadataDataset rs = fetchMetadata(collection.getDbModel().getConnector(), executable);
        while (rs.next()) {
            collectTheTablePrivileges(rs, collection);
        }
    }

    private void collectTheTablePrivileges(MetadataDataset rs, DbCollection<IMySqlTablePrivilege> collection) {
        String userName = LoaderHelper.getString(rs, "User");
        String hostName = LoaderHelper.getString(rs, "Host");
        String databaseName = LoaderHelper.getString(rs, "Db");
        String tableName = LoaderHelper.getString(rs, "Table_name");
        String tablePrivileges = LoaderHelper.getString(rs, "Table_priv");
        // Table_priv holds privilege names separated by commas, so "Select,Insert" becomes two
        // entries, each trimmed before lookup. A name for which getByName returns null is skipped
        // rather than failing the whole row.
        String[] privilegesLst = tablePrivileges.split(",");
        for (String privilegeLst : privilegesLst) {
            EMySqlPrivilegeType privilege = EMySqlPrivilegeType.getByName(privilegeLst.trim());
            if (privilege != null) {
                IMySqlTablePrivilege result = getModel(privilege, userName, hostName, databaseName, tableName, collection.getDbModel());
                // The key comes from getKey on the finished object, so the object must be built
                // before it can be stored.
                collection.put(getKey(result, collection), result);
            }
        }
    }

    /**
     * Returns an {@link IMySqlTablePrivilege} model object.
     *
     * @param privilegeType
     *            the {@link EMySqlPrivilegeType}.
     * @param user
     *            the name of the user.
     * @param host
     *            the name of the host.
     * @param database
     *            the name of the database.
     * @param table
     *            the name of the table.
     * @param dbModel
     *            the {@link IDbModel}
     * @return an {@link IMySqlTablePrivilege} model object.
     */
    protected IMySqlTablePrivilege getModel(EMySqlPrivilegeType privilegeType, String user, String host, String database, String table, IDbModel dbModel) {
        // Protected, so a subclass can return its own IMySqlTablePrivilege for the same row
        // values.
        return new MySql55TablePrivilege(dbModel, privilegeType, user, host,database,table);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader#getAllQueryId()
     */
    @Override
    protected String getAllQueryId() {
        return "ALL_TABLE_PRIVILEGES_QUERY";
    }
}
