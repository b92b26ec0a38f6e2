/*
 * Turns each entry of the "drop_and_recreate_aggregate" fact into a drop-and-re-create script and
 * appends it to the shared script. The engine first calls the condition, which passes only when
 * the list has entries. The action then builds one DropAndReCreateScriptAction per difference.
 * Each action gets this rule's source flag, settings and generator helper, plus a function that
 * asks PostgreChangeAggregateModelApplicator for the changed model.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.PostgreChangeAggregateModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropAndReCreateScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Drop and re-create aggregate script generating rule.
 *
 */
@Rule(name = "Drop and re-create aggregate rule", description = "Generate DROP and RE-CREATE aggregate script when given difference is available")
public class DropAndRecreateAggregateRule extends ChangeScriptGeneratingRule{

	/**
	 * Rule's constructor.
	 * 
	 * @param settings
	 *            - Generation settings.
	 * @param isSource
	 *            - A flag to show if create script should be generated.
	 * @param script
	 *            - A script string builder.
	 * @param generatorProvider
	 *            - A generation helper instance.
	 * @param formatting
	 *            - A script formatting action.
	 * @param rulePriorities
	 *            - Rules priority.
	 */
	public DropAndRecreateAggregateRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource, final StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// All arguments go unchanged to the base rule, which supplies isSource(), getSettings(),
		// getGeneratorProvider() and appendToScript() used by the action below.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	@Condition
	public boolean dropAndRecreateAvailable(@Fact("drop_and_recreate_aggregate") final List<IModelDifference> dropAndRecreateAggregate) {
		// An empty list makes the condition false, so the action is skipped and nothing is
		// appended.
		return !dropAndRecreateAggregate.isEmpty();
	}

	/**
	 * The engine injects the same fact list that the condition already checked as non-empty.
	 */
	@SuppressWarnings("unused")
	@Action
	public void generateDropAndRecreateAggregate(@Fact("drop_and_recreate_aggregate") final List<IModelDifference> dropAndRecreateAggregate) {
		// The whole difference d goes to the action, not just its first item as in the plain drop
		// rules. Scripts are appended in list order, so two differences give two script blocks,
		// the first difference's block first.
		dropAndRecreateAggregate.stream().forEach(
				d -> appendToScript(new DropAndReCreateScriptAction(isSource(), getSettings(), getGeneratorProvider(),
						(modelDiff, isSource) -> PostgreChangeAggregateModelApplicator.createChangedModel(modelDiff, isSource))
						.getDropAndReCreateScript(d)));
	}
}
