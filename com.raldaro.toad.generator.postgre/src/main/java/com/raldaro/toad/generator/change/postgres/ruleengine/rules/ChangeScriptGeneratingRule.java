/*
 * Base class for the change-script rules. It holds the settings, the direction flag and the output
 * StringBuilder given at construction. Subclasses append text only through appendToScript, which
 * runs it through the formatting action first. Rules sharing one builder add their output to it in
 * the order the engine fires them, which the engine takes from getPriority.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

import org.jeasy.rules.annotation.Priority;

public abstract class ChangeScriptGeneratingRule {

	/**
	 * True when the source model is the one being changed toward the target.
	 */
	private final boolean isSource;
	private final Map<GeneratorSettingsConstants, Object> settings;
	private final StringBuilder script;
	private final GeneratorProviderHelper generatorProvider;
	private final IScriptFormattingAction formatting;
	private final IRulePriorities rulePriorities;

	public ChangeScriptGeneratingRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super();
		this.settings = settings;
		this.isSource = isSource;
		this.script = script;
		this.generatorProvider = generatorProvider;
		this.formatting = formatting;
		this.rulePriorities = rulePriorities;
	}

	public Map<GeneratorSettingsConstants, Object> getSettings() {
		return settings;
	}

	public boolean isSource() {
		return isSource;
	}

	public StringBuilder getScript() {
		return script;
	}

	public GeneratorProviderHelper getGeneratorProvider() {
		return generatorProvider;
	}

	public IScriptFormattingAction getFormatting() {
		return formatting;
	}

	/**
	 * Each text is formatted before it reaches the shared builder.
	 */
	public void appendToScript(String text) {
		script.append(this.formatting.format(text));
	}

	public void appendToScript(StringBuilder text) {
		appendToScript(text.toString());
	}
	
	@Priority
	public int getPriority() {
		// getClass() yields the concrete rule, so every subclass gets its own priority from this
		// one method.
		return rulePriorities.getPriority(getClass());
	}
}
