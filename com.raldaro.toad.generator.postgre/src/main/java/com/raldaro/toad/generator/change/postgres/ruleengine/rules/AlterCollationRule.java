/*
 * Rule for the easy-rules engine that turns the alter_collation fact into rename and comment
 * statements. The condition fires only for a non-empty list. The action gathers the text of every
 * difference in a local buffer and appends it to the rule's script once. The two static helpers
 * are package-level and shared: AlterDomainRule calls both, and AlterAggregateRule calls
 * generateName, so changing their output changes those scripts as well.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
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

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * For each altered collation: ALTER COLLATION ... RENAME TO for a resolved name difference, then
 * the comment; every other collation property is changed by dropping and re-creating it.
 */
@Rule(name = "Alter collation rule", description = "Generate alter collation script when alter difference is available")
public class AlterCollationRule extends ChangeScriptGeneratingRule {
	/**
	 * Supplied by the caller and passed on to generateRenames to choose which items count.
	 */
	private final ResolvedDifferenceItemsPredicate differenceItemsPredicate;
	/**
	 * Applied to this rule for each difference to obtain the action that writes its comment.
	 */
	private final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider;

	public AlterCollationRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource, final StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting,
			final IRulePriorities rulePriorities, final ResolvedDifferenceItemsPredicate differenceItemsPredicate,
			final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.differenceItemsPredicate = differenceItemsPredicate;
		this.generateCommentProvider = generateCommentProvider;
	}

	@Condition
	public boolean alterCollationAvailable(@Fact("alter_collation") final List<IModelDifference> alterCollationDifferences) {
		return !alterCollationDifferences.isEmpty();
	}

	@Action
	public void generateAlterCollation(@Fact("alter_collation") final List<IModelDifference> alterCollationDifferences) {
		final StringBuilder script = new StringBuilder();
		alterCollationDifferences.forEach(d -> {
			// Each difference contributes its renames before its comment.
			script.append(generateRenames("ALTER COLLATION ", d, DifferenceType.COLLATION_NAME, differenceItemsPredicate, this));
			script.append(generateCommentProvider.apply(this).generateComment(d));
		});
		appendToScript(script);
	}

	/**
	 * One "ALTER ... name RENAME TO new;" per resolved item of the name type; the object is named as
	 * it is on the side being changed, qualified when GENERATE_PARENT_NAME is on.
	 */
	static String generateRenames(final String alter, final IModelDifference modelDiff, final DifferenceType nameType,
			final ResolvedDifferenceItemsPredicate predicate, final ChangeScriptGeneratingRule rule) {
		// The object is taken once, so two name items would both produce statements that start
		// from the same current name.
		final IContainedObject object = rule.isSource() ? modelDiff.getSourceModel() : modelDiff.getTargetModel();
		final StringBuilder builder = new StringBuilder();
		// Items must pass the given predicate and have exactly the given name type. The new name
		// is the item's opposite-side value, for example the target value when the source side is
		// being changed.
		modelDiff.getModelDifferenceItems().stream().filter(predicate).filter(i -> i.getDifferenceType() == nameType).forEach(i -> {
			builder.append(alter).append(generateName(rule.getSettings(), object)).append(" RENAME TO ")
					.append(PgTextHelper.getInstance().makeScriptName((String) (rule.isSource() ? i.getTargetModel() : i.getSourceModel())))
					.append(";").append(Str.NEW_LINE);
		});
		// An empty string comes back when no item matches, so callers can append the result
		// unconditionally.
		return builder.toString();
	}

	static String generateName(final Map<GeneratorSettingsConstants, Object> settings, final IContainedObject object) {
		// Example: collation de in schema public, with GENERATE_PARENT_NAME set to Boolean.TRUE,
		// gives the script name of public, a dot, then the script name of de. Each part goes
		// through makeScriptName on its own.
		final String name = PgTextHelper.getInstance().makeScriptName(object.getName());
		// Only Boolean.TRUE qualifies the name; a missing key or any other value leaves it bare.
		// With the flag on, a null container throws NullPointerException.
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
			return PgTextHelper.getInstance().makeScriptName(object.getContainer().getName()) + "." + name;
		}
		return name;
	}
}
