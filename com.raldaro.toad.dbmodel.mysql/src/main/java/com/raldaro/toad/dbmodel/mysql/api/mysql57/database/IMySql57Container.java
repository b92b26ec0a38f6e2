/*
 * Narrows getDbModel to IMySql57DbModel, which is declared in this same package.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql57.database;

import com.raldaro.toad.dbmodel.mysql.api.mysql56.database.IMySql56Container;

public interface IMySql57Container extends IMySql56Container {
    @Override
    IMySql57DbModel getDbModel();
}
