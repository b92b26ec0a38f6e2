/*
 * Narrows the routine builder's build result to a MySQL procedure while inheriting all routine
 * setters.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;

public interface IMySqlProcedureBuilder extends IMySqlRoutineBuilder {

	@Override
	public IMySqlProcedure build();

}
