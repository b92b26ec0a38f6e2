/*
 * Model type for the mysql56 layer, which inherits every member of IMySql55DbModel unchanged.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql56;

import com.raldaro.toad.dbmodel.mysql.api.mysql55.IMySql55DbModel;

public interface IMySql56DbModel extends IMySql55DbModel {
}
