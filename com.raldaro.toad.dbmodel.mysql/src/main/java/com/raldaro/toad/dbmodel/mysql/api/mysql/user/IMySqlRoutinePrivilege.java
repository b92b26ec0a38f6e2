/*
 * Database privilege narrowed to one routine, given by its name and type.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface IMySqlRoutinePrivilege extends IMySqlDbPrivilege
{
    String getRoutineName ();

    String getRoutineType ();
}
