/*
 * Wraps a routine's parallel-safety level, UNSAFE, RESTRICTED or SAFE, returned by
 * IPostgreParallelRoutine.getPalallelClause.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class Parallel
extends EnumWrapper<Parallel.ParallelEnum> {
	private static final long serialVersionUID = 8123204870648635429L;
	public enum ParallelEnum {
		UNSAFE,
		RESTRICTED,
		SAFE
	}

	public Parallel(ParallelEnum pe) {
		super(pe);
	}
}
