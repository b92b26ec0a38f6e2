/*
 * Marker model type for EDB; adds nothing to the PostgreSQL model.
 */
package com.raldaro.toad.dbmodel.edb.api.edb;

import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreDbModel;

public interface IEdbDbModel extends IPostgreDbModel {

}
