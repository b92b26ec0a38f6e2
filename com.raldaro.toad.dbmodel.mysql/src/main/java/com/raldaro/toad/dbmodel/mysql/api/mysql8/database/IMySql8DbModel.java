/*
 * Model type for the mysql8 layer, which inherits IMySql57DbModel unchanged.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql8.database;

import com.raldaro.toad.dbmodel.mysql.api.mysql57.database.IMySql57DbModel;

public interface IMySql8DbModel extends IMySql57DbModel {
}
