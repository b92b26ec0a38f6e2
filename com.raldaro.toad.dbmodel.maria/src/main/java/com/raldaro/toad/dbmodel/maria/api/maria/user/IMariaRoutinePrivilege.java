/*
 * A database-scoped privilege narrowed to one routine, with its name and type.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface IMariaRoutinePrivilege extends IMariaDbPrivilege
{
   String getRoutineName();
   String getRoutineType();
}
