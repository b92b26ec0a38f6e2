/*
 * Builds the RETURNS clause of a PostgreSQL function. A table return writes RETURNS TABLE followed
 * by a list of the parameters, each given as an optional name plus its data type. Any other return
 * writes an optional SETOF and then the data type of each parameter in order. For example, a set
 * return with one int parameter gives RETURNS SETOF int. The private constructor restricts access
 * to the shared instance.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class PostgreFunctionReturnClauseGenerator extends AbstractGenerator implements
		IScriptGenerator<IPostgreFunctionReturn> {
	private static PostgreFunctionReturnClauseGenerator instance = null;
	
	/**
	 * Creates the shared instance on the first call.
	 */
	public static PostgreFunctionReturnClauseGenerator getInstance()
	{
		if( instance == null )
			instance = new PostgreFunctionReturnClauseGenerator();
		
		return instance;
	}
	
	private PostgreFunctionReturnClauseGenerator()
	{}
	
	@Override
	public ScriptBuilder getScript(IPostgreFunctionReturn clause , Map<GeneratorSettingsConstants,Object> settings) throws ValueMissingException
	{
		final PostgreScriptBuilder builder = new PostgreScriptBuilder();
		builder.appendKeyword( "RETURNS" );
		if (clause.isTable()) {
			builder.appendKeyword( "TABLE" );
			builder.appendList( true, ( value, lambdaSettings) -> {
				IPostgreRoutineParameter parameter = value;
				final PostgreScriptBuilder builder1 = new PostgreScriptBuilder();
				// Unnamed table columns are written as their data type alone.
				if (!Str.isEmpty( parameter.getName() )) {
					builder1.appendName( parameter.getName() );
				}
				builder1.append( parameter.getDatatypeName() );
				return builder1;
			}, settings, clause.getParameters() );
		} else {
			if (clause.isSet()) {
				builder.appendKeyword( "SETOF" );
			}
			// The non-table form normally carries one parameter holding the return type. Every
			// parameter's data type is appended in turn without separators.
			for (IPostgreRoutineParameter parameter : clause.getParameters()) {
				builder.append( parameter.getDatatypeName() );
			}
		}

		return builder;
	}
}
