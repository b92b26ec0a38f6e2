/*
 * Builds MySqlFunction model objects from inherited routine-builder state. The function's return
 * type is modelled as an unnamed OUT parameter at position 0, kept at the head of the parameter
 * list. Both the constructor and params put that slot first, and build hands the whole list,
 * return slot included, to the new function.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlFunctionBuilder;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlRoutineBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlFunction;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MySqlFunctionBuilder extends AbstractMySqlRoutineBuilder implements IMySqlFunctionBuilder {

	private final String returnType;
	
	public MySqlFunctionBuilder(String name, IContainer parent, String body, String returnType) {
		super(parent, name, body);
		
		// The return slot goes in before any caller parameters, so index 0 of the list always
		// describes the return type.
		params.add(new MySqlRoutineParameter("", returnType, 0L,
				new IMySqlRoutineParameter.ParameterMode(IMySqlRoutineParameter.ParameterMode.ParameterModeEnum.OUT)));
		this.returnType = Objects.requireNonNull(returnType);
	}
	
	public IMySqlRoutineBuilder params(List<IMySqlRoutineParameter> params) {
		// Starting a fresh list drops any earlier parameters; for input [a, b] the result is
		// [return slot, a, b].
		this.params = new ArrayList<>();
		this.params.add(new MySqlRoutineParameter("", returnType, 0L,
				new IMySqlRoutineParameter.ParameterMode(IMySqlRoutineParameter.ParameterMode.ParameterModeEnum.OUT)));
		this.params.addAll(params);
		
		return this;
	}
	
	@Override
	public MySqlFunction build() {
		MySqlFunction function = new MySqlFunction(
				name, 
				parent, 
				body, 
				definer, 
				sqlSecurity, 
				deterministic, 
				dataUse, 
				comment);
		
		function.setParameters(params);
		
		return function;
	}

}
