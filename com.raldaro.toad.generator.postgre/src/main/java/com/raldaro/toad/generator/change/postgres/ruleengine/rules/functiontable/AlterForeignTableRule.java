/*
 * Turns the resolved differences of altered foreign tables into a PostgreSQL ALTER script inside a
 * jeasy rule. The condition fires when the "alter_foreign_table" fact list is non-empty, and the
 * action then walks each difference in a fixed order: options, default drops, type changes, column
 * alterations, column renames, constraints, table rename, and finally comments. Each step filters
 * the resolved items, either by difference type or by the ChangeType that
 * ForeignTableChangeTypeProvider maps it to, and returns its own StringBuilder, which the action
 * concatenates. The isSource flag sets the direction: when it is true the source model is the
 * table being altered and the target supplies the new values, and false swaps the two roles.
 * Statements up to the table rename address the table by its current name, while comment
 * statements are built from a changed model produced by PostgreChangeForeignTableModelApplicator.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ForeignTableColumnOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.ForeignTableChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeForeignTableModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.CommentOnColumnClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.DataTypeClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.PostgreConstraintClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.PostgreDbReferenceGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Registered with jeasy rules through the annotations. Settings, the direction flag and
 * appendToScript are inherited from ChangeScriptGeneratingRule, to which the constructor passes
 * every argument.
 */
@Rule(name = "Alter foreign table rule", description = "Generate alter foreign table script when alter difference is available")
public class AlterForeignTableRule extends ChangeScriptGeneratingRule {


    /**
     * Prepended to a target column name when that name already exists in the table, so that the
     * rename can pass through an intermediate name; see generateRenameColumnsChanges.
     */
    private static final String TEMPORARY_PREFIX = "TOAD_TMP_PREFIX";

    public AlterForeignTableRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
                                 GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * The rule fires only when at least one altered foreign table difference is present; with an
     * empty list the action is not run.
     */
    @Condition
    public boolean alterDomainAvailable(@Fact("alter_foreign_table") List<IModelDifference> alterTableDifferences) {
        return !alterTableDifferences.isEmpty();
    }

    /**
     * Keeps only the items that ResolvedDifferenceItemsPredicate accepts for the current
     * direction; every later step works on this filtered list rather than on the raw items.
     */
    private List<IModelDifferenceItem> getResolvedDiffItems(IModelDifference modelDiff) {
        return modelDiff.getModelDifferenceItems().stream().filter(new ResolvedDifferenceItemsPredicate(isSource())).collect(Collectors.toList());
    }

    /**
     * Builds the whole script in a local builder and hands it over once, only after every
     * difference in the list has gone through all its steps.
     */
    @Action
    public void generateAlterDomain(@Fact("alter_foreign_table") List<IModelDifference> alterTableDifferences) {
        StringBuilder script = new StringBuilder();

        alterTableDifferences.stream().forEach((modelDiff) -> {
            List<IModelDifferenceItem> resolvedDiffItems = getResolvedDiffItems(modelDiff);
            // The table comes from the current side of the difference, so its name and columns are
            // the pre-change ones; this is why every statement up to the table rename can address
            // it by its old name.
            IPostgreForeignTable table = getTable(modelDiff, isSource());

            // options
            script.append(generateOptionsChange(isSource(), getSettings(), table, resolvedDiffItems));

            // Fetched once because both the drop-default pass and the later set pass walk the same
            // items.
            List<IModelDifferenceItem> alterColumnDiffs = getAlterColumnDifferences(resolvedDiffItems);

            // alter column

            // drop default value first
            for (IModelDifferenceItem ad : alterColumnDiffs) {
                // Defaults are dropped before any type change, so the old default does not have to
                // fit the new column type; the new default is set only after the type has been
                // changed.
                script.append(generateDropDefaultValueChange(isSource(), ad, getSettings(), table, resolvedDiffItems));
            }
            // alter data type
            script.append(generateColumnDataTypeChanges(isSource(), getSettings(), table, resolvedDiffItems));


            // set default values and not null constraints
            for (IModelDifferenceItem ad : alterColumnDiffs) {
                // This pass handles new defaults, NOT NULL changes and per-column options; any
                // other difference type produces no output here.
                script.append(generateAlterColumnChange(isSource(), ad, getSettings(), table, resolvedDiffItems));
            }

            // rename column
            script.append(generateRenameColumnsChanges(isSource(), getSettings(), table, resolvedDiffItems));

            // drop add constraint
            script.append(generateDropAddConstraintChanges(isSource(), getSettings(), table, resolvedDiffItems));


            //rename table
            List<IModelDifferenceItem> renameDiffs = getRenameTableDifferences(resolvedDiffItems, isSource());
            // The table rename comes after every statement that uses the old table name, so those
            // statements still resolve when the script runs.
            for (IModelDifferenceItem rd : renameDiffs) {
                // The new name sits on the opposite side from the current model: the target when
                // isSource is true, otherwise the source.
                String newName = (isSource()) ? (String) rd.getTargetModel() : (String) rd.getSourceModel();

                // The new name is written in double quotes as it stands and without a schema,
                // while the old name goes through generateTableName.
                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(getSettings(), table)
                                + " RENAME TO \"" + newName + "\";"
                                + Str.NEW_LINE
                );
            }

            // comments
            script.append(generateColumnsCommentChange(isSource(), getSettings(), table, modelDiff, resolvedDiffItems));

            // Comment statements come last and are built from the changed model, so they address
            // the table and its columns by their new names.
            script.append(generateCommentChange(isSource(), getSettings(), table, modelDiff, resolvedDiffItems));


        });

        // This is a single append per rule run; if no step produced any text, the builder handed
        // over is empty.
        appendToScript(script);
    }

    /**
     * Emits the table comment from the changed model as soon as it meets a FOREIGN_TABLE_COMMENT
     * item, so at most one table comment statement is written per difference; when there is no
     * such item the empty builder is returned.
     */
    private Object generateCommentChange(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table, IModelDifference modelDiff, List<IModelDifferenceItem> resolvedDiffItems) {
        StringBuilder script = new StringBuilder();
        for (IModelDifferenceItem diffItem : resolvedDiffItems) {
            if (diffItem.getDifferenceType() == DifferenceType.FOREIGN_TABLE_COMMENT) {
                // The changed model is built from the full model difference rather than from this
                // item alone, so the comment reflects the final state of the table.
                IPostgreForeignTable changedTab = PostgreChangeForeignTableModelApplicator.createChangedModel(modelDiff, isSource);
                CommentClauseGenerator comment = new CommentClauseGenerator();
                return comment.getScript(changedTab, settings);
            }
        }
        return script;
    }

    /**
     * For each column comment item, looks up the column in the changed model under its post-rename
     * name and writes a comment-on-column statement for it, named with the changed table's name;
     * an item whose column cannot be found there produces nothing.
     */
    private Object generateColumnsCommentChange(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table, IModelDifference modelDiff, List<IModelDifferenceItem> resolvedDiffItems) {
        StringBuilder script = new StringBuilder();

        getColumnCommentDifferences(resolvedDiffItems).stream().forEach((diffItem) -> {
            // The column is taken from the current side, so its name is the old one and still has
            // to be mapped through any column rename.
            IPostgreColumn col = (isSource) ? (IPostgreColumn) diffItem.getSourceStructureObject(DatabaseObjectType.COLUMN) : (IPostgreColumn) diffItem.getTargetStructureObject(DatabaseObjectType.COLUMN);
            // The changed model is rebuilt once for each comment item.
            IPostgreForeignTable changedTab = PostgreChangeForeignTableModelApplicator.createChangedModel(modelDiff, isSource);
            Optional<IPostgreColumn> changedColumn = findChangedColumn(isSource, resolvedDiffItems, col, changedTab);

            if(changedColumn.isPresent()) {
                CommentOnColumnClauseGenerator comm = new CommentOnColumnClauseGenerator(changedTab.getName());
                script.append(comm.getScript(changedColumn.get(), settings));
            }
        });

        return script;
    }

    /**
     * Matches by exact, case-sensitive String.equals on the possibly renamed name; the first match
     * wins.
     */
    private Optional<IPostgreColumn> findChangedColumn(boolean isSource, List<IModelDifferenceItem> resolvedDiffItems, IPostgreColumn col, IPostgreForeignTable changedTab) {
        return changedTab.getColumns().stream().filter(c -> c.getName().equals(getRenamedColName(isSource, resolvedDiffItems, col))).findFirst();
    }

    /**
     * Get renamed column name (if exists)
     */
    private String getRenamedColName(boolean isSource, List<IModelDifferenceItem> resolvedDiffItems, IPostgreColumn col) {
        // Example: with isSource true and a rename item whose source is qty and whose target is
        // quantity, a column named qty maps to quantity; a column with no rename item keeps its
        // own name.
        List<IModelDifferenceItem> renameColDiffs = getRenameColumnDifferences(resolvedDiffItems, isSource);
        Optional<IModelDifferenceItem> renameColDiff = renameColDiffs.stream().filter(rd -> {
            // The old name lives on the current side of the rename item.
            String oldColName = (isSource) ? (String) rd.getSourceModel() : (String) rd.getTargetModel();
            return col.getName().equals(oldColName);
        }).findFirst();

        if (renameColDiff.isPresent()) {
            return (isSource) ? (String) renameColDiff.get().getTargetModel() : (String) renameColDiff.get().getSourceModel();
        }

        return col.getName();
    }

    /**
     * Sorts the constraint items into altered, added and removed, depending on which side holds a
     * constraint. It then writes a drop-and-add pair for each altered one, an ADD for each added
     * one and a DROP for each removed one, in that order. New definitions always come from the
     * changed table.
     */
    private StringBuilder generateDropAddConstraintChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table, List<IModelDifferenceItem> resolvedDiffItems) {
        StringBuilder script = new StringBuilder();

        List<IModelDifferenceItem> addDropConstDiffs = getAddDropConstraintDifferences(resolvedDiffItems);

        Map<IPostgreConstraint, IPostgreConstraint> alteredConstraints = new HashMap<>();
        Set<IPostgreConstraint> addedConstraints = new HashSet<>();
        Set<IPostgreConstraint> removedConstraints = new HashSet<>();

        // The changed table is produced from the constraint items alone, and the loops below look
        // up new constraint definitions in it by name.
        IPostgreForeignTable changedTable = PostgreChangeForeignTableModelApplicator.getChangedTable(addDropConstDiffs, table, isSource);

        for (IModelDifferenceItem d : addDropConstDiffs) {
            // con is the constraint on the current side and otherCon is the one on the opposite
            // side.
            IPostgreConstraint con = (isSource) ? (IPostgreConstraint) d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT) : (IPostgreConstraint) d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT);
            IPostgreConstraint otherCon = (isSource) ? (IPostgreConstraint) d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT) : (IPostgreConstraint) d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT);

            // Absent on the current side means the constraint must be created, absent on the other
            // side means it must be dropped, and present on both means it is replaced.
            if (con == null) {
                addedConstraints.add(otherCon);
            } else if (otherCon == null) {
                removedConstraints.add(con);
            } else {
                // Keyed by the current constraint, so the DROP below uses the old name while the
                // ADD uses the other side's definition.
                alteredConstraints.put(con, otherCon);
            }
        }

        for (Map.Entry<IPostgreConstraint, IPostgreConstraint> en : alteredConstraints.entrySet()) {
            IPostgreConstraint newCon = en.getValue();
            IPostgreConstraint originalCon = en.getKey();
            // The new definition is found by the other side's constraint name, so a renamed
            // constraint becomes a drop under the old name followed by an add under the new one.
            Optional<IPostgreConstraint> changedCon = changedTable.getConstraints().stream().filter(c -> c.getName().equals(newCon.getName())).findFirst();
            try {
                // The clause is built before the drop is written, so a failure leaves the constraint in place.
                ScriptBuilder constraintClause = PostgreConstraintClauseGenerator.getInstance().getScript(changedCon.get(), settings);
                String originalConName = PgTextHelper.getInstance().makeScriptName(originalCon.getName());
                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(settings, changedTable)
                                + " DROP CONSTRAINT "
                                + originalConName
                                + ";\n"
                );

                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(settings, table)
                                + " ADD "
                                + constraintClause
                                + ";\n"
                );
            } catch (ValueMissingException e) {
                // On a missing value, a block comment carrying the exception message is written in
                // place of the pair, and the loop goes on with the next constraint.
                script.append("/* Unable to generate alter script for table " + generateTableName(settings, table) + ":\n" + e.getMessage() + " */\n");
            }
        }

        for (IPostgreConstraint ac : addedConstraints) {
            // Looked up by name in the changed table, so the ADD uses the definition from the
            // applied model rather than the raw item.
            Optional<IPostgreConstraint> addedCon = changedTable.getConstraints().stream().filter(c -> c.getName().equals(ac.getName())).findFirst();
            try {
                ScriptBuilder constraintClause = PostgreConstraintClauseGenerator.getInstance().getScript(addedCon.get(), settings);
                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(settings, table)
                                + " ADD "
                                + constraintClause
                                + ";\n"
                );
            } catch (ValueMissingException e) {
                // Same fallback as for altered constraints: the script gets a comment and
                // generation continues.
                script.append("/* Unable to generate alter script for table " + generateTableName(settings, table) + ":\n" + e.getMessage() + " */\n");
            }
        }

        // A removed constraint needs only its script name and no definition, so this loop has no
        // missing-value handling.
        for (IPostgreConstraint rc : removedConstraints) {
            String conName = PgTextHelper.getInstance().makeScriptName(rc.getName());
            script.append(
                    "ALTER FOREIGN TABLE "
                            + generateTableName(settings, changedTable)
                            + " DROP CONSTRAINT "
                            + conName
                            + ";\n"
            );
        }

        return script;
    }

    /**
     * Writes one ALTER COLUMN TYPE statement per column collected from the data-type items, taking
     * the new type and collation from the changed table built from those items.
     */
    private StringBuilder generateColumnDataTypeChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table, List<IModelDifferenceItem> resolvedDiffItems) {
        StringBuilder script = new StringBuilder();

        List<IModelDifferenceItem> alterColumnDataTypeDiffs = getAlterColumnDataTypeDifferences(resolvedDiffItems);
        // Collected into a set so that a column reported by several items yields a single
        // statement.
        Set<IPostgreColumn> alteredColumns = new HashSet<>();

        IPostgreForeignTable changedTable = PostgreChangeForeignTableModelApplicator.getChangedTable(alterColumnDataTypeDiffs, table, isSource);

        for (IModelDifferenceItem d : alterColumnDataTypeDiffs) {
            IPostgreColumn col = (isSource) ? (IPostgreColumn) d.getSourceStructureObject(DatabaseObjectType.COLUMN) : (IPostgreColumn) d.getTargetStructureObject(DatabaseObjectType.COLUMN);
            alteredColumns.add(col);
        }

        for (IPostgreColumn c : alteredColumns) {
            // The column is matched by its current name; column renames come later in the script,
            // so the name is still valid at this point.
            Optional<IPostgreColumn> changedCol = changedTable.getColumns().stream().filter(col -> col.getName().equals(c.getName())).findFirst();
            try {
                // The type comes from the changed column, so the statement states the desired type
                // rather than the current one.
                ScriptBuilder typeClause = DataTypeClauseGenerator.getInstance().getScript(changedCol.get().getDataType(), settings);
                String colName = PgTextHelper.getInstance().makeScriptName(c.getName());
                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(settings, table)
                                + " ALTER COLUMN "
                                + colName
                                + " TYPE "
                                + typeClause.toString()
                );

                // COLLATE is added only when the changed column has a collation, and its reference
                // is generated relative to the table's container name.
                if (changedCol.get().getCollation() != null) {
                    script.append(" COLLATE " + PostgreDbReferenceGenerator.getInstance().getScript(changedCol.get().getCollation(), settings, table.getContainer().getName()).toString());
                }

                script.append(";\n");
            } catch (ValueMissingException e) {
                // A missing value writes a block comment with the exception message instead, and
                // the loop continues with the next column.
                script.append("/* Unable to generate alter script for table " + generateTableName(settings, table) + ":\n" + e.getMessage() + " */\n");
            }
        }

        return script;
    }

    /**
     * Second pass over the alter-column items, covering new defaults, nullability and column-level
     * options. Any other difference type matches no case and adds nothing.
     */
    private StringBuilder generateAlterColumnChange(boolean isSource, IModelDifferenceItem ad, Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table, List<IModelDifferenceItem> resolvedDiffItems) {
        StringBuilder script = new StringBuilder();

        IPostgreColumn col = (isSource) ? (IPostgreColumn) ad.getSourceStructureObject(DatabaseObjectType.COLUMN) : (IPostgreColumn) ad.getTargetStructureObject(DatabaseObjectType.COLUMN);
        String colName = PgTextHelper.getInstance().makeScriptName(col.getName());

        switch (ad.getDifferenceType()) {
            case COLUMN_DEFAULT_VALUE:
                // The default to set comes from the opposite side; a null there means the column
                // ends up without a default, and the drop pass has already removed the old one.
                String otherDefaultValue = (isSource) ? (String) ad.getTargetModel() : (String) ad.getSourceModel();
                if (otherDefaultValue != null) {
                    script.append(
                            "ALTER FOREIGN TABLE "
                                    + generateTableName(settings, table)
                                    + " ALTER COLUMN "
                                    + colName
                    );

                    script.append(
                            " SET DEFAULT "
                                    + otherDefaultValue
                                    + ";"
                                    + Str.NEW_LINE
                    );
                }
                break;
            case COLUMN_NULLABLE:
                Boolean otherNullable = (isSource) ? (Boolean) ad.getTargetModel() : (Boolean) ad.getSourceModel();
                // A true model value writes SET NOT NULL and a false one writes DROP NOT NULL.
                String action = (otherNullable) ? " SET " : " DROP ";

                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(settings, table)
                                + " ALTER COLUMN "
                                + colName
                                + action
                                + "NOT NULL;"
                                + Str.NEW_LINE
                );
                break;
            case FOREIGN_TABLE_COLUMN_OPTION:
                // The opposite side's option is the desired one and the current side's option is
                // the existing one; which of the two is null decides between DROP, ADD and SET.
                ForeignTableColumnOption otherOptionValue = ((isSource) ? (ForeignTableColumnOption) ad.getTargetStructureObject(
                        DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION) : (ForeignTableColumnOption) ad.getSourceStructureObject(DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION));
                ForeignTableColumnOption originalOptionValue = (isSource ? (ForeignTableColumnOption) ad.getSourceStructureObject(
                        DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION) : (ForeignTableColumnOption) ad.getTargetStructureObject(DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION));

                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(settings, table)
                                + " ALTER COLUMN "
                                + colName
                                + " OPTIONS ("
                );

                // No desired option means the existing one is dropped, by its name only.
                if (otherOptionValue == null) {
                    script.append(
                            "DROP "
                                    + originalOptionValue.getOptionName()
                                    + ");"
                                    + Str.NEW_LINE
                    );
                } else if (originalOptionValue == null) {
                    // No existing option means the desired one is added, with its value placed in
                    // single quotes as it stands.
                    script.append(
                            "ADD "
                                    + otherOptionValue.getOptionName()
                                    + " = '"
                                    + otherOptionValue.getOptionValue()
                                    + "');"
                                    + Str.NEW_LINE
                    );
                } else {
                    // When both options are present, only the value changes, and it is written as
                    // SET with the desired value.
                    script.append(
                            "SET "
                                    + otherOptionValue.getOptionName()
                                    + " = '"
                                    + otherOptionValue.getOptionValue()
                                    + "');"
                                    + Str.NEW_LINE
                    );
                }
        }

        return script;
    }

    /**
     * First pass over the alter-column items, in which only COLUMN_DEFAULT_VALUE items produce
     * output: a DROP DEFAULT when the current side has a default. Example: a default of 0 changing
     * to 1 gives a DROP here and SET DEFAULT 1 later; no default changing to 1 gives only the SET;
     * 0 changing to none gives only the DROP.
     */
    private StringBuilder generateDropDefaultValueChange(boolean isSource, IModelDifferenceItem ad, Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table, List<IModelDifferenceItem> resolvedDiffItems) {
        StringBuilder script = new StringBuilder();

        IPostgreColumn col = (isSource) ? (IPostgreColumn) ad.getSourceStructureObject(DatabaseObjectType.COLUMN) : (IPostgreColumn) ad.getTargetStructureObject(DatabaseObjectType.COLUMN);
        String colName = PgTextHelper.getInstance().makeScriptName(col.getName());

        switch (ad.getDifferenceType()) {
            case COLUMN_DEFAULT_VALUE:
                String defaultValue = (isSource) ? (String) ad.getSourceModel() : (String) ad.getTargetModel();
                if (defaultValue != null) {
                    script.append(
                            "ALTER FOREIGN TABLE "
                                    + generateTableName(settings, table)
                                    + " ALTER COLUMN "
                                    + colName
                    );

                    script.append(" DROP DEFAULT;\n");
                }
                break;
            default:
                break;
        }

        return script;
    }

    /**
     * Writes one RENAME COLUMN statement per rename item. When the new name already exists among
     * the table's columns, the column first goes to TEMPORARY_PREFIX plus the new name. A second
     * pass then renames every temporary column to its final name, after all first-step renames
     * have been written.
     */
    private StringBuilder generateRenameColumnsChanges(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table, List<IModelDifferenceItem> resolvedDiffItems) {
        StringBuilder script = new StringBuilder();
        List<IModelDifferenceItem> renameColDiffs = getRenameColumnDifferences(resolvedDiffItems, isSource);

        Map<String, String> duplicateColNames = new HashMap<>();

        renameColDiffs.stream().forEach((rd) -> {
            String oldColName = (isSource) ? (String) rd.getSourceModel() : (String) rd.getTargetModel();
            String newColName = (isSource) ? (String) rd.getTargetModel() : (String) rd.getSourceModel();

            // Checked against the original table and not against renames already written, so any
            // target name that exists among the original columns goes through a temporary name.
            long duplicateCols = table.getColumns().stream().filter(col -> {
                return col.getName().equals(newColName);
            }).count();

            // Example: swapping columns a and b renames a to TOAD_TMP_PREFIXb and b to
            // TOAD_TMP_PREFIXa, since both target names exist; the second pass then renames
            // TOAD_TMP_PREFIXb to b and TOAD_TMP_PREFIXa to a.
            if (duplicateCols > 0) {
                String newTmpColName = TEMPORARY_PREFIX
                        + newColName;

                script.append(
                        "ALTER TABLE "
                                + generateTableName(settings, table)
                                + " RENAME COLUMN "
                                + PgTextHelper.getInstance().makeScriptName(oldColName)
                                + " TO "
                                + PgTextHelper.getInstance().makeScriptName(newTmpColName)
                                + ";"
                                + Str.NEW_LINE
                );

                // Keyed by the final name; the second pass reads this map, so its statements
                // follow HashMap iteration order rather than the order of the items.
                duplicateColNames.put(newColName, newTmpColName);
            } else {
                script.append(
                        "ALTER TABLE "
                                + generateTableName(settings, table)
                                + " RENAME COLUMN "
                                + PgTextHelper.getInstance().makeScriptName(oldColName)
                                + " TO "
                                + PgTextHelper.getInstance().makeScriptName(newColName)
                                + ";"
                                + Str.NEW_LINE
                );

            }
        });

        // Runs after every first-step rename, so in a swap both original names are already free by
        // then.
        duplicateColNames.entrySet().stream().forEach(e -> {
            script.append(
                    "ALTER TABLE "
                            + generateTableName(settings, table)
                            + " RENAME COLUMN "
                            + PgTextHelper.getInstance().makeScriptName(e.getValue())
                            + " TO "
                            + PgTextHelper.getInstance().makeScriptName(e.getKey())
                            + ";"
                            + Str.NEW_LINE
            );
        });
        return script;
    }

    /**
     * Writes one OPTIONS statement per table option item, with the opposite side's option as the
     * desired one. Example: with isSource true, fetch_size set to 100 in the source and 500 in the
     * target gives OPTIONS (SET fetch_size = '500'); an option missing from the target gives DROP,
     * and one missing from the source gives ADD.
     */
    private StringBuilder generateOptionsChange(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table, List<IModelDifferenceItem> resolvedDiffItems) {
        List<IModelDifferenceItem> storageDiffs = getOptionsDifferences(resolvedDiffItems, isSource);
        StringBuilder script = new StringBuilder();

        storageDiffs.stream().forEach((op) -> {
            ForeignTableOption newOp = ((isSource) ? (ForeignTableOption) op.getTargetStructureObject(DatabaseObjectType.FOREIGN_TABLE_OPTION) : (ForeignTableOption) op.getSourceStructureObject(DatabaseObjectType.FOREIGN_TABLE_OPTION));
            ForeignTableOption originalOp = (isSource ? (ForeignTableOption) op.getSourceStructureObject(DatabaseObjectType.FOREIGN_TABLE_OPTION) : (ForeignTableOption) op.getTargetStructureObject(DatabaseObjectType.FOREIGN_TABLE_OPTION));

            if (newOp == null) {
                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(settings, table)
                                + " OPTIONS (DROP "
                                + originalOp.getOptionName()
                                + ");" + Str.NEW_LINE
                );
            } else if (originalOp == null) {
                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(settings, table)
                                + " OPTIONS (ADD "
                                + newOp.getOptionName()
                                + " = '"
                                + newOp.getOptionValue()
                                + "');"
                                + Str.NEW_LINE
                );
            } else {
                script.append(
                        "ALTER FOREIGN TABLE "
                                + generateTableName(settings, table)
                                + " OPTIONS (SET "
                                + newOp.getOptionName()
                                + " = '"
                                + newOp.getOptionValue()
                                + "');"
                                + Str.NEW_LINE
                );
            }
        });

        return script;
    }

    /**
     * Returns a copy of the current side's table obtained through getCopy, or null when that side
     * has no model.
     */
    private IPostgreForeignTable getTable(IModelDifference diff, boolean isSource) {
        if (isSource) {
            if (diff.getSourceModel() == null) {
                return null;
            } else {
                return ((IPostgreForeignTable) diff.getSourceModel()).getCopy();
            }
        } else {
            if (diff.getTargetModel() == null) {
                return null;
            } else {
                return ((IPostgreForeignTable) diff.getTargetModel()).getCopy();
            }
        }
    }

    /**
     * Prefixes the name with the container name only when the GENERATE_PARENT_NAME setting is
     * present and true; an absent or false setting gives the bare name. The two parts each go
     * through makeScriptName and are joined with a dot.
     */
    private String generateTableName(Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table) {
        if (settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null && (Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
            return PgTextHelper.getInstance().makeScriptName(table.getContainer().getName()) + "." + PgTextHelper.getInstance().makeScriptName(table.getName());
        } else {
            return PgTextHelper.getInstance().makeScriptName(table.getName());
        }
    }

    /**
     * Matches TABLE_COLUMN_COMMENT items directly by difference type rather than through the
     * change-type provider.
     */
    private List<IModelDifferenceItem> getColumnCommentDifferences(List<IModelDifferenceItem> resolvedDiffItems) {
        return resolvedDiffItems
                .stream()
                .filter(d -> {
                    if (d.getDifferenceType() == DifferenceType.TABLE_COLUMN_COMMENT) {
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toList());
    }

    /**
     * Selects the items that the provider maps to RENAME_FOREIGN_TABLE.
     */
    private List<IModelDifferenceItem> getRenameTableDifferences(List<IModelDifferenceItem> preFilteredDiffs, boolean isSource) {
        return preFilteredDiffs.stream().filter(d -> {

            ChangeType changeType = ForeignTableChangeTypeProvider.getInstance().getSyncType(d.getDifferenceType());
            if (changeType == ChangeType.RENAME_FOREIGN_TABLE) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    /**
     * Selects the items that the provider maps to RENAME_FOREIGN_TABLE_COLUMN. Both the rename
     * pass and the comment name lookup use this list, so a change here affects both.
     */
    private List<IModelDifferenceItem> getRenameColumnDifferences(List<IModelDifferenceItem> preFilteredDiffs, boolean isSource) {
        return preFilteredDiffs.stream().filter(d -> {

            ChangeType changeType = ForeignTableChangeTypeProvider.getInstance().getSyncType(d.getDifferenceType());
            if (changeType == ChangeType.RENAME_FOREIGN_TABLE_COLUMN) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    /**
     * Matches FOREIGN_TABLE_OPTION items by difference type; column-level options are handled by
     * the FOREIGN_TABLE_COLUMN_OPTION case in generateAlterColumnChange.
     */
    private List<IModelDifferenceItem> getOptionsDifferences(List<IModelDifferenceItem> preFilteredDiffs, boolean isSource) {
        return preFilteredDiffs.stream().filter(d -> {
            if (d.getDifferenceType() == DifferenceType.FOREIGN_TABLE_OPTION) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    /**
     * Items mapped to ALTER_FOREIGN_TABLE_COLUMN feed both the drop-default pass and the set pass,
     * and each pass picks out the difference types it handles.
     */
    private List<IModelDifferenceItem> getAlterColumnDifferences(List<IModelDifferenceItem> resolvedDiffs) {
        return resolvedDiffs.stream().filter(d -> {
            ChangeType changeType = ForeignTableChangeTypeProvider.getInstance().getSyncType(d.getDifferenceType());
            if (changeType == ChangeType.ALTER_FOREIGN_TABLE_COLUMN) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    /**
     * Items mapped to ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE; these alone are passed to the model
     * applicator when the type statements are built.
     */
    private List<IModelDifferenceItem> getAlterColumnDataTypeDifferences(List<IModelDifferenceItem> resolvedDiffItems) {
        return resolvedDiffItems.stream().filter(d -> {
            ChangeType changetype = ForeignTableChangeTypeProvider.getInstance().getSyncType(d.getDifferenceType());
            if (changetype == ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    /**
     * Items mapped to ALTER_FOREIGN_TABLE_ADD_DROP_CONSTRAINT; each item carries a constraint on
     * one or both sides, which decides between add, drop and replace.
     */
    private List<IModelDifferenceItem> getAddDropConstraintDifferences(List<IModelDifferenceItem> resolvedDiffItems) {
        return resolvedDiffItems.stream().filter(d -> {
            ChangeType changeType = ForeignTableChangeTypeProvider.getInstance().getSyncType(d.getDifferenceType());
            if (changeType == ChangeType.ALTER_FOREIGN_TABLE_ADD_DROP_CONSTRAINT) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }
}
