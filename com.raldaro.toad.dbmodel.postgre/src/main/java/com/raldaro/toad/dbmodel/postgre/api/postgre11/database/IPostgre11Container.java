package com.raldaro.toad.dbmodel.postgre.api.postgre11.database;

import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.database.IPostgre10Container;
import com.raldaro.toad.dbmodel.postgre.api.postgre11.IPostgre11DbModel;

/**
 * Represents Postgre 11 container
 * in this version added Procedures
 */
public interface IPostgre11Container extends IPostgre10Container {

    /**
     * Narrows the return type so callers holding a Postgre 11 container get the Postgre 11 model
     * without a cast.
     */
    @Override
    IPostgre11DbModel getDbModel();

    /**
     * Gets all procedures that are defined for this container
     *
     * @return procedures
     */
    DbModelCollection<IPostgreProcedure> getProcedures();

}
