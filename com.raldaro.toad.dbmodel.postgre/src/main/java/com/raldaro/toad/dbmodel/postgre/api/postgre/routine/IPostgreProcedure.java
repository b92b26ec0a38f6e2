package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * An procedure interface - A routine.
 *
 */
public interface IPostgreProcedure extends IPostgreRoutine {
	//
	// All is modeled via IPostgreRoutine
	//
}
