/*
 * Holds the procedures of one Postgre container. The constructor passes the container and the
 * PROCEDURE type to DbModelCollection, and this class adds nothing else.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;

public class PostgreProcedureCollection extends DbModelCollection<IPostgreProcedure> {

    public PostgreProcedureCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.PROCEDURE);
    }

}
