/*
 * Marker model type for version 9.6; adds nothing to the EDB model.
 */
package com.raldaro.toad.dbmodel.edb.api.edb96.database;

import com.raldaro.toad.dbmodel.edb.api.edb.IEdbDbModel;

public interface IEdb96DbModel extends IEdbDbModel {

}
