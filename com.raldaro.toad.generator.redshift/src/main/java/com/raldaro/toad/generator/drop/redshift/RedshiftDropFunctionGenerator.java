/*
 * Builds the name and pattern pieces of a Redshift DROP FUNCTION statement for the Postgre drop
 * generator it extends. One lazily created instance is shared by all callers.
 */
package com.raldaro.toad.generator.drop.redshift;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.generator.drop.PostgreDropGenerator;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.stream.Collectors;

public class RedshiftDropFunctionGenerator extends PostgreDropGenerator {

	private static RedshiftDropFunctionGenerator instance;
	
	private RedshiftDropFunctionGenerator() {
		// the empty constructor
	}
	
	public static RedshiftDropFunctionGenerator getInstance() {
		
		if (instance == null) {
			instance = new RedshiftDropFunctionGenerator();
		}
		
		return instance;
	}
	
	@Override
	protected Object getTypeName() {
		return "FUNCTION";
	}

	@Override
	protected String getName(IObject dbo) {
		// The object must be a PostgreFunction, or this cast throws ClassCastException. The result
		// is the script name and the parameter types joined by commas with no spaces: calc with
		// integer and text gives calc(integer,text), and no parameters give calc().
		PostgreFunction f = (PostgreFunction) dbo;
		return PgTextHelper.getInstance().makeScriptName(f.getName()) + 
				"(" + f.getParameters().stream()
					.map(IPostgreRoutineParameter::getDatatypeName)
					.collect(Collectors.joining(",")) + ")" ;
	}

	@Override
	protected String getDropPattern() {
		// Three slots, with no space between the last two.
		return "DROP %s %s%s;";
	}

	@Override
	protected String getNameWithParent(IContainedObject dbo) {
		// Puts the container's script name and a dot before getName, e.g.
		// public.calc(integer,text). The object must have a container.
		return String.format("%s.%s", 
				PgTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()),
				this.getName(dbo));
	}
}
