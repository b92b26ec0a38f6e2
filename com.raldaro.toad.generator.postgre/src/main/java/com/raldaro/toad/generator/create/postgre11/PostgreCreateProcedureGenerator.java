/*
 * Generates CREATE script pieces for PostgreSQL procedures by reusing the routine generator and
 * changing three points. The object keyword is PROCEDURE, and the return clause is empty. For
 * routines in language c that carry invocation information, the source is written as a pair of
 * string literals instead of the inherited body. The shared instance from getInstance works on
 * IPostgreProcedure, while the public constructor lets callers supply their own preprocessor
 * supplier.
 */
package com.raldaro.toad.generator.create.postgre11;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLanguageRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreInvocationExtension;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateRoutineGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Creates the CREATE scripts for a PostgreSQL procedures.
 */
public class PostgreCreateProcedureGenerator<T extends IPostgreProcedure> extends PostgreCreateRoutineGenerator<T>
{
	private static PostgreCreateProcedureGenerator<IPostgreProcedure> instance;

	public PostgreCreateProcedureGenerator(Supplier<ContainerReferencesSourcePreprocessor> processor)
	{
		super(processor);
	}

	/**
	 * Retrieve the current instance of this generator.
	 * 
	 * @return the current instance of this generator.
	 */
	public static PostgreCreateProcedureGenerator<IPostgreProcedure> getInstance()
	{
		if (instance == null)
		{
			// The supplier is not run here; each time it is called it creates a fresh source
			// preprocessor for PostgreSQL that treats schemas as the container type.
			Supplier<ContainerReferencesSourcePreprocessor> processor = () -> ContainerReferencesSourcePreprocessor
					.create(new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.POSTGRESQL, Arrays.asList(ModelType.SCHEMA)));
			instance = new PostgreCreateProcedureGenerator<IPostgreProcedure>(processor);
		}
		return instance;
	}

	@Override
	protected KeyWord getTypeName()
	{
		return new KeyWord("PROCEDURE", "PROCEDURE");
	}

	@Override
	protected ScriptBuilder generateRoutineReturnClause(T routine, Map<GeneratorSettingsConstants, Object> objectSettings) throws ValueMissingException
	{
		// An empty builder means the procedure script receives nothing for its return clause.
		return new PostgreScriptBuilder();
	}
	

	@Override
	protected ScriptBuilder generateSource(T routine, Map<GeneratorSettingsConstants, Object> objectSettings)
	{
		PostgreScriptBuilder builder = new PostgreScriptBuilder();
		// The C form is chosen only when both the invocation and language extensions are present
		// and the language equals c ignoring case; any other routine, including a C routine
		// without an invocation extension, falls through to the inherited source generation.
		if (routine.getExtension(PostgreInvocationExtension.class).isPresent() && routine.getExtension(IPostgreLanguageRoutine.class).isPresent() &&
				routine.getExtension(IPostgreLanguageRoutine.class).get().getLanguage().equalsIgnoreCase("c"))
		{
			String invocation = routine.getExtension(PostgreInvocationExtension.class).get().getInvocationInformation();
			builder.append("AS");
			// For invocation text X and source Y the clause reads AS 'X', 'Y'; the unquoted
			// strings are passed alongside the quoted text.
			builder.append(new StringBuilder("'").append(invocation).append("'").toString(), invocation);
			builder.appendComma();
			builder.append(new StringBuilder("'").append(routine.getSource()).append("'").toString(), routine.getSource());
			return builder;
		}
		return super.generateSource(routine, objectSettings);
	}
}
