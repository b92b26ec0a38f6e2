/*
 * Routine extension reporting whether a routine is marked leakproof.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * A leakproof-routine interface.
 *
 */
public interface IPostgreLeakproofRoutine extends IRoutineExtension {
	public Boolean isLeakProofRoutine();
}
