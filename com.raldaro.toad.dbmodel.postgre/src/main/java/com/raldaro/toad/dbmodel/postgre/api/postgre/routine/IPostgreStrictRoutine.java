/*
 * Routine extension reporting whether a routine is marked strict.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * A strict-routine interface.
 *
 */
public interface IPostgreStrictRoutine extends IRoutineExtension {
	public Boolean isStrictRoutine();
}
