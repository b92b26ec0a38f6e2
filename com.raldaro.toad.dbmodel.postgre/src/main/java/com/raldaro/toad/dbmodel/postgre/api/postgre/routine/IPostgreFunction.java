package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * An function interface - A routine with a return type and/or out & table parameters.
 * Functions can be used within query expressions as well
 * Form1 - Scalar parameter can be anything -> return type
 * Form2 - OUT arguments (scalar or table) -> return type(s) 
 *
 */
public interface IPostgreFunction extends IPostgreRoutine {
	/**
	 * Holds the scalar, table or set-of-rows return form.
	 */
	public IPostgreFunctionReturn getReturnStatement();

	/**
	 * Narrows the copy to IPostgreFunction.
	 */
	@Override
	public IPostgreFunction getCopy();
}
