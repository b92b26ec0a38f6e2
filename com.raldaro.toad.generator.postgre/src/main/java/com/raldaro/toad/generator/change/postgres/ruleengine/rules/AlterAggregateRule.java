/*
 * Rule for the easy-rules engine that turns the alter_aggregate fact, a list of aggregate
 * differences, into script text. The condition fires only for a non-empty list. The action then
 * builds the text for every difference in a local buffer and passes it to appendToScript once at
 * the end. The name is built by AlterCollationRule.generateName, and the new name comes from the
 * item's opposite side. The argument signature is built here, because PostgreSQL identifies an
 * aggregate by its name together with its argument types.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * For each altered aggregate: ALTER AGGREGATE name(argument types) RENAME TO for a resolved name
 * difference, then the comment; every other aggregate property is changed by dropping and
 * re-creating it.
 */
@Rule(name = "Alter aggregate rule", description = "Generate alter aggregate script when alter difference is available")
public class AlterAggregateRule extends ChangeScriptGeneratingRule {
	/**
	 * Selects the difference items this rule treats as resolved; it is supplied by the caller, not
	 * created here.
	 */
	private final ResolvedDifferenceItemsPredicate differenceItemsPredicate;
	/**
	 * Applied to this rule for each difference to get the action that writes that difference's
	 * comment.
	 */
	private final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider;

	public AlterAggregateRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource, final StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting,
			final IRulePriorities rulePriorities, final ResolvedDifferenceItemsPredicate differenceItemsPredicate,
			final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.differenceItemsPredicate = differenceItemsPredicate;
		this.generateCommentProvider = generateCommentProvider;
	}

	@Condition
	public boolean alterAggregateAvailable(@Fact("alter_aggregate") final List<IModelDifference> alterAggregateDifferences) {
		return !alterAggregateDifferences.isEmpty();
	}

	@Action
	public void generateAlterAggregate(@Fact("alter_aggregate") final List<IModelDifference> alterAggregateDifferences) {
		final StringBuilder script = new StringBuilder();
		alterAggregateDifferences.forEach(d -> {
			// The aggregate of the side being changed supplies the current name and signature for
			// every statement of this difference.
			final IPostgreAggregate aggregate = (IPostgreAggregate) (isSource() ? d.getSourceModel() : d.getTargetModel());
			d.getModelDifferenceItems().stream().filter(differenceItemsPredicate)
					.filter(i -> i.getDifferenceType() == DifferenceType.AGGREGATE_NAME).forEach(i -> {
						// Example: aggregate agg with one int4 argument, named agg2 on the other
						// side, gives ALTER AGGREGATE agg(int4) RENAME TO agg2; with both names as
						// makeScriptName renders them and the schema prefixed when
						// GENERATE_PARENT_NAME is on.
						script.append("ALTER AGGREGATE ").append(AlterCollationRule.generateName(getSettings(), aggregate))
								.append(getSignature(aggregate)).append(" RENAME TO ")
								.append(PgTextHelper.getInstance().makeScriptName((String) (isSource() ? i.getTargetModel() : i.getSourceModel())))
								.append(";").append(Str.NEW_LINE);
					});
			// The comment text for a difference follows all of its rename statements.
			script.append(generateCommentProvider.apply(this).generateComment(d));
		});
		appendToScript(script);
	}

	/**
	 * The argument types in brackets, the ordered-set ones after ORDER BY; (*) when there are none.
	 */
	private String getSignature(final IPostgreAggregate aggregate) {
		// Parameters are split by getIsOrdered, and each group keeps list order, joined with a
		// comma and a space.
		final String direct = aggregate.getParameters().stream().filter(p -> !p.getIsOrdered())
				.map(IPostgreAggregateParameter::getDatatypeName).collect(Collectors.joining(", "));
		final String ordered = aggregate.getParameters().stream().filter(IPostgreAggregateParameter::getIsOrdered)
				.map(IPostgreAggregateParameter::getDatatypeName).collect(Collectors.joining(", "));
		// Examples: direct int4 and text give (int4, text); no parameters give (*); direct int4
		// with ordered text gives (int4 ORDER BY text); ordered text alone gives (ORDER BY text).
		if (ordered.isEmpty()) {
			return "(" + (direct.isEmpty() ? "*" : direct) + ")";
		}
		return "(" + direct + (direct.isEmpty() ? "" : " ") + "ORDER BY " + ordered + ")";
	}
}
