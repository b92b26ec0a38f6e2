/*
 * Turns each queued sequence difference in the "drop_sequence" fact into a drop script and passes
 * it to appendToScript. The condition lets the rule fire only when the queue holds at least one
 * difference. DropScriptAction builds the actual script text.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;
import java.util.Queue;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Drop sequence rule", description = "Generate drop sequence script when drop difference is available")
public class DropSequenceRule extends ChangeScriptGeneratingRule {	
	public DropSequenceRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	@Condition
	public boolean createSequenceAvailable(@Fact("drop_sequence") Queue<IModelDifference> dropSequenceDifferences) {
		return !dropSequenceDifferences.isEmpty();
	}
	
	@Action
	public void generateDropSequence(@Fact("drop_sequence") Queue<IModelDifference> dropSequenceDifferences) {
		// Streaming reads the queue without removing anything, so the fact keeps its differences,
		// and the scripts follow the queue's iteration order. Only the first model difference item
		// of each difference goes to getDropScript.
		dropSequenceDifferences.stream().forEach(
			d -> appendToScript(new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0)))
		);
	}
}
