/*
 * Specialises PostgreCreateRoutineGenerator for functions. It supplies the FUNCTION keyword and
 * renders the return clause with PostgreFunctionReturnClauseGenerator. It replaces the source part
 * for C-language functions that carry invocation information, and writes the comment with
 * CommentFunctionClauseGenerator. How these hooks combine into the final statement is decided by
 * the superclass, which receives a supplier of the source preprocessor.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLanguageRoutine;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreInvocationExtension;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Generator for PostgreCreateRoutine clause with specific rules for functions.
 * 
 * 
 */
public class PostgreCreateFunctionGenerator<T extends IPostgreFunction> extends PostgreCreateRoutineGenerator<T> {
	/**
	 * Shared instance typed for IPostgreFunction, created on the first getInstance call.
	 */
	private static PostgreCreateFunctionGenerator<IPostgreFunction> instance;

	/**
	 * @return return instance
	 */
	public static PostgreCreateFunctionGenerator<IPostgreFunction> getInstance() {
		if (instance == null) {
			// The supplier builds a ContainerReferencesSourcePreprocessor for PostgreSQL that
			// covers schema containers. It is handed to the superclass as a supplier rather than
			// as a built instance.
			Supplier<ContainerReferencesSourcePreprocessor> supplier = () -> {
				return ContainerReferencesSourcePreprocessor.create(new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.POSTGRESQL, 
						Arrays.asList(ModelType.SCHEMA)));
			};
			instance = new PostgreCreateFunctionGenerator<>(supplier);
		}
		return instance;
	}

	/**
	 * @param supplier the supplier for the source processor
	 */
	public PostgreCreateFunctionGenerator(Supplier<ContainerReferencesSourcePreprocessor> supplier) {
		super(supplier);
	}

	@Override
	protected KeyWord getTypeName() {
		// The keyword used as the routine type, as in CREATE FUNCTION.
		return new KeyWord("FUNCTION", "FUNCTION");
	}

	@Override
	protected ScriptBuilder generateRoutineReturnClause(T routine, Map<GeneratorSettingsConstants,
			Object> settings) throws ValueMissingException {
		ScriptBuilder builder = new PostgreScriptBuilder();
		// The return statement is rendered by PostgreFunctionReturnClauseGenerator with the same
		// settings.
		builder.append(routine.getReturnStatement(), PostgreFunctionReturnClauseGenerator.getInstance(), settings);
		return builder;
	}

	@Override
	protected ScriptBuilder generateSource(T routine, Map<GeneratorSettingsConstants, Object> settings) {
		PostgreScriptBuilder builder = new PostgreScriptBuilder();
		// This branch requires both extensions and a language equal to c ignoring case, so C and c
		// both qualify. Any other routine, including a C routine without invocation information,
		// uses the superclass source.
		if (routine.getExtension(PostgreInvocationExtension.class).isPresent()
				&& routine.getExtension(IPostgreLanguageRoutine.class).isPresent()
				&& routine.getExtension(IPostgreLanguageRoutine.class).get().getLanguage().equalsIgnoreCase("c")) {
			String invocation = routine.getExtension(PostgreInvocationExtension.class).get().getInvocationInformation();
			// Produces AS, then the invocation information, a comma and the source, each
			// single-quoted. For example, invocation mylib and source my_fn give AS 'mylib' and
			// 'my_fn' separated by the comma.
			builder.append("AS");
			builder.append("'" + invocation + "'", invocation);
			builder.appendComma();
			builder.append("'" + routine.getSource() + "'", routine.getSource());
			return builder;
		}
		return super.generateSource(routine, settings);
	}

	@Override
	protected void generateComment(T routine, Map<GeneratorSettingsConstants, Object> settings, ScriptBuilder builder) {
		// The comment is written only when present, by a CommentFunctionClauseGenerator built with
		// the current settings.
		if (routine.getComment().isPresent()) {
			builder.append(new CommentFunctionClauseGenerator(settings).getScript(routine, settings));
		}
	}

}
