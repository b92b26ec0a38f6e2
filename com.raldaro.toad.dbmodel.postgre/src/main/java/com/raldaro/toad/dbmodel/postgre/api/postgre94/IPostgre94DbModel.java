package com.raldaro.toad.dbmodel.postgre.api.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreDbModel;

/**
 * Top model for postgre 9.4
 */
public interface IPostgre94DbModel extends IPostgreDbModel {
}
