/*
 * Function contract that adds the out-parameter type and whether the function returns a set.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IFunction;

public interface IPgFunction extends IPgRoutine, IFunction {

	public String getOutParamType();

	public boolean getReturnsSet();
}
