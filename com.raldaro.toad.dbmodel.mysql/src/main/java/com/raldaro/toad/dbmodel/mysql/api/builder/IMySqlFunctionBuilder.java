/*
 * Narrows the routine builder's build result to a MySQL function while inheriting all routine
 * setters.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;

public interface IMySqlFunctionBuilder extends IMySqlRoutineBuilder {

	@Override
	public IMySqlFunction build();

}
