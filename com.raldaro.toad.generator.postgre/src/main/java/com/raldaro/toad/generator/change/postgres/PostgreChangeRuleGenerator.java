/*
 * getChangeScript filters the items for the side, chooses the script form from whether both rules
 * exist and from the difference types, and builds statements with the settings of the side being
 * changed. Create scripts come from PostgreCreateRuleGenerator and drop scripts from
 * PostgreDropRuleGenerator. createChangedModel writes the other side's values into rule.getCopy().
 * getTableName adds the container name in front of the table when GENERATE_PARENT_NAME is set.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateRuleGenerator;
import com.raldaro.toad.generator.drop.PostgreDropRuleGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Change script of a rule: a rule of one side only is created or dropped, a rename alone becomes
 * ALTER RULE ... RENAME TO, a rule moved to another name or table is dropped and created, and any
 * other change is written as CREATE OR REPLACE RULE of the changed rule.
 */
public class PostgreChangeRuleGenerator {

	private static PostgreChangeRuleGenerator instance;

	private PostgreChangeRuleGenerator() {
	}

	/**
	 * Synchronized, so concurrent first calls end up with a single instance.
	 */
	public static synchronized PostgreChangeRuleGenerator getInstance() {
		if (instance == null) {
			instance = new PostgreChangeRuleGenerator();
		}
		return instance;
	}

	/**
	 * isSource picks the rule and settings being changed; an empty builder means there is nothing
	 * to write.
	 */
	public StringBuilder getChangeScript(IModelDifference modelDiff, IPostgreRule rule, boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings,
			Map<GeneratorSettingsConstants, Object> tgtSettings, String currentDBName) {
		Map<GeneratorSettingsConstants, Object> settings = isSource ? srcSettings : tgtSettings;
		List<IModelDifferenceItem> resolvedDiffs = modelDiff.getModelDifferenceItems().stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource)).collect(Collectors.toList());
		StringBuilder script = new StringBuilder();
		if (resolvedDiffs.isEmpty()) {
			return script;
		}
		IPostgreRule own = (IPostgreRule) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel());
		IPostgreRule other = (IPostgreRule) (isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel());
		if (own == null || other == null) {
			// This side lacks the rule, so the other side's is created, or the other side lacks
			// it, so this side's is dropped.
			return own == null ? getCreateScript(other, settings) : PostgreDropRuleGenerator.getInstance().getDropScript(own, settings);
		}
		// Taken only when every resolved item is RULE_NAME; each one appends a statement with the
		// old name from own, so own r1 on table t with value r2 gives ALTER RULE r1 ON t RENAME TO
		// r2; with names passed through makeScriptName.
		if (resolvedDiffs.stream().allMatch(d -> d.getDifferenceType() == DifferenceType.RULE_NAME)) {
			for (IModelDifferenceItem d : resolvedDiffs) {
				script.append("ALTER RULE ").append(PgTextHelper.getInstance().makeScriptName(own.getName())).append(" ON ")
						.append(getTableName(own, settings)).append(" RENAME TO ")
						.append(PgTextHelper.getInstance().makeScriptName((String) (isSource ? d.getTargetModel() : d.getSourceModel()))).append(";");
			}
			return script;
		}
		IPostgreRule changed = createChangedModel(own, resolvedDiffs, isSource);
		// The settings are copied, so adding GENERATE_OR_REPLACE does not change the caller's map.
		Map<GeneratorSettingsConstants, Object> createSettings = new HashMap<>(settings);
		// A rename mixed with other changes, or a change of table, writes a drop of the old rule
		// first and then a plain create; otherwise GENERATE_OR_REPLACE asks for CREATE OR REPLACE.
		if (resolvedDiffs.stream().anyMatch(d -> d.getDifferenceType() == DifferenceType.RULE_NAME || d.getDifferenceType() == DifferenceType.RULE_TABLE_NAME)) {
			script.append(PostgreDropRuleGenerator.getInstance().getDropScript(own, settings)).append(Str.NEW_LINE);
		} else {
			createSettings.put(GeneratorSettingsConstants.GENERATE_OR_REPLACE, Boolean.TRUE);
		}
		StringBuilder create = getCreateScript(changed, createSettings);
		// Without a create script the rule is not dropped either.
		return create.length() == 0 ? create : script.append(create);
	}

	private StringBuilder getCreateScript(IPostgreRule rule, Map<GeneratorSettingsConstants, Object> settings) {
		// A ValueMissingException is logged and turned into an empty builder, which
		// getChangeScript treats as nothing to write.
		try {
			return new StringBuilder(PostgreCreateRuleGenerator.getInstance().getScript(rule, settings).getScript());
		} catch (ValueMissingException e) {
			Logger.getLogger(getClass()).error(e);
			return new StringBuilder();
		}
	}

	private String getTableName(IPostgreRule rule, Map<GeneratorSettingsConstants, Object> settings) {
		// A table orders in container sales gives sales.orders when GENERATE_PARENT_NAME is
		// Boolean.TRUE, with each part passed through makeScriptName; otherwise the result is only
		// orders.
		String table = PgTextHelper.getInstance().makeScriptName(rule.getTableName());
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
			return PgTextHelper.getInstance().makeScriptName(rule.getContainer().getName()) + "." + table;
		}
		return table;
	}

	/**
	 * A copy of the rule with the values of the other side of the items written into it.
	 */
	@SuppressWarnings("unchecked")
	private IPostgreRule createChangedModel(IPostgreRule rule, List<IModelDifferenceItem> resolvedDiffs, boolean isSource) {
		// Items are applied in list order, so the last item of a type sets the value.
		IPostgreRule changed = rule.getCopy();
		for (IModelDifferenceItem diff : resolvedDiffs) {
			Object value = isSource ? diff.getTargetModel() : diff.getSourceModel();
			switch (diff.getDifferenceType()) {
			case RULE_NAME:
				changed.setName((String) value);
				break;
			case RULE_EVENT:
				// The event is stored as an EnumWrapper, and this cast is the reason for the
				// unchecked suppression on the method.
				changed.setEvent((EnumWrapper<IPostgreRule.Event>) value);
				break;
			case RULE_TABLE_NAME:
				changed.setTableName((String) value);
				break;
			case RULE_CONDITION:
				changed.setCondition((String) value);
				break;
			case RULE_IS_INSTEAD:
				changed.setInstead((Boolean) value);
				break;
			case RULE_COMMANDS:
				changed.setRuleCommands((String) value);
				break;
			// Any other type leaves the copy unchanged.
			default:
				break;
			}
		}
		return changed;
	}
}
