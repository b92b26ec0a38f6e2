/*
 * Typed collection of IMySqlProcedure routine objects belonging to one MariaDB container. The
 * constructor passes that container and the PROCEDURE object type to the DbModelCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;

public class MariaProcedureCollection extends DbModelCollection<IMySqlProcedure>
{
    private static final long serialVersionUID = 6037333012236346861L;

    public MariaProcedureCollection(IMariaContainer container)
    {
        super(container, DatabaseObjectType.PROCEDURE);
    }
}
