/*
 * Narrows the shared Postgre container contract for 9.4, so getDbModel is declared to return the
 * 9.4 top model.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre94.database;

import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre94.IPostgre94DbModel;

/**
 * Represents Postgre 9.4 container
 */
public interface IPostgre94Container extends IPostgreContainer {

    @Override
    IPostgre94DbModel getDbModel();

}
