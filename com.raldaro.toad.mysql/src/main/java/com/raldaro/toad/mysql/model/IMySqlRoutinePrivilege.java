package com.raldaro.toad.mysql.model;

/**
 * Database privilege narrowed to one routine, given by the routine's name and type.
 */
public interface IMySqlRoutinePrivilege extends IMySqlDbPrivilege {

    String getRoutineName();

    String getRoutineType();

}
