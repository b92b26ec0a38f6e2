/*
 * Builds MySqlProcedure model objects from the name, parent and body given at construction plus
 * inherited routine settings, then attaches the inherited parameter list; unlike the function
 * builder it adds no return-type parameter.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlProcedureBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlProcedure;

public class MySqlProcedureBuilder extends AbstractMySqlRoutineBuilder implements IMySqlProcedureBuilder {

	public MySqlProcedureBuilder(String name, IContainer parent, String body) {
		super(parent, name, body);
	}
	
	@Override
	public MySqlProcedure build() {
		MySqlProcedure procedure = new MySqlProcedure(
				name, 
				parent, 
				body, 
				definer, 
				sqlSecurity, 
				deterministic, 
				dataUse, 
				comment);
		
		procedure.setParameters(params);
		
		return procedure;
	}

}
