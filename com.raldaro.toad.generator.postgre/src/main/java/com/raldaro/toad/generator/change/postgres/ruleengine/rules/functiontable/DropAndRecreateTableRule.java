/*
 * Builds a drop-and-recreate script for each table difference in the "drop_and_recreate_table"
 * fact, leaving foreign keys out of the new table. For every difference, the resolved items go to
 * getDropAndCreateScript. That method asks the injected IChangedModelProvider for the changed
 * table, copies it, prefixes the names of the copy and its partitions, and emits the CREATE
 * script. It then copies rows from originalTable, drops it, and renames the copy and its
 * partitions back. The copy is changed in place by both the prefixing and the renaming helpers, so
 * the name each statement prints depends on that call order.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.IChangedModelProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateTableScriptWithoutForeignKeysAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Drop and re-create table rule", description = "Generate DROP and RE-CREATE table script without generating foreign keys")
public class DropAndRecreateTableRule extends ChangeScriptGeneratingRule {
    /**
     * Supplies the table as it looks once the difference is applied for the given side; it is
     * reached only through applyChangesToTable.
     */
    private final IChangedModelProvider<IPostgreTable> changeTableProvider;
    /**
     * Ends in an underscore and is prepended directly, so orders becomes TOAD_TMP_PREFIX_orders.
     * It is also used as a regular expression when stripped, so it must contain no regex
     * metacharacters.
     */
    private static final String TEMPORARY_PREFIX  = "TOAD_TMP_PREFIX_";

    public DropAndRecreateTableRule(Map<GeneratorSettingsConstants, Object> settings,
                                    boolean isSource,
                                    StringBuilder script,
                                    GeneratorProviderHelper generatorProvider,
                                    IScriptFormattingAction formatting,
                                    IRulePriorities rulePriorities,
                                    IChangedModelProvider<IPostgreTable> changeTableProvider) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
        this.changeTableProvider = changeTableProvider;
    }

    @Condition
    public boolean dropCollationAvailable(@Fact("drop_and_recreate_table") List<IModelDifference> dropAndRecreateTable) {
        return !dropAndRecreateTable.isEmpty();
    }

    @Action
    public void generateDropAndRecreateTable(@Fact("drop_and_recreate_table") List<IModelDifference> dropAndRecreateTable) {
        // One script block per difference, in list order. Only items accepted by
        // ResolvedDifferenceItemsPredicate for the current side take part in rename detection.
        dropAndRecreateTable.stream().forEach(d -> {

            List<IModelDifferenceItem> resolvedDiffItems = d.getModelDifferenceItems().stream()
                    .filter(new ResolvedDifferenceItemsPredicate(isSource()))
                    .collect(Collectors.toList());

            appendToScript(getDropAndCreateScript(d, resolvedDiffItems, isSource(), getSettings()));
        });
    }

    public StringBuilder getDropAndCreateScript(final IModelDifference modelDiff,
                                                final List<IModelDifferenceItem> resolvedDiffItems,
                                                final boolean isSource,
                                                final Map<GeneratorSettingsConstants, Object> settings) {
        // originalTable is the source model when isSource is true, otherwise the target model. The
        // copy is prefixed before its CREATE script is built, so the new table and its partitions
        // are created under temporary names while originalTable still exists.
        StringBuilder script = new StringBuilder();
        //table from which we copy data (from target or source)
        IPostgreTable originalTable = isSource ? (IPostgreTable)modelDiff.getSourceModel() : (IPostgreTable)modelDiff.getTargetModel();
        //table after changing (from target or source)
        IPostgreTable changedTable = applyChangesToTable(modelDiff, isSource);
        //temporary copy of the changed table
        IPostgreTable tmpChangedTable = changedTable.getCopy();

        //generate temporary names for - table and its partitions
        generateTemporaryNames(tmpChangedTable);

        //create the temporary table without foreign keys
        script.append(getCreateScript(tmpChangedTable));
        List<IModelDifferenceItem> renameColDifferences = getRenameColumnDifferences(resolvedDiffItems, isSource);

        // Renamed columns are the changed table's columns whose name equals the new-name side of a
        // rename item: the target model when isSource, otherwise the source model.
        List<IPostgreColumn> renamedColumns = getRenamedColumns(isSource, changedTable, renameColDifferences);

        //same columns with same order as in changed table
        List<IPostgreColumn> sameColumns = changedTable.getColumns().stream()
                .filter(c -> originalTable.getColumns().stream().anyMatch(c::equals))
                .collect(Collectors.toList());

        // The INSERT list holds renamed columns first, then columns equal to a column of
        // originalTable, both in changed-table order. A column with no such counterpart is not
        // copied and gets its default.
        List<String> colNames = new ArrayList<>();
        renamedColumns.stream().forEach(rc -> colNames.add(rc.getName()));
        sameColumns.stream().forEach(sc -> colNames.add(sc.getName()));

        // With nothing to copy, the INSERT is skipped and only CREATE, DROP and RENAME are
        // emitted.
        if (!colNames.isEmpty()) {
            script.append(new StringBuilder().append("INSERT INTO ")
                    .append(generateTableName(settings, tmpChangedTable))
                    .append("(").toString());
            // Column names are quoted through makeScriptName on both the INSERT and the SELECT side.
            script.append(colNames.stream()
                                    .map(c -> PgTextHelper.getInstance().makeScriptName(c))
                                    .collect(Collectors.joining(",")));
            script.append(") SELECT ");
            List<String> selColNames = new ArrayList<>();

            //order of columns can be changed and in table definition it is important (SELECT should have same order as definition)
            renamedColumns.stream().forEach(rc -> renameColDifferences.stream().forEach(d -> {
                // The matching rename item gives the old name from its other side, so the SELECT
                // lines up with the INSERT by position. For example, renaming a to b with an
                // unchanged column c gives INSERT INTO tmp(b,c) SELECT a,c. This holds only if
                // each renamed column matches exactly one rename item.
                if (rc.getName().equals(isSource ? d.getTargetModel() : d.getSourceModel())) {
                    selColNames.add(isSource ? d.getSourceModel().toString() : d.getTargetModel().toString());
                }
            }));

            //add same columns with same order as in changed table
            sameColumns.stream().forEach(sc -> selColNames.add(sc.getName()));

            script.append(selColNames.stream()
                                    .map(c -> PgTextHelper.getInstance().makeScriptName(c))
                                    .collect(Collectors.joining(",")));
            // Data is read from the original table's name, which still exists at this point
            // even when the table itself was renamed.
            script.append(new StringBuilder(" FROM ").append(generateTableName(settings, originalTable)).append(";\n").toString());
        }

        // DROP must come before the renames because the copy is renamed to the changed table's
        // name, which originalTable may still hold in the same schema.
        generateDrops(script, originalTable, settings);
        // After this call, tmpChangedTable and its partitions carry their unprefixed names again.
        generateRenames(script, tmpChangedTable, settings);
        return script;
    }

    //create script of the table without foreign keys
    private StringBuilder getCreateScript(IPostgreTable tmpChangedTable) {
        return new CreateTableScriptWithoutForeignKeysAction(getSettings(), getGeneratorProvider()).getCreateScript(tmpChangedTable);
    }

    /**
     * Protected so a subclass can supply the changed table another way; by default it delegates to
     * the injected provider.
     */
    protected IPostgreTable applyChangesToTable(IModelDifference modelDiff, boolean isSource) {
        return changeTableProvider.getChangedModel(modelDiff, isSource);
    }

    private void generateRenames(StringBuilder script, IPostgreTable tmpChangedTable, Map<GeneratorSettingsConstants, Object> settings) {
        // The subject name is printed before the prefix is stripped below, so it still names the
        // temporary table.
        script.append(new StringBuilder().append("ALTER TABLE ")
                .append(generateTableName(settings, tmpChangedTable)).toString());

        // The anchored pattern strips the prefix only at the start, so TOAD_TMP_PREFIX_orders
        // becomes orders and a name without the prefix is left as it is. The model object itself
        // is renamed here.
        tmpChangedTable.setName(tmpChangedTable.getName().replaceAll("^" + TEMPORARY_PREFIX, ""));
        script.append(new StringBuilder().append(" RENAME TO ")
                .append(PgTextHelper.getInstance().makeScriptName(tmpChangedTable.getName()))
                .append(";\n").toString());

        //generate renames for partitions
        IPostgrePartitioningTableExtension partitioning = tmpChangedTable.getExtension(IPostgrePartitioningTableExtension.class);
        // Each partition definition is renamed by this same method recursively, so nested
        // partitions are handled to any depth, each in its own ALTER TABLE statement.
        if (partitioning != null) {
            partitioning.getPartitionDefinitions().forEach(pd -> generateRenames(script, pd, settings));
        }
    }

    /**
     * The DROP names originalTable, not the copy, and is emitted after the data copy so the SELECT
     * can still read from it.
     */
    private void generateDrops(StringBuilder script, IPostgreTable originalTable, Map<GeneratorSettingsConstants, Object> settings) {
        script.append(new StringBuilder().append("DROP TABLE ")
                .append(generateTableName(settings, originalTable))
                .append(";\n").toString());
    }

    /**
     * Prefixes the table, then for each partition prefixes the parent table recorded in the
     * partition-definition extension and recurses into that partition. For example, table sales
     * with partition sales_a yields TOAD_TMP_PREFIX_sales and TOAD_TMP_PREFIX_sales_a.
     */
    private void generateTemporaryNames(IPostgreTable table) {
        //generation of temporary names is done for whole table and partitions
        table.setName(new StringBuilder().append(TEMPORARY_PREFIX).append(table.getName()).toString());
        IPostgrePartitioningTableExtension partitioning = table.getExtension(IPostgrePartitioningTableExtension.class);
        if (partitioning != null) {
            partitioning.getPartitionDefinitions().forEach(pd -> {
                IPostgrePartitionDefinitionTableExtension pde = pd.getExtension(IPostgrePartitionDefinitionTableExtension.class);
                pde.getParentTable().setName(new StringBuilder().append(TEMPORARY_PREFIX).append(pde.getParentTable().getName()).toString());
                generateTemporaryNames(pd);
            });
        }
    }

    /**
     * Returns container.table, with both parts passed through makeScriptName, only when
     * GENERATE_PARENT_NAME is present and true; otherwise it returns the bare table name.
     */
    private String generateTableName(Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table) {
        if (settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null &&
                (Boolean)settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
            return new StringBuilder()
                    .append(PgTextHelper.getInstance().makeScriptName(table.getContainer().getName()))
                    .append(".")
                    .append(PgTextHelper.getInstance().makeScriptName(table.getName())).toString();
        }
        return PgTextHelper.getInstance().makeScriptName(table.getName());
    }

    private List<IPostgreColumn> getRenamedColumns(boolean isSource, IPostgreTable changedTable, List<IModelDifferenceItem> renameColDifferences) {
        return changedTable.getColumns().stream()
                .filter(col -> renameColDifferences.stream()
                        .anyMatch(rc ->
                                isSource ?
                                        rc.getTargetModel().equals(col.getName()) :
                                        rc.getSourceModel().equals(col.getName())))
                .collect(Collectors.toList());
    }
    /**
     * Keeps items that ChangeTypeProvider maps to RENAME_COLUMN; their models are compared
     * directly against column name strings.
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
}
