package com.raldaro.toad.dbmodel.mysql.api.mysql55;

import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlDbModel;

/**
 * Marker type for the 5.5 model; it adds nothing to the base MySQL model.
 */
public interface IMySql55DbModel extends IMySqlDbModel {
    // No new methods are provided by this interface for 5.5+.
}
