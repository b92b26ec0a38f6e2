/*
 * Marker model type for version 11; adds nothing to version 10.
 */
package com.raldaro.toad.dbmodel.edb.api.edb11.database;

import com.raldaro.toad.dbmodel.edb.api.edb10.database.IEdb10DbModel;

public interface IEdb11DbModel extends IEdb10DbModel {

}
