/*
 * Typed collection of IMySqlConstraint objects belonging to one MariaDB container. The constructor
 * passes that container and the CONSTRAINT object type to the DbModelCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;

public class MariaConstraintCollection extends DbModelCollection<IMySqlConstraint>
{
    private static final long serialVersionUID = -185871029202888803L;

    public MariaConstraintCollection(IMariaContainer container)
    {
        super(container, DatabaseObjectType.CONSTRAINT);
    }
}
