/*
 * Builds a drop-and-recreate script for each foreign table difference in the
 * "drop_and_recreate_foreign_table" fact. For every difference, the action filters its items with
 * ResolvedDifferenceItemsPredicate and passes them to getDropAndCreateScript. That method creates
 * a prefixed temporary copy of the changed table and copies rows into it from the existing table
 * with an INSERT ... SELECT that maps renamed columns back to their old names. It then drops the
 * existing table and renames the copy to the changed table's name. The private helpers sort items
 * into column renames and added columns, match them to columns of the changed table, and build the
 * optionally schema-qualified names used in the statements.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeForeignTableModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.PostgreGeneratorProvider;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Drop and re-create foreign table rule", description = "Generate DROP and RE-CREATE foreign table script without generating foreign keys")
public class DropAndRecreateForeignTableRule extends ChangeScriptGeneratingRule {
    /**
     * Joined to the table name with a separate underscore, so a changed table named orders gets
     * the temporary name TOAD_TMP_PREFIX_orders.
     */
    private static final String TEMPORARY_PREFIX  = "TOAD_TMP_PREFIX";

    public DropAndRecreateForeignTableRule(Map<GeneratorSettingsConstants, Object> settings,
                                           boolean isSource,
                                           StringBuilder script,
                                           GeneratorProviderHelper generatorProvider,
                                           IScriptFormattingAction formatting,
                                           IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    @Condition
    public boolean dropCollationAvailable(@Fact("drop_and_recreate_foreign_table") List<IModelDifference> dropAndRecreateTable) {
        return !dropAndRecreateTable.isEmpty();
    }

    @Action
    public void generateDropAndRecreateTable(@Fact("drop_and_recreate_foreign_table") List<IModelDifference> dropAndRecreateTable) {
        // Each difference yields one independent script block, appended in list order. Only items
        // accepted by ResolvedDifferenceItemsPredicate for the current side are used to find
        // renamed and added columns.
        dropAndRecreateTable.stream().forEach(d -> {
                List<IModelDifferenceItem> resolvedDiffItems = d.getModelDifferenceItems().stream()
                        .filter(new ResolvedDifferenceItemsPredicate(isSource()))
                        .collect(Collectors.toList());

                appendToScript(getDropAndCreateScript(d, resolvedDiffItems, isSource(), getSettings()));
        });
    }

    /**
     * Statements come out in a fixed order: CREATE of the temporary table, an optional INSERT ...
     * SELECT, DROP of originalTable, then RENAME of the temporary table. originalTable is the
     * source model when isSource is true and the target model otherwise. The changed table comes
     * from PostgreChangeForeignTableModelApplicator for the same side.
     */
    public StringBuilder getDropAndCreateScript(final IModelDifference modelDiff,
                                                final List<IModelDifferenceItem> resolvedDiffItems,
                                                final boolean isSource,
                                                final Map<GeneratorSettingsConstants, Object> settings) {
        StringBuilder script = new StringBuilder();
        //table from which we copy data (from target or source)
        IPostgreForeignTable originalTable = (IPostgreForeignTable) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel());
        //table after changing (from target or source)
        IPostgreForeignTable changedTable = PostgreChangeForeignTableModelApplicator.createChangedModel(modelDiff, isSource);
        //temporary copy of the changed table
        IPostgreForeignTable tmpChangedTable = changedTable.getCopy();
        try {
            // The copy is renamed, not the changed table, because changedTable's own name is still
            // needed for the final RENAME target.
            tmpChangedTable.setName(new StringBuilder().append(TEMPORARY_PREFIX).append("_").append(changedTable.getName()).toString());
            // If a required value is missing, the catch replaces the whole result with one SQL
            // comment holding the exception message. No INSERT, DROP or RENAME is then emitted for
            // this table.
            script.append(new PostgreGeneratorProvider().getGeneratorHelper(tmpChangedTable).getCreateScript(settings));
            script.append(Str.NEW_LINE);
        } catch (ValueMissingException e) {
            return new StringBuilder(new StringBuilder("/* There was an exception while generating script:\n")
                    .append(e.getMessage())
                    .append(" */").toString());
        }

        List<IModelDifferenceItem> renameColDifferences = getRenameColumnDifferences(resolvedDiffItems, isSource);
        List<IModelDifferenceItem> addedColDifferences = getAddColumnDifferences(resolvedDiffItems, isSource);

        // Renamed columns are the changed table's columns whose name equals the new-name side of a
        // rename item (the target model when isSource, else the source model). Added columns are
        // those equal to an added-column item's model on that same side.
        List<IPostgreColumn> renamedColumns = getRenamedColumns(isSource, changedTable, renameColDifferences);
        List<IPostgreColumn> addedColumns = getAddedColumns(isSource, changedTable, addedColDifferences);

        // Columns that are neither renamed nor added keep their name and are copied one to one.
        // The new ArrayList keeps the changed table's order, and removeAll works on that copy, not
        // on the table's own list.
        List<IPostgreColumn> sameColumns = new ArrayList<>(changedTable.getColumns());
        sameColumns.removeAll(renamedColumns);
        sameColumns.removeAll(addedColumns);

        // The INSERT list puts renamed columns first, then unchanged ones, each in changed-table
        // order. Added columns are left out, so PostgreSQL fills them with their defaults.
        List<String> colNames = new ArrayList<>();
        renamedColumns.stream().forEach(rc -> colNames.add(rc.getName()));
        sameColumns.stream().forEach(sc -> colNames.add(sc.getName()));

        // With no renamed or unchanged columns there is nothing to copy, so the INSERT is skipped
        // and the script goes straight to DROP.
        if (!colNames.isEmpty()) {
            script.append(new StringBuilder().append("INSERT INTO ")
                    .append(generateTableName(settings, tmpChangedTable))
                    .append("(").toString());
            script.append(colNames.stream().map(c -> PgTextHelper.getInstance().makeScriptName(c)).collect(Collectors.joining(",")));
            script.append(") SELECT ");
            List<String> selColNames = new ArrayList<>();

            //order of columns can be changed and in table definition it is important (SELECT should have same order as definition)
            renamedColumns.stream().forEach(rc -> renameColDifferences.stream().forEach(d -> {
                if (rc.getName().equals(isSource ? d.getTargetModel() : d.getSourceModel())) {
                    selColNames.add(isSource ? d.getSourceModel().toString() : d.getTargetModel().toString());
                }
            }));

            //add same columns with same order as in changed table
            sameColumns.stream().forEach(sc -> selColNames.add(sc.getName()));

            script.append(selColNames.stream().map(c -> PgTextHelper.getInstance().makeScriptName(c)).collect(Collectors.joining(",")));
            script.append(new StringBuilder(" FROM ").append(generateTableName(settings, originalTable)).append(";").append(Str.NEW_LINE).toString());
        }
        // The existing table is dropped before the rename so the temporary table can take over the
        // changed table's name when it is the same name.
        script.append(new StringBuilder().append("DROP FOREIGN TABLE ")
                                        .append(generateTableName(settings, originalTable))
                                        .append(";")
                                        .append(Str.NEW_LINE).toString());

        // The RENAME target is the changed table's bare script name without a schema, while the
        // statement's subject is the possibly schema-qualified temporary name.
        script.append(new StringBuilder().append("ALTER FOREIGN TABLE ")
                .append(generateTableName(settings, tmpChangedTable))
                .append(" RENAME TO ")
                .append(PgTextHelper.getInstance().makeScriptName(changedTable.getName()))
                .append(";").append(Str.NEW_LINE).toString());

        return script;
    }

    /**
     * Returns container.table, with both parts passed through makeScriptName, only when
     * GENERATE_PARENT_NAME is present and true. When the key is absent or false, the bare script
     * name is returned. A non-Boolean value under that key fails the cast.
     */
    private String generateTableName(Map<GeneratorSettingsConstants, Object> settings, IPostgreForeignTable table) {
        if (settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null &&
                (Boolean)settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
            return new StringBuilder()
                    .append(PgTextHelper.getInstance().makeScriptName(table.getContainer().getName()))
                    .append(".")
                    .append(PgTextHelper.getInstance().makeScriptName(table.getName())).toString();
        }
        return PgTextHelper.getInstance().makeScriptName(table.getName());
    }

    private List<IPostgreColumn> getAddedColumns(boolean isSource, IPostgreForeignTable changedTable, List<IModelDifferenceItem> addedColDifferences) {
        return changedTable.getColumns().stream()
                .filter(col -> addedColDifferences.stream()
                        .anyMatch(ac -> {
                            IPostgreColumn differingCol = (IPostgreColumn) (isSource ? ac.getTargetModel() : ac.getSourceModel());
                            return col.equals(differingCol);
                        }))
                .collect(Collectors.toList());
    }
    private List<IPostgreColumn> getRenamedColumns(boolean isSource, IPostgreForeignTable changedTable, List<IModelDifferenceItem> renameColDifferences) {
        return changedTable.getColumns().stream()
                .filter(col -> renameColDifferences.stream().anyMatch(rc -> isSource ? rc.getTargetModel().equals(col.getName()) : rc.getSourceModel().equals(col.getName())))
                .collect(Collectors.toList());
    }

    /**
     * Keeps items that ChangeTypeProvider maps to RENAME_COLUMN. The name matching compares these
     * items' models directly against column name strings.
     */
    private List<IModelDifferenceItem> getRenameColumnDifferences(List<IModelDifferenceItem> preFilteredDiffs, boolean isSource) {
        return preFilteredDiffs.stream()
                .filter(d -> {
                    ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(d.getDifferenceType());
                    if (changeType == ChangeType.RENAME_COLUMN) {
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toList());
    }

    /**
     * Keeps items whose DifferenceType is COLUMN; their side models are compared with the changed
     * table's columns using equals.
     */
    private List<IModelDifferenceItem> getAddColumnDifferences(List<IModelDifferenceItem> preFilteredDiffs, boolean isSource) {
        return preFilteredDiffs.stream()
                .filter(d -> {
                    if (d.getDifferenceType() == DifferenceType.COLUMN) {
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toList());
    }
}
