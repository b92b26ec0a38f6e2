package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * An estimate execution cost routine interface.
 *
 */
public interface IPostgreExecutionCostRoutine extends IRoutineExtension {
	/**
	 * Estimated execution cost; null when not set.
	 */
	public Integer getExecutionCost();
}
