/*
 * MySQL function routine, which adds a return parameter to IMySqlRoutine.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.routine;

/**
 * MySQL function definition.
 */
public interface IMySqlFunction extends IMySqlRoutine
{
    public IMySqlRoutineParameter getReturnParameter();
}
