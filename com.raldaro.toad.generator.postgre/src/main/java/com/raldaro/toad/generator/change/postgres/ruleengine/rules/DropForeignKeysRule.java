/*
 * Emits ALTER TABLE ... DROP CONSTRAINT ... CASCADE statements for foreign keys under Easy Rules.
 * The condition method lets the action run when either the drop_constraints list or the
 * drop_tables_with_foreign_keys list has entries. For each constraint difference, the action keeps
 * the items resolved for the current side, picks out the foreign-key add/drop items and drops each
 * one by its original name. For each dropped table, it drops every foreign key on the table and,
 * when a partitioning extension is present, on each partition. The isSource flag picks which side
 * of every difference is read, and all output goes to the shared script through appendToScript.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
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
import org.jeasy.rules.annotation.Rule;
import org.jeasy.rules.api.Facts;

@Rule(name="Drop foreign keys rule", description="Generate drop foreign keys script when drop difference is available")
public class DropForeignKeysRule extends ChangeScriptGeneratingRule {

	/**
	 * Maps each item's difference type to a ChangeType; getDifferenceStream keeps only the items
	 * whose mapped type equals the requested one, compared with ==.
	 */
	private final IChangeTypeProvider changeProvider;
	/**
	 * Resolves the table whose name is written into the constraint-drop statements, working from
	 * the collected constraint items.
	 */
	private final IChangeTableProvider changedTableProvider;
	
	public DropForeignKeysRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider,
			IScriptFormattingAction formatting, IChangeTypeProvider changeProvider, IRulePriorities rulePriorities, IChangeTableProvider changedTableProvider) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.changeProvider = changeProvider;
		this.changedTableProvider = changedTableProvider;
	}

	@SuppressWarnings("unchecked")
	@Condition
	public boolean dropForeignKeysAvailable(Facts facts) {
		// Both facts must be present, since each list is dereferenced; the condition is true when
		// either list has entries, so a run with only dropped tables still reaches the action.
		List<IModelDifference> dropForeignKeys = (List<IModelDifference>)facts.get("drop_constraints");
		List<IModelDifferenceItem> dropTablesWithFKs = (List<IModelDifferenceItem>)facts.get("drop_tables_with_foreign_keys");
		if (dropForeignKeys.isEmpty() && dropTablesWithFKs.isEmpty()) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Action
	public void generateDropForeignKeys(Facts facts) {
		List<IModelDifference> dropForeignKeys = (List<IModelDifference>)facts.get("drop_constraints");
		dropForeignKeys.stream()
			.forEach(d-> {
				// Keeps only the items that ResolvedDifferenceItemsPredicate accepts for the
				// current side before any constraint is looked at.
				List<IModelDifferenceItem> resolvedDiffItems = d.getModelDifferenceItems().stream().filter(new ResolvedDifferenceItemsPredicate(isSource())).collect(Collectors.toList());
				IPostgreTable table = (IPostgreTable)(isSource() ? d.getSourceModel() : d.getTargetModel());
				appendToScript(generateDropConstraintsChanges(isSource(), getSettings(), table, resolvedDiffItems));
			});
		List<IModelDifference> dropTablesWithFKs = (List<IModelDifference>)facts.get("drop_tables_with_foreign_keys");
		dropTablesWithFKs.stream()
			.forEach(td-> {
				IPostgreTable droppedTable = (IPostgreTable)(isSource() ? td.getSourceModel() : td.getTargetModel());
				// Every foreign key on the dropped table gets its own DROP CONSTRAINT ... CASCADE;
				// in PostgreSQL, CASCADE also drops objects that depend on the constraint.
				droppedTable.getConstraints().stream()
					.filter(c -> (c instanceof IPostgreForeignKeyConstraint))
					.forEach(fk -> {
						String conName = PgTextHelper.getInstance().makeScriptName(((IPostgreForeignKeyConstraint)fk).getName());
						appendToScript(new StringBuilder("ALTER TABLE ").append(generateTableName(getSettings(), droppedTable))
								.append(" DROP CONSTRAINT ").append(conName).append(" CASCADE;\n").toString());
					});
				// A null extension means the table has no partitioning, so only the parent's keys
				// are dropped; otherwise each partition definition's foreign keys get a statement
				// that names the partition table.
				IPostgrePartitioningTableExtension partitioning = droppedTable.getExtension(IPostgrePartitioningTableExtension.class);
				if (partitioning != null) {
					partitioning.getPartitionDefinitions().stream()
						.forEach(tab -> {
							tab.getConstraints().stream()
								.filter(c -> (c instanceof IPostgreForeignKeyConstraint))
								.forEach(fk -> {
									String conName = PgTextHelper.getInstance().makeScriptName(((IPostgreForeignKeyConstraint)fk).getName());
									appendToScript(new StringBuilder("ALTER TABLE ").append(generateTableName(getSettings(), tab))
											.append(" DROP CONSTRAINT ").append(conName).append(" CASCADE;\n").toString());
								});
						});
				}
			});
	}
	
	/**
	 * Walks the ALTER_TABLE_ADD_DROP_CONSTRAINT items and splits foreign keys into removed ones
	 * (no counterpart on the other side) and recreated ones (counterpart present), then emits a
	 * drop for each, recreated first. ALTER_TABLE_CONSTRAINT items only feed the changed-table
	 * lookup. Returns an empty builder when nothing matches.
	 */
	StringBuilder generateDropConstraintsChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder addConstraints = new StringBuilder();
		List<IModelDifferenceItem> constraintDiffs = new ArrayList<>();
		List<IModelDifferenceItem> addDropConstDiffs = getDifferenceList(resolvedDiffItems, ChangeType.ALTER_TABLE_ADD_DROP_CONSTRAINT);
		List<IModelDifferenceItem> alterConstraintDiffs = getDifferenceList(resolvedDiffItems,ChangeType.ALTER_TABLE_CONSTRAINT);
		constraintDiffs.addAll(addDropConstDiffs);
		constraintDiffs.addAll(alterConstraintDiffs);
		Map<IPostgreConstraint, IPostgreConstraint> recreatedConstraints = new HashMap<>();
		Set<IPostgreConstraint> removedConstraints = new HashSet<>();
		// The changed table is worked out from both the add/drop and the alter items, and every
		// statement below uses its name rather than the raw table's.
		IPostgreTable changedTable = changedTableProvider.getChangedTable(constraintDiffs, table, isSource);
		for (IModelDifferenceItem d : addDropConstDiffs) {
			IPostgreConstraint con = (IPostgreConstraint)(isSource ? d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT) : d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT));
			IPostgreConstraint otherCon = (IPostgreConstraint)(isSource ? d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT) : d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT));
			// A null constraint also fails instanceof, so items with no constraint on this side
			// are skipped along with non-foreign-key constraints.
			if (!(con instanceof IPostgreForeignKeyConstraint)) {
				continue;
			}
			// Example: a key present only on this side lands in removedConstraints; a key present
			// on both sides goes into recreatedConstraints, keyed by this side's constraint.
			if (otherCon == null) {
				removedConstraints.add(con);
				continue;
			}
			recreatedConstraints.put(con, otherCon);
		}
		// Only the keys are read, so recreated constraints are dropped under their original name;
		// HashMap and HashSet iteration leaves the order within each group unfixed.
		for (Map.Entry<IPostgreConstraint, IPostgreConstraint> en : recreatedConstraints.entrySet()) {
			IPostgreConstraint originalCon = en.getKey();
			addConstraints.append(generateDropConstraint(settings, changedTable, originalCon));
		}
		for (IPostgreConstraint ac : removedConstraints) {
			addConstraints.append(generateDropConstraint(settings, changedTable, ac));
		}
		return addConstraints;
	}

	/**
	 * Pairs the constraint's original name, passed through makeScriptName, with the changed
	 * table's name, in the same statement shape as the dropped-table path.
	 */
	private String generateDropConstraint(Map<GeneratorSettingsConstants, Object> settings, IPostgreTable changedTable, IPostgreConstraint originalCon) {
		String originalConName = PgTextHelper.getInstance().makeScriptName(originalCon.getName());
		return new StringBuilder("ALTER TABLE ").append(generateTableName(settings, changedTable))
				.append(" DROP CONSTRAINT ").append(originalConName).append(" CASCADE;\n").toString();
	}	

	private List<IModelDifferenceItem> getDifferenceList(List<IModelDifferenceItem> resolvedDiffItems, ChangeType changeType) {
		return getDifferenceStream(resolvedDiffItems, changeType).collect(Collectors.toList());
	}

	private Stream<IModelDifferenceItem> getDifferenceStream(List<IModelDifferenceItem> resolvedDiffItems, ChangeType changeType) {
		return resolvedDiffItems.stream()
			.filter(d->{
				ChangeType itemChangeType = changeProvider.getSyncType(d.getDifferenceType());
				if (itemChangeType == changeType) return true;
				return false;
			});
	}
	
	/**
	 * When GENERATE_PARENT_NAME is true, the result is makeScriptName(container name) + "." +
	 * makeScriptName(table name); when the setting is missing or false, only the table's script
	 * name is returned.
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
	
	/**
	 * Passed in through the constructor; given the constraint items, this side's table and the
	 * side flag, it returns the table whose name heads each ALTER TABLE.
	 */
	public interface IChangeTableProvider {
		IPostgreTable getChangedTable(List<IModelDifferenceItem> modelDifferenceItems, IPostgreTable table, boolean isSource);
	}
	
}
