/*
 * Extends the 9.4 container for 9.5 and narrows getDbModel by a covariant override to return the
 * 9.5 top model.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre95.database;

import com.raldaro.toad.dbmodel.postgre.api.postgre94.database.IPostgre94Container;
import com.raldaro.toad.dbmodel.postgre.api.postgre95.IPostgre95DbModel;

/**
 * Represents Postgre 9.5 container
 */
public interface IPostgre95Container extends IPostgre94Container {

    @Override
    IPostgre95DbModel getDbModel();

}
