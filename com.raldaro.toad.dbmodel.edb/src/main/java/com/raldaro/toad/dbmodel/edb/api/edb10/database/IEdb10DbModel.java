/*
 * Marker model type for version 10; adds nothing to the EDB model.
 */
package com.raldaro.toad.dbmodel.edb.api.edb10.database;

import com.raldaro.toad.dbmodel.edb.api.edb.IEdbDbModel;

public interface IEdb10DbModel extends IEdbDbModel {

}
