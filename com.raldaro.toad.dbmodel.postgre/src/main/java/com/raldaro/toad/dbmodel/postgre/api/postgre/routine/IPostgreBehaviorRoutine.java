package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * Indicates a behavior of a routine to allow query optimization
 *
 */
public interface IPostgreBehaviorRoutine extends IRoutineExtension {

	/**
	 * Behavior value for the routine's volatility clause.
	 */
	public Behavior getBehaviorClause();
}
