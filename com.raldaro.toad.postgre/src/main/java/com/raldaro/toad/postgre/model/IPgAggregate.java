/*
 * Contract for an aggregate that is also a routine with owner, oid and comment. It exposes its
 * definition as string getters, covering the state and final functions and their m-prefixed
 * variants, the initial condition, the sort operator and more. It also has a separate plain
 * argument set and an out-parameter type.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IAggregate;
import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.ISqlRoutine;
import com.raldaro.toad.model.RoutineArgumentSortedSet;

public interface IPgAggregate extends IAggregate, ISqlRoutine, IPgObject, IOidObject, ICommentable {

	public String getStateDataTypeSize();
	public String getFinalFunctionExtra();

	public String getMsFunction();
	public String getMinvfunction();
	public String getmStateDataType();
	public String getmStateDataTypeSize();
	public String getmFinalFunction();

	public String getmFinalFunctionExtra();
	public String getmInitialCondition();
	public String getHypothetical();
	public String getOrderedSet();

	public String getBaseType();
	public String getFinalFunc();
	public String getInitval();

	public String getSFunc();

	public String getSortop();


	public RoutineArgumentSortedSet getNormalRoutineArguments();
	public String getOutParamType();
}
