/*
 * Collection of Postgre containers attached to a Postgre database model rather than to a
 * container. The constructor passes that model and the CONTAINER type to DbCollection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreDbModel;

public class PostgreContainerCollection extends DbCollection<IPostgreContainer> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreContainerCollection(final IPostgreDbModel dbModel) {
        super(dbModel, DatabaseObjectType.CONTAINER);
    }

}
