/*
 * Rule for the easy-rules engine that turns the alter_domain fact into ALTER DOMAIN statements.
 * The condition fires only for a non-empty list. For each difference, the action appends the
 * property changes, the renames from AlterCollationRule.generateRenames and the comment, then
 * passes everything to appendToScript once. Property statements compare the domain of the side
 * being changed with a changed copy from PostgreChangeDomainModelApplicator, so they describe the
 * gap between two models rather than single items. The change provider maps the difference types
 * of resolved items to change types, which select the groups of statements to consider.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.DomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.NullDomainConstraint;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeDomainModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateDomainConstraintGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.logging.Logger;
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
 * For each altered domain: SET or DROP DEFAULT, SET or DROP NOT NULL, the check constraints dropped
 * and added, the rename and the comment, in that order, so the statements before the rename use
 * the domain's current name.
 */
@Rule(name = "Alter domain rule", description = "Generate alter domain script when alter difference is available")
public class AlterDomainRule extends ChangeScriptGeneratingRule {
	/**
	 * Maps each difference type to the change type that selects a group of statements in
	 * generateChanges.
	 */
	private final IChangeTypeProvider changeProvider;
	/**
	 * Selects the resolved items both for generateChanges and for the renames.
	 */
	private final ResolvedDifferenceItemsPredicate differenceItemsPredicate;
	private final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider;

	public AlterDomainRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource, final StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IChangeTypeProvider changeProvider,
			final IRulePriorities rulePriorities, final ResolvedDifferenceItemsPredicate differenceItemsPredicate,
			final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.changeProvider = changeProvider;
		this.differenceItemsPredicate = differenceItemsPredicate;
		this.generateCommentProvider = generateCommentProvider;
	}

	@Condition
	public boolean alterDomainAvailable(@Fact("alter_domain") final List<IModelDifference> alterDomainDifferences) {
		return !alterDomainDifferences.isEmpty();
	}

	@Action
	public void generateAlterDomain(@Fact("alter_domain") final List<IModelDifference> alterDomainDifferences) {
		final StringBuilder script = new StringBuilder();
		alterDomainDifferences.forEach(d -> {
			script.append(generateChanges(d));
			script.append(AlterCollationRule.generateRenames("ALTER DOMAIN ", d, DifferenceType.DOMAIN_NAME, differenceItemsPredicate, this));
			script.append(generateCommentProvider.apply(this).generateComment(d));
		});
		appendToScript(script);
	}

	private String generateChanges(final IModelDifference modelDiff) {
		// Only membership in this list matters, so any number of items mapping to one change type
		// yield one group of statements.
		final List<ChangeType> changes = modelDiff.getModelDifferenceItems().stream().filter(differenceItemsPredicate)
				.map(IModelDifferenceItem::getDifferenceType).map(changeProvider::getSyncType).collect(Collectors.toList());
		final IPostgreDomain domain = (IPostgreDomain) (isSource() ? modelDiff.getSourceModel() : modelDiff.getTargetModel());
		// The changed model has every resolved item applied, so its default and constraints are
		// the wanted final state.
		final IPostgreDomain changed = PostgreChangeDomainModelApplicator.createChangedModel(modelDiff, isSource());
		final String alter = "ALTER DOMAIN " + AlterCollationRule.generateName(getSettings(), domain);
		final StringBuilder builder = new StringBuilder();
		if (changes.contains(ChangeType.ALTER_DOMAIN_EXPRESSION)) {
			// A null default on the changed model gives DROP DEFAULT; otherwise the stored default
			// text is appended unchanged, for example SET DEFAULT 0.
			builder.append(alter).append(changed.getDefaultValue() == null ? " DROP DEFAULT" : " SET DEFAULT " + changed.getDefaultValue())
					.append(";").append(Str.NEW_LINE);
		}
		if (changes.contains(ChangeType.ALTER_DOMAIN_CONSTRAINT)) {
			// NOT NULL is written only when the flag differs between the two models, even when the
			// change type is present.
			if (isNotNull(domain) != isNotNull(changed)) {
				builder.append(alter).append(isNotNull(changed) ? " SET NOT NULL" : " DROP NOT NULL").append(";").append(Str.NEW_LINE);
			}
			// Check constraints equal on both models stay; a changed one is dropped and added again.
			for (final DomainConstraint constraint : domain.getConstraints()) {
				// Null constraints are skipped because the NOT NULL statement above covers them.
				// Matching uses contains, so it depends on how DomainConstraint defines equality.
				if (!(constraint instanceof NullDomainConstraint) && !changed.getConstraints().contains(constraint)) {
					builder.append(alter).append(" DROP CONSTRAINT ").append(PgTextHelper.getInstance().makeScriptName(constraint.getName()))
							.append(";").append(Str.NEW_LINE);
				}
			}
			// Adds come after every drop, so a changed check that keeps its name is dropped before
			// it is added again.
			for (final DomainConstraint constraint : changed.getConstraints()) {
				if (!(constraint instanceof NullDomainConstraint) && !domain.getConstraints().contains(constraint)) {
					builder.append(alter).append(getAddConstraint(constraint)).append(";").append(Str.NEW_LINE);
				}
			}
		}
		return builder.toString();
	}

	/**
	 * True only when a NullDomainConstraint reports getIsNull as Boolean.FALSE; a null or true
	 * value counts as nullable.
	 */
	private static boolean isNotNull(final IPostgreDomain domain) {
		return domain.getConstraints().stream()
				.anyMatch(c -> c instanceof NullDomainConstraint && Boolean.FALSE.equals(((NullDomainConstraint) c).getIsNull()));
	}

	private String getAddConstraint(final DomainConstraint constraint) {
		try {
			// The result is ADD followed by the script the create generator returns for this
			// constraint under the rule's settings.
			return " ADD " + PostgreCreateDomainConstraintGenerator.getInstance().getScript(constraint, getSettings()).getScript();
		} catch (final ValueMissingException e) {
			Logger.getLogger(getClass()).error(e);
			return "";
		}
	}
}
