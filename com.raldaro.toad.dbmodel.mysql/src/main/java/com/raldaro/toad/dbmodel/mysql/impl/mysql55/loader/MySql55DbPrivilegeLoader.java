/*
 * Turns each privilege row, identified by its User, Host and Db columns, into separate privilege
 * objects, one for each privilege type the row grants. loadObjects runs the query named by
 * getAllQueryId, filtered on the user@host expression, and hands every row to
 * collectTheDbPrivileges. That method walks all EMySqlPrivilegeType values and asks getModel for
 * one object per granted type.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55DbPrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.IExecutable;

/**
 * Loader for database privileges.
 */
public class MySql55DbPrivilegeLoader extends AbstractMySqlDbLoader<IMySqlDbPrivilege>
{
    private static final long serialVersionUID = -5158073655241630851L;

    @SuppressWarnings("unchecked")
    public void loadObjects(DbCollection<IMySqlDbPrivilege> theDboCollection) throws CommandExecutionException
    {
        prepareCollection(theDboCollection);

        IExecutable q = getFilteredSqlCommand(getAllQueryId(), theDboCollection.getDbModel().getConnector(),
            "CONCAT(`User`, '@', `Host`)"); //$NON-NLS-1$
        MetadataDataset ds = fetchMetadata(theDboCollection.getDbModel().getConnector(), q);
        while(ds.next())
        {
            collectTheDbPrivileges(ds, theDboCollection);
        }
    }
    
    /**
     * The exists check skips privilege types whose column is absent from this result set. Each
     * remaining flag is read against the marker "Y", so a row with two such flags set yields two
     * entries in the collection.
     */
    private void collectTheDbPrivileges(MetadataDataset theDataset, DbCollection<IMySqlDbPrivilege> theCollection)
    {
        for (EMySqlPrivilegeType p : EMySqlPrivilegeType.values())
        {
            if (theDataset.exists(p.getColumnName()) && LoaderHelper.getBoolean(theDataset, p.getColumnName(), "Y"))
            {
                IMySqlDbPrivilege obj = getModel(p, theDataset.getString("User"), theDataset.getString("Host"), theDataset
                    .getString("Db"), theCollection.getDbModel());
                theCollection.put(getKey(obj, theCollection), obj);
            }
        }
    }

    protected String getAllQueryId()
    {
        return "ALL_DB_PRIVILEGES_QUERY"; //$NON-NLS-1$
    }

    protected IMySqlDbPrivilege getModel(EMySqlPrivilegeType theType, String theUser, String theHost, String theDb,
        IDbModel theModel)
    {
        // Each object carries the model, the privilege type, and the user, host and database
        // exactly as read from the row.
        return new MySql55DbPrivilege(theModel, theType, theUser, theHost, theDb);
    }
}
