/*
 * Builds the name and pattern pieces of a Redshift DROP PROCEDURE statement. It differs from the
 * function generator in writing each parameter's mode before its type. One lazily created instance
 * is shared.
 */
package com.raldaro.toad.generator.drop.redshift;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutine;
import com.raldaro.toad.generator.drop.PostgreDropGenerator;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Optional;
import java.util.stream.Collectors;

public class RedshiftDropProcedureGenerator extends PostgreDropGenerator {

	private static RedshiftDropProcedureGenerator instance;
	
	private RedshiftDropProcedureGenerator() {
		// the empty constructor
		
	}
	
	public static RedshiftDropProcedureGenerator getInstance() {
		
		if (instance == null) {
			instance = new RedshiftDropProcedureGenerator();
		}
		
		return instance;
	}
	
	@Override
	protected Object getTypeName() {
		return "PROCEDURE";
	}

	@Override
	protected String getName(IObject dbo) {
		String res;
		// An object that is not a PostgreRoutine falls back to its full name, with no parameter
		// list.
		if (dbo instanceof PostgreRoutine) {
			PostgreRoutine f = (PostgreRoutine) dbo;
			res = PgTextHelper.getInstance().makeScriptName(f.getName()) + "(" + 
					f.getParameters().stream()
						.map(param -> Optional.ofNullable(param.getParameterMode())
								.flatMap(p -> Optional.of(p.getScript() + " "))
								.orElse("") + param.getDatatypeName())
						.collect(Collectors.joining(",")) + 
					")";
		} else {
			res = dbo.getFullName();
		}
		
		return res;
	}

	@Override
	protected String getDropPattern() {
		return "DROP %s %s%s;";
	}

	@Override
	protected String getNameWithParent(IContainedObject dbo) {
		// Puts the container's script name and a dot before getName, so a routine-typed object
		// gets a schema-qualified signature.
		return String.format("%s.%s", 
				PgTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()),
				this.getName(dbo));
	}
}
