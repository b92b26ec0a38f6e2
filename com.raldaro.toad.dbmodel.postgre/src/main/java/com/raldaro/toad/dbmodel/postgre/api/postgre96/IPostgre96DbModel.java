package com.raldaro.toad.dbmodel.postgre.api.postgre96;

import com.raldaro.toad.dbmodel.postgre.api.postgre95.IPostgre95DbModel;

/**
 * Top model for postgre 9.6
 */
public interface IPostgre96DbModel extends IPostgre95DbModel {
}
