package com.raldaro.toad.dbmodel.postgre.api.postgre11;

import com.raldaro.toad.dbmodel.postgre.api.postgre10.IPostgre10DbModel;

/**
 * Top model for postgre 11
 */
public interface IPostgre11DbModel extends IPostgre10DbModel {
}
