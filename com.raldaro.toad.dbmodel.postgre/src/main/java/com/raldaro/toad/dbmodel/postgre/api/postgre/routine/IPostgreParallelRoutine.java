package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * A parallel routine interface.
 *
 */
public interface IPostgreParallelRoutine extends IRoutineExtension {
	/**
	 * Parallel safety level of the routine.
	 */
	public Parallel getPalallelClause();
}
