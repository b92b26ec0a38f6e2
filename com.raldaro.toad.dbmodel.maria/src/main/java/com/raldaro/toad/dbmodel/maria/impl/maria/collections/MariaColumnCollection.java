/*
 * Typed collection of IMySqlColumn objects belonging to one MariaDB container. The constructor
 * passes the owning container and the COLUMN object type to the DbModelCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;

public class MariaColumnCollection extends DbModelCollection<IMySqlColumn>
{
    private static final long serialVersionUID = 8166152606449768972L;

    public MariaColumnCollection(IMariaContainer container)
    {
        super(container, DatabaseObjectType.COLUMN);
    }
}
