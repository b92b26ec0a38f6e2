/*
 * Loads the schemas visible on the model's connection into a container collection. loadObjects
 * prepares the collection, then runs the query named by getAllQueryId with the filter tied to the
 * SCHEMA_NAME column. For each result row it has the model create a container, copies the charset
 * and collation, and stores the container under its full name.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.impl.maria.database.MariaDbContainer;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class MariaContainerLoader extends AbstractMariaDbLoader<IMariaContainer> {

    private static final long serialVersionUID = 3362625431078214842L;

    public void loadObjects(DbCollection<IMariaContainer> collection) throws CommandExecutionException {
        prepareCollection(collection);
        
        IConnector connector = collection.getDbModel().getConnector();
        
        IExecutable query = getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "SCHEMA_NAME");
        MetadataDataset dsData = fetchMetadata(connector, query);
        
        while (dsData.next()) {
            String containerName = LoaderHelper.getString(dsData, "SCHEMA_NAME");
            // Containers are created by the parent model's newContainer factory, not constructed
            // here, so getModel's cast to MariaDbContainer holds only while that factory returns
            // MariaDbContainer instances.
            MariaDbContainer container = getModel(containerName, getParent(collection));
            container.setCharacterSet(LoaderHelper.getString(dsData, "CHARSET"));
            container.setCollation(LoaderHelper.getString(dsData, "COLLATION"));
            collection.put(container.getFullName(), container);
        }
    }

    protected MariaDbContainer getModel(String name, IDbModel model) {
        return ((MariaDbContainer) model.newContainer(name));
    }

    /**
     * A subclass can override this id to load containers with another query from the library.
     */
    protected String getAllQueryId() {
        return "DB_ALL_QUERY";
    }

}
