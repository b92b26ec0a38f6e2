/*
 * Abstract base for CREATE FUNCTION and CREATE PROCEDURE scripts: getScript fixes the order of the
 * parts, and subclasses supply the keyword through getTypeName and the return clause through
 * generateRoutineReturnClause. Attributes come from optional extension objects of the routine, so
 * a routine lacking an extension gets no clause for it. generateSource wraps the body in a dollar
 * quote chosen not to clash with the body. When parent names are off, it first strips the
 * container's schema names using the supplier's preprocessor. generateSource and generateComment
 * are protected, so subclasses may replace them.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreBehaviorRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreExecutionCostRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLanguageRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLeakproofRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreParallelRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreResultRowsRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreStrictRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreWindowRoutine;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.ConfigurationParameter;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.AbstractPostgreGenerator;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Builds CREATE [OR REPLACE] FUNCTION / PROCEDURE: name and parameters, the return clause of the
 * subclass, the routine attributes its extensions carry, the dollar-quoted body, a semicolon and
 * the optional COMMENT statement.
 */
public abstract class PostgreCreateRoutineGenerator<T extends IPostgreRoutine> extends AbstractPostgreGenerator implements IScriptGenerator<T> {

	/**
	 * Source of the preprocessor used by generateSource; getSupplier exposes it to subclasses.
	 */
	private final Supplier<ContainerReferencesSourcePreprocessor> supplier;

	public PostgreCreateRoutineGenerator(Supplier<ContainerReferencesSourcePreprocessor> supplier) {
		this.supplier = supplier;
	}

	protected Supplier<ContainerReferencesSourcePreprocessor> getSupplier() {
		return supplier;
	}

	protected abstract KeyWord getTypeName();

	/**
	 * Its builder is appended right after the closing bracket of the parameter list and before the
	 * attributes.
	 */
	protected abstract ScriptBuilder generateRoutineReturnClause(T routine, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException;

	@Override
	public ScriptBuilder getScript(T routine, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		ScriptBuilder builder = getBuilder(settings);
		builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		// OR REPLACE is written only when the setting is TRUE; the tests show that the default
		// settings produce it.
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_OR_REPLACE))) {
			builder.appendUniqueKeyword(new KeyWord("OR REPLACE", "OR REPLACE"));
		}
		builder.appendUniqueKeyword(getTypeName());
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
			builder.appendName(routine.getContainer().getName(), routine.getName());
		} else {
			builder.appendName(routine.getName());
		}
		// The brackets are written also for a routine without parameters: f().
		builder.appendLeftBracket();
		// Each parameter is rendered by PostgreFunctionParameterClauseGenerator. The argument
		// false is passed because this method writes the brackets itself.
		builder.appendList(false, PostgreFunctionParameterClauseGenerator.getInstance(), settings, routine.getParameters());
		builder.appendRightBracket();
		builder.append(generateRoutineReturnClause(routine, settings));
		generateAttributes(routine, settings, builder);
		builder.append(generateSource(routine, settings));
		builder.appendSemicolon();
		generateComment(routine, settings, builder);
		return builder;
	}

	/**
	 * Writes only what differs from the server defaults, so a procedure (which takes no
	 * volatility, cost or rows) gets just its language, security and SET clauses.
	 */
	private void generateAttributes(T routine, Map<GeneratorSettingsConstants, Object> settings, ScriptBuilder builder) {
		routine.getExtension(IPostgreLanguageRoutine.class).ifPresent(l -> builder.appendWithPrefix("LANGUAGE", l.getLanguage()));
		// A missing extension and a null flag both end as FALSE, since Optional.map turns a null
		// result into an empty Optional. LEAKPROOF and STRICT below work the same way.
		if (routine.getExtension(IPostgreWindowRoutine.class).map(IPostgreWindowRoutine::isWindowRoutine).orElse(Boolean.FALSE)) {
			builder.appendKeyword("WINDOW");
		}
		routine.getExtension(IPostgreBehaviorRoutine.class).map(IPostgreBehaviorRoutine::getBehaviorClause).ifPresent(builder::appendEnum);
		if (routine.getExtension(IPostgreLeakproofRoutine.class).map(IPostgreLeakproofRoutine::isLeakProofRoutine).orElse(Boolean.FALSE)) {
			builder.appendKeyword("LEAKPROOF");
		}
		if (routine.getExtension(IPostgreStrictRoutine.class).map(IPostgreStrictRoutine::isStrictRoutine).orElse(Boolean.FALSE)) {
			builder.appendKeyword("STRICT");
		}
		// A null security writes nothing; for example, SECURITY_INVOKER gives SECURITY INVOKER.
		if (routine.getSecurity() != null) {
			builder.appendEnum(routine.getSecurity());
		}
		routine.getExtension(IPostgreParallelRoutine.class).map(IPostgreParallelRoutine::getPalallelClause)
				.ifPresent(p -> builder.appendWithPrefix("PARALLEL", p));
		routine.getExtension(IPostgreExecutionCostRoutine.class).map(IPostgreExecutionCostRoutine::getExecutionCost)
				.ifPresent(c -> builder.appendWithPrefix("COST", c));
		// ROWS is accepted only for set-returning functions, and 0 is the catalog's "not set".
		if (routine instanceof IPostgreFunction && Boolean.TRUE.equals(((IPostgreFunction) routine).getReturnStatement().isSet())) {
			routine.getExtension(IPostgreResultRowsRoutine.class).map(IPostgreResultRowsRoutine::getResultRows)
					.filter(r -> r > 0).ifPresent(r -> builder.appendWithPrefix("ROWS", r));
		}
		for (ConfigurationParameter parameter : routine.getConfigurationParameters()) {
			// search_path holds a list of names as the catalog prints it; other values are literals.
			String value = "search_path".equalsIgnoreCase(parameter.getName()) ? parameter.getValue()
					: PgTextHelper.getInstance().makeQuotedLiteral(parameter.getValue());
			// Together with the next line this gives, for example, SET work_mem = '64MB' for the
			// value 64MB.
			builder.appendWithPrefix("SET", parameter.getName());
			builder.appendWithPrefix("=", value, parameter);
		}
	}

	/**
	 * AS followed by the body in a dollar quote whose tag the body does not contain; without parent
	 * names the schema qualifiers of the container are stripped from the body.
	 */
	protected ScriptBuilder generateSource(T routine, Map<GeneratorSettingsConstants, Object> settings) {
		PostgreScriptBuilder builder = new PostgreScriptBuilder();
		// A null source is treated as empty so that the tag search and concatenation work; the
		// original value is still passed as the attribute below.
		String source = routine.getSource() == null ? "" : routine.getSource();
		if (!Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
			source = supplier.get().stripParentNames(source, routine.getContainer().getName());
		}
		String tag = "$BODY$";
		// The tag changes until it no longer occurs in the body. A body containing $BODY$ tries
		// $BODY1$, then $BODY2$ if $BODY1$ also occurs, and so on.
		for (int i = 1; source.contains(tag); i++) {
			tag = "$BODY" + i + "$";
		}
		builder.append("AS");
		// The tags enclose the body with no spaces, for example $BODY$SELECT a + b$BODY$. The
		// unstripped original source goes along as the second argument.
		builder.append(tag + source + tag, routine.getSource());
		return builder;
	}

	protected void generateComment(T routine, Map<GeneratorSettingsConstants, Object> settings, ScriptBuilder builder) {
		// Written after the semicolon of the CREATE, since COMMENT ON is its own statement.
		if (routine.getComment().isPresent()) {
			builder.append(new CommentClauseGenerator().getScript(routine, settings));
		}
	}
}
