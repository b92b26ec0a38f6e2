/*
 * Routine extension reporting whether a routine is a window function.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * A window-routine interface.
 *
 */
public interface IPostgreWindowRoutine extends IRoutineExtension {

	public Boolean isWindowRoutine();
}
