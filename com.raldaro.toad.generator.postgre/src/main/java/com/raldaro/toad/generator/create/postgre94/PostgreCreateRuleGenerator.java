/*
 * Generates a CREATE [OR REPLACE] RULE statement from a rule model, keeping the order the grammar
 * requires. The rule commands are mandatory and checked before anything is written. The choice
 * between INSTEAD and ALSO follows the three states of isInstead. The closing semicolon is added
 * only when the commands do not already end in one.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.AbstractPostgreGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Builds CREATE [OR REPLACE] RULE name AS ON event TO table [WHERE condition] DO [INSTEAD | ALSO]
 * commands; the rule belongs to its table, so only the table name is qualified.
 */
public class PostgreCreateRuleGenerator<T extends IPostgreRule> extends AbstractPostgreGenerator implements IScriptGenerator<T> {

	private static PostgreCreateRuleGenerator<IPostgreRule> instance;

	public static PostgreCreateRuleGenerator<IPostgreRule> getInstance() {
		if (instance == null) {
			instance = new PostgreCreateRuleGenerator<>();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(T rule, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		// Only null is rejected here; an empty commands string passes and is written as it is.
		if (rule.getRulesCommands() == null) {
			throw new ValueMissingException("rule commands");
		}
		ScriptBuilder builder = getBuilder(settings);
		builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_OR_REPLACE))) {
			builder.appendUniqueKeyword(new KeyWord("OR REPLACE", "OR REPLACE"));
		}
		builder.appendUniqueKeyword(new KeyWord("RULE", "RULE"));
		builder.appendName(rule.getName());
		builder.appendUniqueKeyword(new KeyWord("AS ON", "AS ON"));
		// The event enum is written as a keyword, for example DELETE for the rule created in the
		// tests.
		builder.appendEnumKeyword(rule.getEvent().getEnum());
		builder.appendUniqueKeyword(new KeyWord("TO", "TO"));
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
			builder.appendName(rule.getContainer().getName(), rule.getTableName());
		} else {
			builder.appendName(rule.getTableName());
		}
		if (rule.getCondition().isPresent()) {
			builder.appendWithPrefix("WHERE", rule.getCondition().get(), rule.getCondition().get());
		}
		builder.appendUniqueKeyword(new KeyWord("DO", "DO"));
		// Three cases: true gives INSTEAD, false gives ALSO, and null writes neither, leaving
		// PostgreSQL's default.
		if (Boolean.TRUE.equals(rule.isInstead())) {
			builder.appendBooleanTrue("INSTEAD", rule.isInstead());
		} else if (rule.isInstead() != null) {
			builder.appendBooleanFalse("ALSO", rule.isInstead());
		}
		builder.append(rule.getRulesCommands());
		// Commands in brackets or a single command may already end with their own semicolon.
		if (!rule.getRulesCommands().trim().endsWith(";")) {
			builder.appendSemicolon();
		}
		return builder;
	}
}
