/*
 * Typed collection of IMySqlTrigger objects belonging to one MariaDB container. The constructor
 * passes that container and the TRIGGER object type to the DbModelCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;

public class MariaTriggerCollection extends DbModelCollection<IMySqlTrigger>
{
    private static final long serialVersionUID = 6037333012236346861L;

    public MariaTriggerCollection(IMariaContainer container)
    {
        super(container, DatabaseObjectType.TRIGGER);
    }
}
