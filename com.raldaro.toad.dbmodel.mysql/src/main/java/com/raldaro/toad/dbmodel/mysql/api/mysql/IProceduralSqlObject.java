package com.raldaro.toad.dbmodel.mysql.api.mysql;

import com.raldaro.toad.dbmodel.api.IProceduralObject;

/**
 * Top-level interface for {@link IMySqlFunction} and {@link IMySqlProcedure}.
 *
 */
public interface IProceduralSqlObject extends IProceduralObject {

}
