/*
 * Points the schema search path at the destination container at the start of a change script when
 * the "generate_pre_scripts" fact is true. The post-script rule can later switch the path back to
 * the current container.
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

@Rule(name = "Generate pre-scripts", description = "Generate scripts that setup the environment before applying other change scripts.")
public class GeneratePreScriptsRule extends ChangeScriptGeneratingRule {			
	public GeneratePreScriptsRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, 
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	@Condition
	public boolean isContainerLevel(@Fact("generate_pre_scripts") Boolean generatePreScripts) {
		// Unboxing the Boolean here means a null fact throws a NullPointerException.
		return generatePreScripts;
	} 
	
	@Action
	public void getPreScripts(@Fact("destination_container") IContainer container) {
		// A null container skips the statement, so the script starts with no search path change.
		// For a container named "sales" the line is SET search_path TO, then the makeScriptName
		// form of "sales", a semicolon and Str.NEW_LINE. The line is written straight into
		// getScript() rather than through appendToScript.
		if (container != null)
			getScript().append(new StringBuilder()
				.append("SET search_path TO ")
				.append(PgTextHelper.getInstance().makeScriptName(container.getName())).append(";")
				.append(Str.NEW_LINE)
				.toString());
	}
}
