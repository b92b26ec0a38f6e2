package com.raldaro.toad.model;

/*******************************************************************************
 * The IFunction
 *
 *******************************************************************************/
public interface IFunction extends ISqlRoutine
{
	/**
	 * Gets the return argument of this function.
	 */
	public RoutineArgument getReturnArgument();
}
