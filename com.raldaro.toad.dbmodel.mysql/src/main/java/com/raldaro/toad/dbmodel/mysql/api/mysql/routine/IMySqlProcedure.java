package com.raldaro.toad.dbmodel.mysql.api.mysql.routine;

/**
 * MySQL procedure definition.
 */
public interface IMySqlProcedure extends IMySqlRoutine
{
}
