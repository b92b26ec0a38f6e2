package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * A result-rows routine interface.
 *
 */
public interface IPostgreResultRowsRoutine extends IRoutineExtension {

	/**
	 * Estimated number of result rows for a set-returning routine.
	 */
	public  Integer getResultRows();
}
