/*
 * Model type for the mysql57 layer, which adds nothing to IMySql56DbModel.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql57.database;

import com.raldaro.toad.dbmodel.mysql.api.mysql56.IMySql56DbModel;

public interface IMySql57DbModel extends IMySql56DbModel {
}
