/*
 * Fills a collection with one container per schema row of the DB_ALL_QUERY result. Each container
 * is created through the database model, and its character set and collation are then set from the
 * same row. getAllQueryId and getModel are protected hooks: loadObjects calls the first for the
 * query id and the second for each object.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.database.MySql55Container;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.IExecutable;

/**
 * Loader of Containers, fills out a list of databases.
 */
public class MySql55ContainerLoader extends AbstractMySqlDbLoader<IMySqlContainer>
{
    private static final long serialVersionUID = 3362625431078214842L;


    @SuppressWarnings("unchecked")
    public void loadObjects(DbCollection<IMySqlContainer> theDboCollection) throws CommandExecutionException
    {
        prepareCollection(theDboCollection);

        // The schema query is filtered on SCHEMA_NAME, and each row's SCHEMA_NAME becomes the
        // container's name.
        IExecutable q = getFilteredSqlCommand(getAllQueryId(), theDboCollection.getDbModel().getConnector(), "SCHEMA_NAME"); //$NON-NLS-1$
        MetadataDataset ds = fetchMetadata(theDboCollection.getDbModel().getConnector(), q);
        while (ds.next())
        {
            String name = LoaderHelper.getString(ds, "SCHEMA_NAME");
            MySql55Container obj = getModel(name, getParent(theDboCollection));
            obj.setCharacterSet(LoaderHelper.getString(ds, "CHARSET"));
            obj.setCollation(LoaderHelper.getString(ds, "COLLATION"));
            theDboCollection.put(getKey(obj, theDboCollection), obj);
        }
    }

    protected String getAllQueryId()
    {
        return "DB_ALL_QUERY"; //$NON-NLS-1$
    }

    protected MySql55Container getModel(String theName, IDbModel dbModel)
    {
        // The cast requires newContainer to return a MySql55Container; any other type throws
        // ClassCastException here.
        return (MySql55Container)dbModel.newContainer(theName);
    }

}
