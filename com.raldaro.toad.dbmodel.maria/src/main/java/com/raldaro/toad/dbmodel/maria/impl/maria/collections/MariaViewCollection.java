/*
 * Typed collection of IMySqlView objects belonging to one MariaDB container. The constructor
 * passes the owning container and the VIEW object type to the DbModelCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;

public class MariaViewCollection extends DbModelCollection<IMySqlView>
{
    private static final long serialVersionUID = 6037333012236346861L;

    public MariaViewCollection(IMariaContainer container)
    {
        super(container, DatabaseObjectType.VIEW);
    }
}
