/*
 * Container for the mysql56 layer that narrows getDbModel again, so implementations must return an
 * IMySql56DbModel.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql56.database;

import com.raldaro.toad.dbmodel.mysql.api.mysql55.database.IMySql55Container;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.IMySql56DbModel;

public interface IMySql56Container extends IMySql55Container {
    @Override
    IMySql56DbModel getDbModel();
}
