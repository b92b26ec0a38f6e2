/*
 * Extends the 9.5 container for 9.6 and narrows getDbModel by a covariant override to return the
 * 9.6 top model.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre96.database;

import com.raldaro.toad.dbmodel.postgre.api.postgre95.database.IPostgre95Container;
import com.raldaro.toad.dbmodel.postgre.api.postgre96.IPostgre96DbModel;

/**
 * Represents Postgre 9.6 container
 */
public interface IPostgre96Container extends IPostgre95Container {

    @Override
    IPostgre96DbModel getDbModel();

}
