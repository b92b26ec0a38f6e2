/*
 * Turns table-level differences between two compared PostgreSQL models into ALTER TABLE
 * statements, as an easy-rules rule that fires when the "alter_table" fact holds at least one
 * difference. For each difference it copies the table from the side chosen by isSource, keeps only
 * the resolved difference items, and appends statement groups in a fixed order: storage,
 * tablespace, OIDs, table type, columns, constraints, table rename and finally comments. Each
 * helper filters the resolved items by change type or difference type and reads the new value from
 * the opposite side, so the statements move this side's table toward the other side's definition.
 * The collected text goes to appendToScript once, after all differences are processed.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTypeTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeTableModelApplicator;
import com.raldaro.toad.generator.change.postgres.StorageParameterDiffTypeAdapter;
import com.raldaro.toad.generator.change.postgres.ruleengine.IChangedModelProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateConstraintsAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.CommentOnColumnClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.CommentOnTableClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.DataTypeClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.GeneratedAsIdentityGenerator;
import com.raldaro.toad.generator.create.postgre94.PostgreDbReferenceGenerator;
import com.raldaro.toad.generator.create.postgre94.TableColumnClauseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Alter table rule", description = "Generate alter table script when alter difference is available")
public class AlterTableRule extends ChangeScriptGeneratingRule {

	/**
	 * Maps each item's DifferenceType to a ChangeType; every ChangeType-based filter in this class
	 * goes through it.
	 */
	private final IChangeTypeProvider changeProvider;
	/**
	 * Prepended to a column's new name to park it under a name that cannot clash while other
	 * renames run.
	 */
	private static final String TEMPORARY_PREFIX = "TOAD_TMP_PREFIX";
	/**
	 * Supplies the table with the difference applied; only the comment steps use it, because
	 * comments must name columns and constraints as they are after the renames.
	 */
	private final IChangedModelProvider<IPostgreTable> changedTableProvider;

	public AlterTableRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource,
			final StringBuilder script, final GeneratorProviderHelper generatorProvider,
			final IScriptFormattingAction formatting, final IChangeTypeProvider changeProvider,
			final IRulePriorities rulePriorities, final IChangedModelProvider<IPostgreTable> changedTableProvider) {
		// Settings, direction, output buffer and formatting go to the base rule, which exposes
		// them through getSettings, isSource and appendToScript.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.changeProvider = changeProvider;
		this.changedTableProvider = changedTableProvider;
	}

	/**
	 * The action runs only when this returns true, so the action never sees an empty list.
	 */
	@Condition
	public boolean alterTableAvailable(@Fact("alter_table") final List<IModelDifference> alterTableDifferences) {
		return !alterTableDifferences.isEmpty();
	}

	/**
	 * Statements for all differences are gathered into one local builder and handed over in a
	 * single appendToScript call at the end.
	 */
	@Action
	public void generateAlterTable(@Fact("alter_table") final List<IModelDifference> alterTableDifferences) {
		StringBuilder script = new StringBuilder();
		for (IModelDifference modelDiff : alterTableDifferences) {
			// table is the side being altered and otherTable the side it is altered toward; either
			// can be null when getTable finds no model on that side.
			IPostgreTable table = getTable(modelDiff, isSource());
			IPostgreTable otherTable = getTable(modelDiff, !isSource());

			// Filtering once here means every helper below works only on items the resolved-items
			// predicate accepts for this direction.
			List<IModelDifferenceItem> resolvedDiffItems = getResolvedDiffItems(modelDiff);

			script.append(generateStorageParamsChange(isSource(), getSettings(), table, resolvedDiffItems));

			script.append(generateTablespaceChange(isSource(), getSettings(), table, resolvedDiffItems));

			script.append(generateOIDSChange(isSource(), getSettings(), table, resolvedDiffItems));

			script.append(generateTableTypeChange(isSource(), getSettings(), table, otherTable, resolvedDiffItems));

			script.append(generateAddColumnChanges(isSource(), getSettings(), table, resolvedDiffItems));

			List<IModelDifferenceItem> alterColumnDiffs = getDifferenceList(resolvedDiffItems,
					ChangeType.ALTER_TABLE_COLUMN);
			// Old defaults are dropped before the type change and new ones set after it, so no
			// default is attached to the column while its type is converted.
			for (IModelDifferenceItem ad : alterColumnDiffs) {
				script.append(generateDropDefaultValueChange(isSource(), ad, getSettings(), table, resolvedDiffItems));
			}

			script.append(generateColumnDataTypeChanges(isSource(), getSettings(), table, resolvedDiffItems));

			// The column alters use this side's column names, so they run before the column
			// renames further down.
			for (IModelDifferenceItem ad : alterColumnDiffs) {
				script.append(generateAlterColumnChange(isSource(), ad, getSettings(), table, resolvedDiffItems));
			}

			// Renames come after every statement that refers to a column by its old name, and
			// before the comment steps, which use the new names.
			script.append(generateRenameColumnsChanges(isSource(), getSettings(), table, resolvedDiffItems));

			script.append(generateAlterConstraintChanges(isSource(), getSettings(), table, resolvedDiffItems));

			script.append(generateAddConstraintChanges(isSource(), getSettings(), table, resolvedDiffItems));

			// Dropping columns after constraints are added keeps any column an added constraint
			// still refers to in place while that constraint is created.
			script.append(generateDropColumnChanges(isSource(), getSettings(), table, resolvedDiffItems));

			// The table rename runs last among the ALTER statements because every earlier
			// statement names the table through generateTableName with its old name.
			List<IModelDifferenceItem> renameDiffs = getDifferenceList(resolvedDiffItems, ChangeType.RENAME_TABLE);
			for (IModelDifferenceItem rd : renameDiffs) {
				// The new name comes from the opposite side of the item and is wrapped in double
				// quotes directly, without makeScriptName.
				String newName = (String) (isSource() ? rd.getTargetModel() : rd.getSourceModel());
				script.append("ALTER TABLE " + generateTableName(getSettings(), table) + " RENAME TO \"" + newName + "\";\n");
			}

			script.append(generateColumnsCommentChange(isSource(), getSettings(), modelDiff, resolvedDiffItems));

			script.append(generateConstraintCommentChange(isSource(), getSettings(), modelDiff, resolvedDiffItems));
			script.append(generateCommentChange(isSource(), getSettings(), modelDiff, resolvedDiffItems));
		}

		appendToScript(script);
	}
	

	/**
	 * Keeps the items that ResolvedDifferenceItemsPredicate accepts for the current direction, in
	 * their original order.
	 */
	private List<IModelDifferenceItem> getResolvedDiffItems(IModelDifference modelDiff) {
		return modelDiff.getModelDifferenceItems().stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource()))
				.collect(Collectors.toList());
	}

	/**
	 * Emits a COMMENT ON COLUMN statement for each column-comment item, rendered from the changed
	 * table so the comment text and column name are the resulting ones.
	 */
	private Object generateColumnsCommentChange(boolean isSource, Map<GeneratorSettingsConstants, Object> settings,
			IModelDifference modelDiff, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		getDifferenceStream(resolvedDiffItems, DifferenceType.TABLE_COLUMN_COMMENT).forEach(diffItem -> {
			// The column is taken from this side of the item, so its name is the name before any
			// rename.
			IPostgreColumn col = (IPostgreColumn) (isSource ? diffItem.getSourceStructureObject(DatabaseObjectType.COLUMN) : diffItem.getTargetStructureObject(DatabaseObjectType.COLUMN));

			IPostgreTable changedTab = changedTableProvider.getChangedModel(modelDiff, isSource);
			// The old name is mapped through any RENAME_COLUMN item before the lookup; when no
			// column of that name exists in the changed table, nothing is written for this item.
			Optional<IPostgreColumn> changedColumn = findChangedColumn(isSource, resolvedDiffItems, col, changedTab);
			if (changedColumn.isPresent()) {
				script.append(new CommentOnColumnClauseGenerator(changedTab.getName()).getScript(changedColumn.get(), settings));
			}
		});
		return script;
	}

	/**
	 * For each constraint-comment item, looks the constraint up by name in the changed table and
	 * renders its comment with CommentOnTableClauseGenerator; a constraint not found by that name
	 * produces no statement.
	 */
	private Object generateConstraintCommentChange(boolean isSource, Map<GeneratorSettingsConstants, Object> settings,
			IModelDifference modelDiff, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		getDifferenceStream(resolvedDiffItems, DifferenceType.CONSTRAINT_COMMENT).forEach(diffItem -> {
			IPostgreConstraint constraint = (IPostgreConstraint) (isSource ? diffItem.getSourceStructureObject(DatabaseObjectType.CONSTRAINT) : diffItem.getTargetStructureObject(DatabaseObjectType.CONSTRAINT));
			
			IPostgreTable changedTab = changedTableProvider.getChangedModel(modelDiff, isSource);
			Optional<IPostgreConstraint> changedConst = changedTab.getConstraints().stream().filter(c -> c.getName().equals(constraint.getName())).findFirst();
			if (changedConst.isPresent()) {
				script.append(new CommentOnTableClauseGenerator(changedTab.getName()).getScript(changedConst.get(), settings));
			}
		});
		return script;
	}

	/**
	 * Returns the changed table's first column whose name equals the column's name after renaming,
	 * or an empty Optional.
	 */
	private Optional<IPostgreColumn> findChangedColumn(boolean isSource,
			List<IModelDifferenceItem> resolvedDiffItems, IPostgreColumn col, IPostgreTable changedTab) {
		return changedTab.getColumns().stream()
				.filter(c -> c.getName().equals(getRenamedColName(isSource, resolvedDiffItems, col)))
				.findFirst();
	}

	/**
	 * Finds the first RENAME_COLUMN item whose old name, read from this side, equals the column's
	 * name; for example a column "a" with an item renaming "a" to "b" yields "b", and a column
	 * with no such item keeps its own name.
	 */
	private String getRenamedColName(boolean isSource, List<IModelDifferenceItem> resolvedDiffItems,
			IPostgreColumn col) {
		Optional<IModelDifferenceItem> renameColDiff = getDifferenceStream(resolvedDiffItems, ChangeType.RENAME_COLUMN)
				.filter(rd -> {
					String oldColName = (String) (isSource ? rd.getSourceModel() : rd.getTargetModel());
					return col.getName().equals(oldColName);
				})						
				.findFirst();
		if (renameColDiff.isPresent()) {
			return (String) (isSource ? renameColDiff.get().getTargetModel() : renameColDiff.get().getSourceModel());
		}
		return col.getName();
	}

	/**
	 * Returns on the first TABLE_COMMENT item, so at most one table comment is generated per
	 * difference; with no such item the empty builder is returned.
	 */
	private Object generateCommentChange(boolean isSource, Map<GeneratorSettingsConstants, Object> settings,
			IModelDifference modelDiff, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		for (IModelDifferenceItem diffItem : resolvedDiffItems) {
			if (diffItem.getDifferenceType() == DifferenceType.TABLE_COMMENT) {
				IPostgreTable changedTab = changedTableProvider.getChangedModel(modelDiff, isSource);
				return new CommentClauseGenerator().getScript(changedTab, settings);
			}
		}
		return script;
	}

	/**
	 * Delegates to CreateConstraintsAction, passing foreign keys and all other constraints as two
	 * separate class lists.
	 */
	private StringBuilder generateAddConstraintChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings,
			IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		return new CreateConstraintsAction(changeProvider)
				.generateAddConstraintChanges(isSource, settings, table, resolvedDiffItems,
						Arrays.asList(IPostgreForeignKeyConstraint.class),
						Arrays.asList(IPostgreConstraint.class));
	}

	/**
	 * Emits ALTER CONSTRAINT or RENAME CONSTRAINT for changed constraints, skipping any constraint
	 * that is also in an add/drop constraint item.
	 */
	private StringBuilder generateAlterConstraintChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings,
			IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		List<IModelDifferenceItem> alterConstraintDiffs = getDifferenceList(resolvedDiffItems, ChangeType.ALTER_TABLE_CONSTRAINT);
		List<IModelDifferenceItem> addDropConstDiffs = getDifferenceList(resolvedDiffItems, ChangeType.ALTER_TABLE_ADD_DROP_CONSTRAINT);
		for (IModelDifferenceItem cd : alterConstraintDiffs) {
			IPostgreConstraint cons = (IPostgreConstraint) (isSource ? cd.getSourceStructureObject(DatabaseObjectType.CONSTRAINT) : cd.getTargetStructureObject(DatabaseObjectType.CONSTRAINT));
			// Compares constraint objects by identity, so only the very same object taken from an
			// add/drop item counts as already added or dropped.
			long alreadyAddedOrDroped = addDropConstDiffs.stream()
					.filter(diff -> {
						IPostgreConstraint constr = (IPostgreConstraint) (isSource ? diff.getSourceStructureObject(DatabaseObjectType.CONSTRAINT) : diff.getTargetStructureObject(DatabaseObjectType.CONSTRAINT));

						if (constr == cons) {
							return true;
						}
						return false;
					})
					.count();
			if (alreadyAddedOrDroped > 0) {
				continue;
			}
			String consName = PgTextHelper.getInstance().makeScriptName(cons.getName());
			switch (cd.getDifferenceType()) {
				case CONSTRAINT_DEFERRABLE:
					// The value describes the other side; a null value or any value other than
					// NOT_DEFERRABLE decides the DEFERRABLE branch, so null becomes NOT
					// DEFERRABLE.
					Deferrable otherDef = (Deferrable) (isSource ? cd.getTargetModel() : cd.getSourceModel());
					script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER CONSTRAINT " + consName);
					if (otherDef != null && otherDef.getEnum() != Deferrable.DeferrableEnum.NOT_DEFERRABLE) {
						script.append(" DEFERRABLE;\n");
					} else {
						script.append(" NOT DEFERRABLE;\n");
					}
					break;
				case CONSTRAINT_INITIAL_DEFERRED_STATE:
					// As with deferrability, null and INITIALLY_IMMEDIATE both produce INITIALLY
					// IMMEDIATE, while any other value produces INITIALLY DEFERRED.
					Initially otherState = (Initially) (isSource ? cd.getTargetModel() : cd.getSourceModel());
					script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER CONSTRAINT " + consName);
					if (otherState != null && otherState.getEnum() != Initially.InitiallyEnum.INITIALLY_IMMEDIATE) {
						script.append(" INITIALLY DEFERRED;\n");
					} else {
						script.append(" INITIALLY IMMEDIATE;\n");
					}
					break;
				case CONSTRAINT_NAME:
					// The old name is quoted through makeScriptName above and the new name from
					// the other side is quoted the same way.
					String newName = (String) (isSource ? cd.getTargetModel() : cd.getSourceModel());
					script.append(String.format("ALTER TABLE %s RENAME CONSTRAINT %s TO %s;\n",
							generateTableName(settings, table), consName, PgTextHelper.getInstance().makeScriptName(newName)));
					break;
				default:
					break;
			}
		}
		return script;
	}

	/**
	 * Produces one ALTER COLUMN ... TYPE statement per altered column, with the type taken from a
	 * copy of the table to which only the data-type items have been applied.
	 */
	private StringBuilder generateColumnDataTypeChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings,
			IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		List<IModelDifferenceItem> alterColumnDataTypeDiffs = getDifferenceList(resolvedDiffItems, ChangeType.ALTER_COLUMN_DATA_TYPE);
		// A set gathers the columns, so several data-type items on one column still lead to a
		// single statement for it.
		Set<IPostgreColumn> alteredColumns = new HashSet<>();
		IPostgreTable changedTable = applyChangesToTable(isSource, table, alterColumnDataTypeDiffs);
		for (IModelDifferenceItem d : alterColumnDataTypeDiffs) {
			IPostgreColumn col = (IPostgreColumn) (isSource ? d.getSourceStructureObject(DatabaseObjectType.COLUMN) : d.getTargetStructureObject(DatabaseObjectType.COLUMN));
			alteredColumns.add(col);
		}
		for (IPostgreColumn c : alteredColumns) {
			// The altered column is found in the changed table by its unchanged name, because
			// renames are not among the applied items.
			Optional<IPostgreColumn> changedCol = changedTable.getColumns().stream()
					.filter(col -> col.getName().equals(c.getName()))
					.findFirst();
			try {
				// For a changed type rendered as numeric, the result reads ALTER TABLE <table>
				// ALTER COLUMN <col> TYPE numeric USING <col>::numeric; with COLLATE inserted
				// before USING when the changed column has a collation.
				ScriptBuilder typeClause = DataTypeClauseGenerator.getInstance()
						.getScript(changedCol.get().getDataType(), settings);
				String colName = PgTextHelper.getInstance().makeScriptName(c.getName());
				script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName + " TYPE " + typeClause.toString());
				if (changedCol.get().getCollation() != null) {
					// The collation reference is rendered relative to the table's schema name.
					script.append(" COLLATE " + PostgreDbReferenceGenerator.getInstance().getScript(changedCol.get().getCollation(), settings, table.getContainer().getName()));
				}
				//Append "using" clause to ensure successful script execution
				script.append(" USING " + colName + "::" + typeClause.toString());
				script.append(";\n");
			} catch (ValueMissingException e) {
				// When the type cannot be rendered, an SQL block comment naming the table and the
				// exception message is written instead of a statement, and the remaining columns
				// still get processed.
				script.append("/* Unable to generate alter script for table " + generateTableName(settings, table) + ":\n" + e.getMessage() + " */\n");
			}
		}
		return script;
	}

	/**
	 * Protected so a subclass can supply a different way of applying the items; here it delegates
	 * to PostgreChangeTableModelApplicator.
	 */
	protected IPostgreTable applyChangesToTable(boolean isSource, IPostgreTable table,
			List<IModelDifferenceItem> diffs) {
		return PostgreChangeTableModelApplicator.getChangedTable(diffs, table, isSource);
	}

	/**
	 * Handles one ALTER_TABLE_COLUMN item; every value read in the cases below is the opposite
	 * side's value, which is the value the column should end up with.
	 */
	private StringBuilder generateAlterColumnChange(boolean isSource, IModelDifferenceItem ad,
			Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		IPostgreColumn col = (IPostgreColumn) (isSource ? ad.getSourceStructureObject(DatabaseObjectType.COLUMN) : ad.getTargetStructureObject(DatabaseObjectType.COLUMN));
		String colName = PgTextHelper.getInstance().makeScriptName(col.getName());
		switch (ad.getDifferenceType()) {
			case COLUMN_DEFAULT_VALUE:
				String otherDefaultValue = (String) (isSource ? ad.getTargetModel() : ad.getSourceModel());
				// A null new default writes nothing here, since any old default was already
				// dropped by generateDropDefaultValueChange.
				if (otherDefaultValue != null) {
					script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName);
					script.append(" SET DEFAULT " + otherDefaultValue + ";\n");
				}
				break;
			case COLUMN_GENERATED_IDENTITY:
				GeneratedAsIdentityClause otherIdentity = (GeneratedAsIdentityClause) (isSource ? ad.getTargetModel() : ad.getSourceModel());
				script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName);
				// A null clause on the other side means the column must stop being an identity
				// column, so DROP IDENTITY is written.
				if (otherIdentity != null) {
					try {
						script.append(" ADD " + GeneratedAsIdentityGenerator.getInstance().getScript(otherIdentity, settings).getScript() + ";\n");
					} catch (ValueMissingException e) {
						// The unfinished ALTER COLUMN is dropped so that it does not run into the next statement.
						script.setLength(0);
						script.append("/* Unable to generate alter script for table " + generateTableName(settings, table) + ":\n" + e.getMessage() + " */\n");
					}
				} else {
					script.append(" DROP IDENTITY;\n");
				}
				break;
			case COLUMN_GENERATED_IDENTITY_CYCLE:
				Boolean otherCycle = (Boolean) (isSource ? ad.getTargetModel() : ad.getSourceModel());
				script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName);
				// true gives SET CYCLE and false gives SET NOCYCLE.
				if (otherCycle) {
					script.append(" SET CYCLE;\n");
				} else {
					script.append(" SET NOCYCLE;\n");
				}
				break;
			case COLUMN_GENERATED_IDENTITY_INCREMENT:
				Long otherIncrement = (Long) (isSource ? ad.getTargetModel() : ad.getSourceModel());
				// This and the maximum, minimum and start cases write nothing when the new value
				// is null.
				if (otherIncrement != null) {
					script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName);
					script.append(" SET INCREMENT BY " + otherIncrement + ";\n");
				}
				break;
			case COLUMN_GENERATED_IDENTITY_MAXIMUM:
				Long otherMaximum = (Long) (isSource ? ad.getTargetModel() : ad.getSourceModel());
				if (otherMaximum != null) {
					script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName);
					script.append(" SET MAXVALUE " + otherMaximum + ";\n");
				}
				break;
			case COLUMN_GENERATED_IDENTITY_MINIMUM:
				Long otherMinimum = (Long) (isSource ? ad.getTargetModel() : ad.getSourceModel());
				if (otherMinimum != null) {
					script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName);
					script.append(" SET MINVALUE " + otherMinimum + ";\n");
				}
				break;
			case COLUMN_GENERATED_IDENTITY_PRECEDENCE:
				EnumWrapper<GeneratedAsIdentityClause.IdentityPrecedence> otherPrecedence = (EnumWrapper<GeneratedAsIdentityClause.IdentityPrecedence>) (isSource ? ad.getTargetModel() : ad.getSourceModel());
				if (otherPrecedence != null) {
					script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName + " SET GENERATED ");
					// ALWAYS gives SET GENERATED ALWAYS, and every other precedence gives SET
					// GENERATED BY DEFAULT.
					if (otherPrecedence.getEnum() == GeneratedAsIdentityClause.IdentityPrecedence.ALWAYS) {
						script.append("ALWAYS;\n");
					} else {
						script.append("BY DEFAULT;\n");
					}
				}
				break;
			case COLUMN_GENERATED_IDENTITY_START:
				Long otherStart = (Long) (isSource ? ad.getTargetModel() : ad.getSourceModel());
				if (otherStart != null) {
					script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName);
					// A new start value is applied with RESTART WITH rather than a sequence-option
					// clause.
					script.append(" RESTART WITH " + otherStart + ";\n");
				}
				break;
			case COLUMN_NULLABLE:
				Boolean otherNullable = (Boolean) (isSource ? ad.getTargetModel() : ad.getSourceModel());
				// true on the other side means the column becomes nullable, so NOT NULL is
				// dropped; false sets it.
				String action = otherNullable ? " DROP " : " SET ";
				script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName
						+ action + "NOT NULL;\n");
				break;
			default:
				break;
		}
		return script;
	}

	/**
	 * Unlike generateAlterColumnChange, this reads this side's default, and writes DROP DEFAULT
	 * only when the column currently has one.
	 */
	private StringBuilder generateDropDefaultValueChange(boolean isSource, IModelDifferenceItem ad,
			Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		IPostgreColumn col = (IPostgreColumn) (isSource ? ad.getSourceStructureObject(DatabaseObjectType.COLUMN) : ad.getTargetStructureObject(DatabaseObjectType.COLUMN));
		String colName = PgTextHelper.getInstance().makeScriptName(col.getName());
		// Every difference type other than COLUMN_DEFAULT_VALUE yields an empty builder here.
		switch (ad.getDifferenceType()) {
			case COLUMN_DEFAULT_VALUE:
				String defaultValue = (String) (isSource ? ad.getSourceModel() : ad.getTargetModel());
				if (defaultValue != null) {
					script.append("ALTER TABLE " + generateTableName(settings, table) + " ALTER COLUMN " + colName);
					script.append(" DROP DEFAULT;\n");
				}
				break;
			default:
				break;
		}
		return script;
	}

	private StringBuilder generateOIDSChange(boolean isSource, Map<GeneratorSettingsConstants, Object> settings,
			IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		// Each TABLE_OIDS item yields one statement; the value comes from the other side.
		getDifferenceStream(resolvedDiffItems, DifferenceType.TABLE_OIDS).forEach(ts -> {
					Boolean newOids = (Boolean) (isSource ? ts.getTargetModel() : ts.getSourceModel());
					// Only an explicit true gives SET WITH OIDS; false and null both give SET
					// WITHOUT OIDS.
					if (newOids != null && newOids) {
						script.append("ALTER TABLE " + generateTableName(settings, table) + " SET WITH OIDS;\n");
					} else {
						script.append("ALTER TABLE " + generateTableName(settings, table) + " SET WITHOUT OIDS;\n");
					}
				});
		return script;
	}

	private StringBuilder generateTablespaceChange(boolean isSource,
			Map<GeneratorSettingsConstants, Object> settings,
			IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		getDifferenceStream(resolvedDiffItems, DifferenceType.TABLE_TABLESPACE)
				.forEach(ts -> {
					// A null tablespace on the other side moves the table to pg_default; otherwise
					// the name is wrapped in double quotes as it stands.
					Object newTs = isSource ? ts.getTargetModel() : ts.getSourceModel();
					if (newTs == null) {
						script.append("ALTER TABLE " + generateTableName(settings, table) + " SET TABLESPACE pg_default;\n");
					} else {
						script.append("ALTER TABLE " + generateTableName(settings, table) + " SET TABLESPACE \"" + newTs + "\";\n");
					}
				});
		return script;
	}

	/**
	 * Renames columns in two passes so a rename whose target name is still held by another column
	 * does not collide.
	 */
	private StringBuilder generateRenameColumnsChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings,
			IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		Map<String, String> duplicateColNames = new HashMap<>();
		getDifferenceStream(resolvedDiffItems, ChangeType.RENAME_COLUMN).forEach(rd -> {
			String oldColName = PgTextHelper.getInstance().makeScriptName((String) (isSource ? rd.getSourceModel() : rd.getTargetModel()));
			String newColName = (String) (isSource ? rd.getTargetModel() : rd.getSourceModel());
			// The check is against this side's original columns, which still hold every old name
			// while the renames run.
			long duplicateCols = table.getColumns().stream()
					.filter(col -> col.getName().equals(newColName))
					.count();
			// For a swap of a and b, pass one writes a to TOAD_TMP_PREFIXb and b to
			// TOAD_TMP_PREFIXa, since each new name exists; pass two then renames TOAD_TMP_PREFIXb
			// to b and TOAD_TMP_PREFIXa to a.
			if (duplicateCols > 0) {
				//Add temporary prefix to avoid name duplication
				String newTmpColName = TEMPORARY_PREFIX + newColName;
				script.append("ALTER TABLE " + generateTableName(settings, table) + " RENAME COLUMN " + oldColName + " TO "
							+ PgTextHelper.getInstance().makeScriptName(newTmpColName) + ";\n");
				// Keyed by the final name and holding the parked name, consumed after all
				// first-pass renames are written.
				duplicateColNames.put(newColName, newTmpColName);
			} else {
				script.append("ALTER TABLE " + generateTableName(settings, table) + " RENAME COLUMN " + oldColName + " TO "
						+ PgTextHelper.getInstance().makeScriptName(newColName) + ";\n");
			} 
		});
		// Runs only after every first-pass rename, when the final names have been freed.
		duplicateColNames.entrySet().stream().forEach(e ->{
			script.append("ALTER TABLE " + generateTableName(settings, table) + " RENAME COLUMN "
					+ PgTextHelper.getInstance().makeScriptName(e.getValue()) + " TO "
					+ PgTextHelper.getInstance().makeScriptName(e.getKey()) + ";\n");
		});
		return script;
	}

	/**
	 * Writes ALTER TABLE ... OF when the typed table's type name or schema differs; whichever part
	 * has no item keeps this table's current value.
	 */
	private StringBuilder generateTableTypeChange(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table,
			IPostgreTable otherTable, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		List<IModelDifferenceItem> typeDiffs = getDifferenceList(resolvedDiffItems, ChangeType.ALTER_TABLE_TYPE);
		Optional<IModelDifferenceItem> typeNameDiff = getDifferenceItem(typeDiffs, DifferenceType.TABLE_TYPE_NAME);
		Optional<IModelDifferenceItem> typeSchemaDiff = getDifferenceItem(typeDiffs, DifferenceType.TABLE_TYPE_CONTAINER);
		if (typeNameDiff.isPresent() || typeSchemaDiff.isPresent()) {
			// The schema is the other side's value from the item if present, else the container
			// name of this table's current object table type.
			String schema = typeSchemaDiff.isPresent() ? (String) (isSource ? typeSchemaDiff.get().getTargetModel() : typeSchemaDiff.get().getSourceModel())
					: table.getExtension(IPostgreTypeTable.class).getObjectTableType().getContainerName();
			String name = typeNameDiff.isPresent() ? (String) (isSource ? typeNameDiff.get().getTargetModel() : typeNameDiff.get().getSourceModel())
					: table.getExtension(IPostgreTypeTable.class).getObjectTableType().getName();
			// Name and schema are combined into one reference rendered relative to the table's own
			// schema.
			String fullName = PostgreDbReferenceGenerator.getInstance()
						.getScript(new DbObjectReference(name, schema), settings,
							table.getContainer().getName()).toString();
			script.append("ALTER TABLE " + generateTableName(settings, table) + " OF " + fullName + ";\n");
		}
		return script;
	}

	/**
	 * Emits one SET or RESET per storage-parameter item, with the parameter name derived from the
	 * item's difference type.
	 */
	private StringBuilder generateStorageParamsChange(boolean isSource,
			Map<GeneratorSettingsConstants, Object> settings,
			IPostgreTable table, List<IModelDifferenceItem> resolvedDiffItems) {
		StringBuilder script = new StringBuilder();
		getDifferenceStream(resolvedDiffItems, ChangeType.ALTER_TABLE_STORAGE).forEach(sp -> {
			Object newSp = isSource ? sp.getTargetModel() : sp.getSourceModel();
			String key = StorageParameterDiffTypeAdapter.getInstance().adaptDiffTypeToStorageParamName(sp.getDifferenceType());
			// A null new value resets the parameter to its default; otherwise the value is written
			// unquoted through its string form, as in SET (key = value).
			if (newSp == null) {
				script.append("ALTER TABLE " + generateTableName(settings, table) + " RESET (" + key + ");\n");
			} else {
				script.append("ALTER TABLE " + generateTableName(settings, table) + " SET (" + key + " = " + newSp + ");\n");
			}
		});
		return script;
	}

	/**
	 * An add-column item is one with no column on this side; the column clause is built from the
	 * other side's column.
	 */
	private StringBuilder generateAddColumnChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table,
			List<IModelDifferenceItem> preFilteredDiffs) {
		StringBuilder script = new StringBuilder();
		List<IModelDifferenceItem> addColumnDiffs = getAddColumnDifferences(preFilteredDiffs, isSource);
		for (IModelDifferenceItem columnDiff : addColumnDiffs) {
			IPostgreColumn otherModel = isSource ? (IPostgreColumn) columnDiff.getTargetModel()
					: (IPostgreColumn) columnDiff.getSourceModel();
			// Each statement is followed by Str.NEW_LINE, so every ADD COLUMN is on its own line.
			script.append(String.format("ALTER TABLE %1$s ADD COLUMN %2$s;",
					generateTableName(settings, table),
					generateColumnScript(columnDiff.getModelDifference().getCompareSettings(), otherModel, table, settings)));
			script.append(Str.NEW_LINE);
		}
		return script;
	}

	/**
	 * A drop-column item is one with no column on the other side; the name comes from this side's
	 * column.
	 */
	private StringBuilder generateDropColumnChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table,
			List<IModelDifferenceItem> preFilteredDiffs) {
		StringBuilder script = new StringBuilder();
		List<IModelDifferenceItem> dropColumnDiffs = getDropColumnDifferences(preFilteredDiffs, isSource);
		for (IModelDifferenceItem columnDiff : dropColumnDiffs) {
			IPostgreColumn changedModel = isSource ? (IPostgreColumn) columnDiff.getSourceModel()
					: (IPostgreColumn) columnDiff.getTargetModel();
			script.append(String.format("ALTER TABLE %1$s DROP COLUMN %2$s;",
							generateTableName(settings, table),
							PgTextHelper.getInstance().makeScriptName(changedModel.getName())));
			script.append(Str.NEW_LINE);
		}
		return script;
	}

	/**
	 * Returns getCopy of the requested side's table model, or null when that side has no model.
	 */
	private IPostgreTable getTable(final IModelDifference diff, final boolean isSource) {
		if (isSource) {
			if (diff.getSourceModel() == null) {
				return null;
			}
			return ((IPostgreTable) diff.getSourceModel()).getCopy();
		}

		if (diff.getTargetModel() == null) {
			return null;
		}
		return ((IPostgreTable) diff.getTargetModel()).getCopy();
	}

	/**
	 * Qualifies the table with its schema only when GENERATE_PARENT_NAME is set to true; a missing
	 * or false setting gives the bare quoted table name.
	 */
	private String generateTableName(Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table) {
		if (((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) != null
				&& ((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
			return PgTextHelper.getInstance().makeScriptName(table.getContainer().getName())
					+ "." + PgTextHelper.getInstance().makeScriptName(table.getName());
		}
		return PgTextHelper.getInstance().makeScriptName(table.getName());
	}

	/**
	 * Returns the rendered column clause, or an empty string after logging when a required value
	 * is missing.
	 */
	private String generateColumnScript(CompareSettings compareSettings, IPostgreColumn column,
			IPostgreTable table, Map<GeneratorSettingsConstants, Object> settings) {
		try {
			return TableColumnClauseGenerator.getInstance().getScript(column, settings).getScript();
		} catch (ValueMissingException e) {
			Logger.getLogger(getClass()).error(e);
			return "";
		}
	}

	/**
	 * When isSource is true, a missing source column means the column exists only on the target
	 * and must be added; the test is mirrored for the other direction.
	 */
	private List<IModelDifferenceItem> getAddColumnDifferences(List<IModelDifferenceItem> preFilteredDiffs, boolean isSource) {
		return getDifferenceStream(preFilteredDiffs, ChangeType.ALTER_TABLE_ADD_DROP_COLUMN)
				.filter(d -> isSource ? d.getSourceModel() == null : d.getTargetModel() == null)
				.collect(Collectors.toList());
	}

	/**
	 * Mirror of getAddColumnDifferences: the column exists only on this side and must be dropped.
	 */
	private List<IModelDifferenceItem> getDropColumnDifferences(List<IModelDifferenceItem> preFilteredDiffs, boolean isSource) {
		return getDifferenceStream(preFilteredDiffs, ChangeType.ALTER_TABLE_ADD_DROP_COLUMN)
				.filter(d -> isSource ? d.getTargetModel() == null : d.getSourceModel() == null)
				.collect(Collectors.toList());
	}

	private List<IModelDifferenceItem> getDifferenceList( List<IModelDifferenceItem> resolvedDiffItems, ChangeType changeType) {
		return getDifferenceStream(resolvedDiffItems, changeType)
				.collect(Collectors.toList());
	}

	/**
	 * Matches items whose difference type maps through changeProvider to the given change type;
	 * items the provider maps differently are left out.
	 */
	private Stream<IModelDifferenceItem> getDifferenceStream(List<IModelDifferenceItem> resolvedDiffItems, ChangeType changeType) {
		return resolvedDiffItems.stream()
				.filter(d -> {
					ChangeType itemChangeType = changeProvider.getSyncType(d.getDifferenceType());
					if (itemChangeType == changeType) {
						return true;
					} else {
						return false;
					}
				});
	}

	/**
	 * Returns the first item with exactly this difference type, or an empty Optional.
	 */
	private Optional<IModelDifferenceItem> getDifferenceItem(List<IModelDifferenceItem> resolvedDiffItems, DifferenceType differenceType) {
		return getDifferenceStream(resolvedDiffItems, differenceType).findFirst();
	}

	/**
	 * Unlike the ChangeType overload, this compares the item's own DifferenceType directly,
	 * without the provider.
	 */
	private Stream<IModelDifferenceItem> getDifferenceStream(List<IModelDifferenceItem> resolvedDiffItems, DifferenceType differenceType) {
		return resolvedDiffItems.stream()
				.filter(d -> {
					if (d.getDifferenceType() == differenceType) {
						return true;
					} else {
						return false;
					}
				});
	}

}
