package com.raldaro.toad.dbmodel.postgre.api.postgre95;

import com.raldaro.toad.dbmodel.postgre.api.postgre94.IPostgre94DbModel;

/**
 * Top model for postgre 9.5
 */
public interface IPostgre95DbModel extends IPostgre94DbModel {
}
