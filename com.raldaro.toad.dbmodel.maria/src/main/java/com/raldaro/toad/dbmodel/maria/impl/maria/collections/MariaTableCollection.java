/*
 * Typed collection of IMySqlTable objects belonging to one MariaDB container. The constructor
 * passes the owning container and the TABLE object type to the DbModelCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

public class MariaTableCollection extends DbModelCollection<IMySqlTable>
{
    private static final long serialVersionUID = 7997780776520677690L;

    public MariaTableCollection(IMariaContainer container)
    {
        super(container, DatabaseObjectType.TABLE);
    }
}
