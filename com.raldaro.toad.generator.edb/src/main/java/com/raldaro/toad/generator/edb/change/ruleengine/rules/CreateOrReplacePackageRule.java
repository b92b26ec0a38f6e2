/*
 * Easy Rules rule that turns each alter_package difference into script text appended to the shared
 * script. For each difference it first appends a drop of the package when
 * DifferentPackageNamesPredicate reports differing names. It then appends either a comment clause
 * alone, when OnlyCommentDifferencePredicate matches, or a full CREATE OR REPLACE script. Both
 * paths get the changed package model from EdbChangePackageModelApplicator, and differences are
 * handled in list order.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateOrReplaceScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.OnlyCommentDifferencePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.generator.edb.change.applicator.EdbChangePackageModelApplicator;
import com.raldaro.toad.generator.edb.change.ruleengine.actions.DropPackageScriptAction;
import com.raldaro.toad.generator.edb.change.ruleengine.predicates.DifferentPackageNamesPredicate;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule( 
		name = "Create or replace package rule", 
		description = "Generate CREATE OR REPLACE PACKAGE script when given difference is available"
)
public class CreateOrReplacePackageRule extends ChangeScriptGeneratingRule {

	public CreateOrReplacePackageRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action runs only when the alter_package fact holds at least one difference.
	 */
	@Condition
	public boolean alterProcedureAvailable(@Fact(value = "alter_package") List<IModelDifference> alterPackageDifferences) {
		return !alterPackageDifferences.isEmpty();
	}
	
	@Action
	public void generateCreateOrReplacePackage(@Fact(value = "alter_package") List<IModelDifference> alterPackageDifferences){
		Map<GeneratorSettingsConstants, Object> settings = getSettings();
		// For one difference, any drop text is always appended before that difference's comment or
		// create text.
		alterPackageDifferences.stream().forEach(d -> {
			if (new DifferentPackageNamesPredicate().test(d)){
				// Picks the package to drop from the side being generated: the source model when
				// isSource() is true, otherwise the target. For example, source A and target B
				// with isSource true drops A.
				IEdbPackage procedureToDrop = (IEdbPackage)(isSource() ? d.getSourceModel() : d.getTargetModel());
				appendToScript(new DropPackageScriptAction(getSettings(), getGeneratorProvider()).getDropScript(procedureToDrop));
			}
			// A difference that only touches the comment gets just a comment clause instead of a
			// full CREATE OR REPLACE script.
			if (new OnlyCommentDifferencePredicate(isSource()).test(d)){
				appendToScript(generateComment(d));
			} else {
				appendToScript(
					new CreateOrReplaceScriptAction(
						isSource(), 
						getSettings(), 
						getGeneratorProvider(),
						(diff,isSource) -> EdbChangePackageModelApplicator
							.getInstance()
							.createChangedModel(d, isSource, settings, settings)
					)
					.getCreateOrReplaceScript(d)
				);
			}
		});
	}
	
	/**
	 * Builds the comment clause for one difference through GenerateCommentAction. It passes this
	 * rule, a callback asking EdbChangePackageModelApplicator for the changed model, the
	 * PACKAGE_COMMENT difference type and a new CommentClauseGenerator.
	 */
	private String generateComment(IModelDifference modelDiff){
		return new GenerateCommentAction(
					this, 
					(diff,isSource) -> EdbChangePackageModelApplicator
									.getInstance()
									.createChangedModel(diff, isSource, getSettings(), getSettings()),
					DifferenceType.PACKAGE_COMMENT,
					new CommentClauseGenerator()
				)
			.generateComment(modelDiff);
	}
}
