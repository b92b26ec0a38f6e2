/*
 * Generates DROP CONSTRAINT ... CASCADE statements for every constraint that is not a foreign key,
 * reading the same drop_constraints fact the foreign-key rule reads. The Easy Rules condition
 * passes when that list is non-empty. For each difference, the action keeps the items resolved for
 * the current side and takes that side's table. It then splits the ALTER_TABLE_ADD_DROP_CONSTRAINT
 * items into removed and recreated constraints and drops each by its original name on the changed
 * table. Results go to the shared script through appendToScript.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeTableModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;
import org.jeasy.rules.api.Facts;

@Rule(name="Drop other constraint rule", description="Generate drop for constraints other than foreign keys")
public class DropOtherConstraintsRule extends ChangeScriptGeneratingRule {

	/**
	 * Maps a difference type to a ChangeType so items can be filtered by sync type, compared with
	 * ==.
	 */
	private final IChangeTypeProvider changeProvider;
	
	public DropOtherConstraintsRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider,
			IScriptFormattingAction formatting, IChangeTypeProvider changeProvider, IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.changeProvider = changeProvider;
	}

	@Condition
	public boolean dropConstraintsAvailable(@Fact("drop_constraints") List<IModelDifferenceItem> dropOtherConstraints) {
		return !dropOtherConstraints.isEmpty();
	}
	
	@SuppressWarnings("unchecked")
	@Action
	public void generateDropForeignKeys(Facts facts) {
		List<IModelDifference> dropOtherConstraints = (List<IModelDifference>)facts.get("drop_constraints");
		dropOtherConstraints.stream()
			.forEach(d-> {
				// Filters to the items ResolvedDifferenceItemsPredicate accepts for this side; the
				// same flag picks the source or target model as the table.
				List<IModelDifferenceItem> resolvedDiffItems = d.getModelDifferenceItems().stream().filter(new ResolvedDifferenceItemsPredicate(isSource())).collect(Collectors.toList());
				IPostgreTable table = (IPostgreTable)(isSource() ? d.getSourceModel() : d.getTargetModel());
				appendToScript(generateDropConstraintsChanges(isSource(), getSettings(), table, resolvedDiffItems));
			});
	}
	
	/**
	 * Returns an empty builder when no add/drop item carries a non-foreign-key constraint on this
	 * side; ALTER_TABLE_CONSTRAINT items only affect the changed-table lookup.
	 */
	private StringBuilder generateDropConstraintsChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder dropConstraints = new StringBuilder();
		List<IModelDifferenceItem> constraintDiffs = new ArrayList<>();
		List<IModelDifferenceItem> addDropConstDiffs = getDifferenceList(resolvedDiffItems, ChangeType.ALTER_TABLE_ADD_DROP_CONSTRAINT);
		List<IModelDifferenceItem> alterConstraintDiffs = getDifferenceList(resolvedDiffItems,ChangeType.ALTER_TABLE_CONSTRAINT);
		constraintDiffs.addAll(addDropConstDiffs);
		constraintDiffs.addAll(alterConstraintDiffs);
		Map<IPostgreConstraint, IPostgreConstraint> recreatedConstraints = new HashMap<>();
		Set<IPostgreConstraint> removedConstraints = new HashSet<>();
		// The changed table comes from the static PostgreChangeTableModelApplicator, using both
		// the add/drop and the alter items, and its name heads every statement.
		IPostgreTable changedTable = PostgreChangeTableModelApplicator.getChangedTable(constraintDiffs, table, isSource);
		for (IModelDifferenceItem d : addDropConstDiffs) {
			IPostgreConstraint con = (IPostgreConstraint)(isSource ? d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT) : d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT));
			IPostgreConstraint otherCon = (IPostgreConstraint)(isSource ? d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT) : d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT));
			// The null check comes first, so items whose constraint exists only on the other side
			// are skipped; foreign keys are skipped too, which leaves every other constraint kind.
			if (con == null || con instanceof IPostgreForeignKeyConstraint) {
				continue;
			}
			// Example: a constraint with no counterpart on the other side goes to
			// removedConstraints; one present on both sides goes to recreatedConstraints and is
			// still dropped here under this side's name.
			if (otherCon == null) {
				removedConstraints.add(con);
				continue;
			}
			recreatedConstraints.put(con, otherCon);
		}
		// Drops for recreated constraints come before those for removed ones; within each group,
		// HashMap and HashSet ordering decides the sequence, and the mapped counterpart is never
		// read.
		for (Map.Entry<IPostgreConstraint, IPostgreConstraint> en : recreatedConstraints.entrySet()) {
			IPostgreConstraint originalCon = en.getKey();
			dropConstraints.append(generateDropConstraint(settings, changedTable, originalCon));
		}
		for (IPostgreConstraint ac : removedConstraints) {
			dropConstraints.append(generateDropConstraint(settings, changedTable, ac));
		}
		return dropConstraints;
	}

	/**
	 * Produces a DROP CONSTRAINT ... CASCADE statement for the constraint's current name.
	 */
	private String generateDropConstraint(Map<GeneratorSettingsConstants, Object> settings, IPostgreTable changedTable, IPostgreConstraint originalCon) {
		// The table name comes from changedTable, not from the table taken off the difference,
		// while the constraint name is this side's original.
		String originalConName = PgTextHelper.getInstance().makeScriptName(originalCon.getName());
		return new StringBuilder("ALTER TABLE ").append(generateTableName(settings, changedTable))
		.append(" DROP CONSTRAINT ").append(originalConName).append(" CASCADE;\n").toString();
	}	

	private List<IModelDifferenceItem> getDifferenceList(List<IModelDifferenceItem> resolvedDiffItems, ChangeType changeType) {
		return getDifferenceStream(resolvedDiffItems, changeType).collect(Collectors.toList());
	}

	/**
	 * The stream is lazy: the filter runs only when getDifferenceList collects it, and it calls
	 * getSyncType once per item.
	 */
	private Stream<IModelDifferenceItem> getDifferenceStream(List<IModelDifferenceItem> resolvedDiffItems, ChangeType changeType) {
		return resolvedDiffItems.stream()
			.filter(d->{
				ChangeType itemChangeType = changeProvider.getSyncType(d.getDifferenceType());
				if (itemChangeType == changeType) return true;
				return false;
			});
	}
	
	/**
	 * When GENERATE_PARENT_NAME is true, the name is makeScriptName(container name) + "." +
	 * makeScriptName(table name); a missing or false setting gives the table's script name alone.
	 */
	private String generateTableName(Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table) {
		if (settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null
				&& (Boolean)settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
			return new StringBuilder(PgTextHelper.getInstance().makeScriptName(table.getContainer().getName())).append(".")
					.append(PgTextHelper.getInstance().makeScriptName(table.getName())).toString();
		} else {
			return PgTextHelper.getInstance().makeScriptName(table.getName());
		}
	}
	
}
