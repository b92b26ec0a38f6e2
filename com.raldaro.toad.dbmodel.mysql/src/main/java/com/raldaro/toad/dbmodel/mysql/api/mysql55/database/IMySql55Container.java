/*
 * Container for the mysql55 layer that narrows getDbModel, so callers get an IMySql55DbModel
 * without casting.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql55.database;

import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.IMySql55DbModel;

public interface IMySql55Container extends IMySqlContainer {
    @Override
    IMySql55DbModel getDbModel();
}
