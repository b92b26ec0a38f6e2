/*
 * Restores the schema search path at the end of a change script when the "generate_post_scripts"
 * fact is true. The action compares the current destination container name with the destination
 * container's name. If they differ, it appends a SET search_path statement naming the current
 * container.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Generate post-scripts", description = "Generate scripts that clean-up the environment after applying other change scripts.")
public class GeneratePostScriptsRule extends ChangeScriptGeneratingRule {		
	public GeneratePostScriptsRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, 
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	@Condition
	public boolean isContainerLevel(@Fact("generate_post_scripts") Boolean generatePostScripts) {
		// The Boolean is unboxed on return, so a null fact throws a NullPointerException instead
		// of yielding false.
		return generatePostScripts;
	} 
	
	@Action
	public void getPostScripts(@Fact("current_destination_container") String currentContainerName,
		@Fact("destination_container") IContainer container) {
		// Nothing is written when Str.isEmpty reports the current name empty or when it equals the
		// destination container's name. Example: current "public" and destination "sales" give SET
		// search_path TO, then the makeScriptName form of "public", a semicolon and Str.NEW_LINE.
		if (!Str.isEmpty(currentContainerName) && !currentContainerName.equals(container.getName()))
			getScript().append(new StringBuilder()
				.append("SET search_path TO ")
				.append(PgTextHelper.getInstance().makeScriptName(currentContainerName)).append(";")
				.append(Str.NEW_LINE)
				.toString());
	}
}
