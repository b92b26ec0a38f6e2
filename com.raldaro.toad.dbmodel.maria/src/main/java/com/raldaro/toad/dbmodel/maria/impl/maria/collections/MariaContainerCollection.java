/*
 * Typed collection of IMariaContainer objects owned directly by an IMariaDbModel. The constructor
 * passes the model and the CONTAINER object type to the DbCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel;

public class MariaContainerCollection extends DbCollection<IMariaContainer>
{
    private static final long serialVersionUID = 6974117858091078649L;

    public MariaContainerCollection(IMariaDbModel database)
    {
        super(database, DatabaseObjectType.CONTAINER);
    }
}
