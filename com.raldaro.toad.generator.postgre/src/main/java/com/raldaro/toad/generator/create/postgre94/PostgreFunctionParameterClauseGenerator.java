/*
 * Builds the text of a single routine parameter from up to four parts in SQL order: mode, name,
 * data type and default. Each part is written only when present. Mode, name and data type are
 * skipped when null, and the default is skipped when null or empty, so a parameter with only a
 * type yields just the type. The data type is appended as raw text, while the name goes through
 * appendName. The private constructor means callers must use the shared getInstance object.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class PostgreFunctionParameterClauseGenerator extends AbstractGenerator implements
		IScriptGenerator<IPostgreRoutineParameter> {
	private static PostgreFunctionParameterClauseGenerator instance = null;
	
	/**
	 * Lazily creates the single instance on first use.
	 */
	public static PostgreFunctionParameterClauseGenerator getInstance()
	{
		if( instance == null )
			instance = new PostgreFunctionParameterClauseGenerator();
		
		return instance;
	}
	
	private PostgreFunctionParameterClauseGenerator()
	{}
	
	@Override
	public ScriptBuilder getScript( IPostgreRoutineParameter clause, Map<GeneratorSettingsConstants,Object> settings) throws ValueMissingException
	{
		final PostgreScriptBuilder builder = new PostgreScriptBuilder();
		
		if (clause.getParameterMode() != null)
			builder.appendEnum( clause.getParameterMode() );
		if (clause.getName() != null)
			builder.appendName( clause.getName() );
		if (clause.getDatatypeName() != null)
			builder.append( clause.getDatatypeName() );
		// Str.isEmpty makes an empty-string default behave like no default.
		if (!Str.isEmpty( clause.getDefaultValue() ))
			builder.appendWithPrefix( "DEFAULT", clause.getDefaultValue() );
		
		return builder;
	}
}
