/*
 * Container type for the mysql8 layer, whose getDbModel still returns IMySql57DbModel.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql8.database;

import com.raldaro.toad.dbmodel.mysql.api.mysql57.database.IMySql57Container;

public interface IMySql8Container extends IMySql57Container {

}
