/*
 * Typed collection of IMySqlIndex objects belonging to one MariaDB container. The constructor
 * passes the owning container and the INDEX object type to the DbModelCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;

public class MariaIndexCollection extends DbModelCollection<IMySqlIndex>
{
    private static final long serialVersionUID = 6037333012236346861L;

    public MariaIndexCollection(IMariaContainer container)
    {
        super(container, DatabaseObjectType.INDEX);
    }
}
