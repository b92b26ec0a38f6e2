/*
 * Builds the MySQL script that turns one table from one side of a model comparison into the other,
 * starting from the resolved difference items for that table. getChangeScript handles a lone
 * EXTRA_OBJECT difference as a full drop or create. Otherwise it sorts the items by ChangeType and
 * hands them to generator methods, each of which appends statements to one of several separate
 * buffers. The buffers are then joined in a fixed order: auto-increment removals, key drops,
 * column and key additions and modifications, column drops, and auto-increment restorations. Table
 * options, partitioning and a table rename come after those. Most generators rebuild the changed
 * table through MySqlChangeTableModelApplicator and find columns, indexes or constraints in it by
 * name, following rename differences, while isSource picks which side of every item is the
 * existing object and which is the desired one.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRowFormat;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.MySqlGeneratorProvider;
import com.raldaro.toad.generator.create.mysql.clauses.MySqlConstraintClauseGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.MySqlIndexClauseGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.TableColumnClauseGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.partitions.MySqlTablePartitionOptionsGenerator;
import com.raldaro.toad.generator.drop.mysql.MySqlDropConstraintGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Singleton: the constructor is private and callers obtain the shared object through getInstance.
 */
public class MySqlChangeTableGenerator extends MySqlChangeGenerator {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static MySqlChangeTableGenerator instance;

    private MySqlChangeTableGenerator() {}

    /**
     * Lazily creates the single instance on first use; later calls return the same object.
     */
    public static MySqlChangeTableGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlChangeTableGenerator();
        }

        return instance;
    }

    /**
     * Delegates to the full overload, passing null as the current database name.
     */
    @Override
    public StringBuilder getChangeScript(IModelDifference modelDiff, IContainedObject object, boolean isSource,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        return getChangeScript(modelDiff, object, isSource, srcSettings, tgtSettings, null);
    }

    @Override
    public StringBuilder getChangeScript(IModelDifference modelDiff, IObject object, boolean isSource,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings,
            String currentDBName) {
        // script receives the final ordered result; the other buffers collect statements that must
        // run before or after the bulk of the changes, so the order of the generator calls below
        // does not decide the order of execution.
        StringBuilder script = new StringBuilder();
        StringBuilder dropColScript = new StringBuilder();
        StringBuilder dropConScript = new StringBuilder();
        StringBuilder createAutoincScript = new StringBuilder();
        StringBuilder dropAutoincScript = new StringBuilder();

        IMySqlTable table = (IMySqlTable) object;

        // The source model is used unless it is null, in which case the target model is used; it
        // only serves to pick the generator helper, whose language configures the formatter.
        IObject obj = modelDiff.getSourceModel() == null ? modelDiff.getTargetModel() : modelDiff.getSourceModel();

        IGeneratorHelper helper = new MySqlGeneratorProvider().getGeneratorHelper(obj);

        // The QP5 formatter is closed when this block exits, including the early returns, and the
        // final text always goes through its format call.
        try (QP5 qp5 = new QP5(helper.getLanguage())) {

            // When no resolved difference is left for this side, an empty, unformatted builder is
            // returned.
            List<IModelDifferenceItem> preFilteredDiffs = getResolvedDifferences(modelDiff, isSource);
            if (preFilteredDiffs.isEmpty()) {
                return script;
            }

            // A single EXTRA_OBJECT item means the whole table exists on only one side, so a
            // complete drop or create script replaces the ALTER statements.
            if (preFilteredDiffs.size() == 1
                    && preFilteredDiffs.get(0).getDifferenceType() == DifferenceType.EXTRA_OBJECT) {
                return new StringBuilder(qp5.format(getDropOrCreateScript(preFilteredDiffs.get(0), isSource, script, srcSettings, tgtSettings).toString()));
            }

            // Rename items are collected once and shared: the name pass emits CHANGE COLUMN for
            // them, and the definition pass uses the same list to skip those columns so each
            // renamed column is not also given a MODIFY.
            List<IModelDifferenceItem> columnNameDiffs = getColumnNameDiffs(preFilteredDiffs);
            StringBuilder colsAndCons = new StringBuilder();

            // Auto-increment is split into two lists. Columns losing it get a MODIFY before any
            // key drop, and columns gaining it, including newly added ones, get a MODIFY after
            // every other column and key change, because MySQL requires an AUTO_INCREMENT column
            // to be indexed.
            List<IModelDifferenceItem> dropAI = getDropAutoincrementChanges(preFilteredDiffs, isSource);
            List<IModelDifferenceItem> createAI = getCreateAutoincrementChanges(preFilteredDiffs, isSource);
            // Each generator writes to its own buffer: dropAutoincScript, colsAndCons for
            // additions and modifications, dropColScript for column drops, dropConScript for index
            // and constraint drops, and createAutoincScript.
            generateDropAutoincrementChanges(modelDiff, isSource, dropAutoincScript, table, dropAI, srcSettings, tgtSettings);
            generateColumnNameChanges(modelDiff, isSource, colsAndCons, table, preFilteredDiffs, columnNameDiffs, srcSettings, tgtSettings);
            generateColumnDefinitonChanges(modelDiff, isSource, colsAndCons, table, preFilteredDiffs, columnNameDiffs, srcSettings, tgtSettings);
            generateColumnChanges(modelDiff, isSource, colsAndCons, dropColScript, table, preFilteredDiffs, srcSettings, tgtSettings);
            generateIndexChanges(modelDiff, isSource, colsAndCons, dropConScript, table, preFilteredDiffs, srcSettings, tgtSettings);
            generateIndexDefinitonChanges(modelDiff, isSource, colsAndCons, dropConScript, table, preFilteredDiffs, srcSettings, tgtSettings);
            generateConstraintChanges(modelDiff, isSource, colsAndCons, dropConScript, table, preFilteredDiffs, srcSettings, tgtSettings);
            generateConstraintDefinitonChanges(modelDiff, isSource, colsAndCons, dropConScript, table, preFilteredDiffs, srcSettings, tgtSettings);
            generateCreateAutoincrementChanges(modelDiff, isSource, createAutoincScript, table, preFilteredDiffs, createAI, srcSettings, tgtSettings);
            // The join order is fixed: drop auto-increment, then drop keys, then add and modify,
            // then drop columns, then restore auto-increment. Keys are therefore dropped before
            // their replacements are added, and new columns exist before old ones are removed.
            script.append(dropAutoincScript);
            script.append(dropConScript);
            script.append(colsAndCons);
            script.append(dropColScript);
            script.append(createAutoincScript);
            // Table options, partitioning and the rename go straight into script after the joined
            // buffers; the rename comes last because every earlier statement names the table by
            // its current name.
            generateTableOptionChanges(modelDiff, isSource, script, table, preFilteredDiffs);
            generateTablePartitionChanges(modelDiff, isSource, script, table, preFilteredDiffs, srcSettings, tgtSettings);
            generateTablePartitionDefinitonChanges(modelDiff, isSource, script, table, preFilteredDiffs, srcSettings, tgtSettings);
            generateRenameTableChanges(modelDiff, isSource, script, table, preFilteredDiffs, srcSettings, tgtSettings);

            return new StringBuilder(qp5.format(script.toString()));
        }

    }

    /**
     * Handles ALTER_TABLE_INDEX items. When the index is missing on the changed side, an ADD for
     * the desired index is emitted. Otherwise the existing index's drop script is written straight
     * into script, followed by an ADD of the desired index when one exists. In both cases the
     * desired side's settings are used.
     */
    private void generateIndexChanges(IModelDifference modelDiff, boolean isSource, StringBuilder script,
            StringBuilder dropConScript, IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> indexDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.ALTER_TABLE_INDEX) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        for (IModelDifferenceItem indexDiff : indexDiffs) {
            // changedModel is the index as it now exists and otherModel is the one wanted; a null
            // changedModel means the index must be created.
            IMySqlIndex changedModel = isSource ? (IMySqlIndex) indexDiff.getSourceModel() : (IMySqlIndex) indexDiff.getTargetModel();
            IMySqlIndex otherModel = isSource ? (IMySqlIndex) indexDiff.getTargetModel() : (IMySqlIndex) indexDiff.getSourceModel();
            if (changedModel == null) {
                script.append(String.format("ALTER TABLE %1$s ADD %2$s;",
                        getTableName(modelDiff.getCompareSettings(), table),
                        generateIndexScript(modelDiff.getCompareSettings(), otherModel, table, isSource ? tgtSettings : srcSettings)));
                script.append(Str.NEW_LINE);
            } else {
                script.append(GeneratorProviderHelper.getInstance()
                        .getGenerator(changedModel).getDropScript(GeneratorSettingsFactory.getSettings(modelDiff.getCompareSettings())));
                script.append(Str.NEW_LINE);
                if (otherModel != null) {
                    script.append(String.format("ALTER TABLE %1$s ADD %2$s;",
                            getTableName(modelDiff.getCompareSettings(), table),
                            generateIndexScript(modelDiff.getCompareSettings(), otherModel, table, isSource ? tgtSettings : srcSettings)));
                }
            }
        }
    }

    /**
     * Looks the given index up in changedTab by its name after applying any INDEX_NAME rename
     * found in resolvedDiffItems; the result is empty when no index in changedTab has that name.
     */
    private Optional<IMySqlIndex> findChangedIndex(boolean isSource, List<IModelDifferenceItem> resolvedDiffItems,
            IMySqlIndex idx, IMySqlTable changedTab) {
        return changedTab.getIndexes().stream()
                .filter((c) -> c.getName().equals(getRenamedIdxName(isSource, resolvedDiffItems, idx)))
                .findFirst();
    }

    /**
     * Finds an INDEX_NAME item whose changed-side value equals the index name and returns the
     * other side's value. Example: with isSource true and an item whose source is idx_a and target
     * is idx_b, an index named idx_a yields idx_b. Without a matching item, the current name is
     * returned.
     */
    private String getRenamedIdxName(boolean isSource, List<IModelDifferenceItem> resolvedDiffItems, IMySqlIndex col) {
        Optional<IModelDifferenceItem> renameIdxDiff = getDifferenceStream(resolvedDiffItems, DifferenceType.INDEX_NAME)
                .filter((rd) -> {
                    String oldColName = isSource ? (String) rd.getSourceModel() : (String) rd.getTargetModel();
                    return col.getName().equals(oldColName);
                })
                .findFirst();
        if (renameIdxDiff.isPresent()) {
            return isSource ? (String) renameIdxDiff.get().getTargetModel() : (String) renameIdxDiff.get().getSourceModel();
        }
        return col.getName();
    }

    /**
     * Handles MODIFY_TABLE_INDEX items by recreating each affected index. The ADD, built from the
     * modified index with the changed side's settings, goes into script. The drop of the original
     * index goes into dropConScript, so it runs earlier in the joined output.
     */
    private void generateIndexDefinitonChanges(IModelDifference modelDiff, boolean isSource, StringBuilder script,
            StringBuilder dropConScript, IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> indexDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.MODIFY_TABLE_INDEX) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // The keys are the indexes of the modified table and the values are the originals they
        // came from; identity keys mean several items touching the same modified index collapse
        // into one entry, and the last item's original wins.
        IdentityHashMap<IMySqlIndex, IMySqlIndex> affectedIndexes = new IdentityHashMap<>();

        // Applies only the index-definition items to the table, giving the index definitions to
        // emit.
        IMySqlTable modifiedTable = MySqlChangeTableModelApplicator.getChangedTable(indexDiffs, table, isSource);

        for (IModelDifferenceItem d : indexDiffs) {
            IMySqlIndex index = (IMySqlIndex) (isSource ? d.getSourceStructureObject(DatabaseObjectType.INDEX)
                    : d.getTargetStructureObject(DatabaseObjectType.INDEX));
            findChangedIndex(isSource, indexDiffs, index, modifiedTable).ifPresent((ind) -> affectedIndexes.put(ind, index));
        }

        // Each affected index is emitted once, with its full new definition.
        for (IMySqlIndex c : affectedIndexes.keySet()) {
            script.append(Str.NEW_LINE);
            script.append(String.format("ALTER TABLE %1$s ADD %2$s;",
                    getTableName(modelDiff.getCompareSettings(), table),
                    generateIndexScript(modelDiff.getCompareSettings(), c, table, isSource ? srcSettings : tgtSettings)));
        }

        // The drop is generated from the original index, not the modified one.
        for (IMySqlIndex c : affectedIndexes.keySet()) {
            dropConScript.append(
                    GeneratorProviderHelper.getInstance()
                    .getGenerator(affectedIndexes.get(c))
                    .getDropScript(GeneratorSettingsFactory.getSettings(modelDiff.getCompareSettings())));
        }
    }

    /**
     * Emits RENAME TABLE for RENAME_TABLE items. Both names come from the tables of the enclosing
     * model difference rather than from the item, with the changed side as the old name and the
     * other side as the new one.
     */
    private void generateRenameTableChanges(IModelDifference modelDiff, boolean isSource, StringBuilder script,
            IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs, Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> diffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.RENAME_TABLE) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        for (IModelDifferenceItem diff : diffs) {
            IMySqlTable model = isSource ? (IMySqlTable) diff.getModelDifference().getSourceModel() : (IMySqlTable) diff.getModelDifference().getTargetModel();
            IMySqlTable otherModel = isSource ? (IMySqlTable) diff.getModelDifference().getTargetModel() : (IMySqlTable) diff.getModelDifference().getSourceModel();
            script.append(String.format("RENAME TABLE %1$s TO %2$s;",
                    getTableName(modelDiff.getCompareSettings(), model),
                    getTableName(modelDiff.getCompareSettings(), otherModel)));

            script.append(Str.NEW_LINE);
        }

    }

    /**
     * Reports whether the given constraint-column item only mirrors a column rename. It returns
     * true when a COLUMN_NAME item has the same source and target as the string forms of the
     * item's ComparableStringListItem values. It returns false at the first COLUMN_NAME item where
     * any of the four values is null, and false when nothing matches.
     */
    private boolean existRenameDifference(IModelDifferenceItem pkConstraintDiff, List<IModelDifferenceItem> preFilteredDiffs) {
        for (IModelDifferenceItem pd : preFilteredDiffs) {
            if (pd != null) {
                if (pd.getDifferenceType() == DifferenceType.COLUMN_NAME) {
                    if (pd.getSourceModel() != null && pkConstraintDiff.getSourceModel() != null && pd.getTargetModel() != null && pkConstraintDiff.getTargetModel() != null) {
                        if (pd.getSourceModel().equals(((ComparableStringListItem) pkConstraintDiff.getSourceModel()).toString())
                                && pd.getTargetModel().equals(((ComparableStringListItem) pkConstraintDiff.getTargetModel()).toString())) {
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Constraint counterpart of findChangedIndex: matches by name after applying any
     * CONSTRAINT_NAME rename.
     */
    private Optional<IMySqlConstraint> findChangedConstraint(boolean isSource, List<IModelDifferenceItem> resolvedDiffItems,
            IMySqlConstraint con, IMySqlTable changedTab) {
        return changedTab.getConstraints().stream()
                .filter((c) -> c.getName().equals(getRenamedConName(isSource, resolvedDiffItems, con)))
                .findFirst();
    }

    /**
     * Maps a constraint name through a CONSTRAINT_NAME item whose changed-side value equals it;
     * without such an item the current name is returned.
     */
    private String getRenamedConName(boolean isSource, List<IModelDifferenceItem> resolvedDiffItems,
            IMySqlConstraint col) {
        Optional<IModelDifferenceItem> renameConDiff = getDifferenceStream(resolvedDiffItems, DifferenceType.CONSTRAINT_NAME)
                .filter((rd) -> {
                    String oldColName = isSource ? (String) rd.getSourceModel() : (String) rd.getTargetModel();
                    return col.getName().equals(oldColName);
                })
                .findFirst();
        if (renameConDiff.isPresent()) {
            return isSource ? (String) renameConDiff.get().getTargetModel() : (String) renameConDiff.get().getSourceModel();
        }
        return col.getName();
    }

    /**
     * Handles MODIFY_TABLE_CONSTRAINT items. ADD statements for the modified constraints go into
     * script, and drops of the original constraints go into dropConScript so they run first.
     */
    private void generateConstraintDefinitonChanges(IModelDifference modelDiff, boolean isSource, StringBuilder script,
            StringBuilder dropConScript, IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> constraintDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.MODIFY_TABLE_CONSTRAINT) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // The keys are the modified constraints and the values the originals; identity keys keep
        // one entry per modified constraint object.
        IdentityHashMap<IMySqlConstraint, IMySqlConstraint> affectedConstraints = new IdentityHashMap<>();

        IMySqlTable modifiedTable = MySqlChangeTableModelApplicator.getChangedTable(constraintDiffs, table, isSource);

        for (IModelDifferenceItem d : constraintDiffs) {
            IMySqlConstraint con = (IMySqlConstraint) (isSource ? d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT)
                    : d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT));
            Optional<IMySqlConstraint> constr = findChangedConstraint(isSource, constraintDiffs, con, modifiedTable);
            // A primary key whose column-list difference only reflects a column rename is left
            // alone, since the CHANGE COLUMN from the rename pass already carries the key over to
            // the new name.
            constr.ifPresent((c1) -> {
                if (d.getDifferenceType() == DifferenceType.CONSTRAINT_COLUMN
                        && c1 instanceof IMySqlPrimaryKeyConstraint && existRenameDifference(d, preFilteredDiffs)) {
                    return;
                }
                affectedConstraints.put(c1, con);
            });

        }

        for (IMySqlConstraint c : affectedConstraints.keySet()) {
            script.append(Str.NEW_LINE);
            script.append(String.format("ALTER TABLE %1$s ADD %2$s;",
                    getTableName(modelDiff.getCompareSettings(), table),
                    generateConstraintScript(modelDiff.getCompareSettings(), c, table, isSource ? srcSettings : tgtSettings)));
        }
        // Drops come from the original constraints kept as map values, because those still exist
        // in the database when the drops run.
        for (IMySqlConstraint c : affectedConstraints.values()) {
            generateConstraintDrop(dropConScript, table, c, modelDiff.getCompareSettings());
        }
    }

    /**
     * Selects COLUMN_AUTO_INCREMENT items whose changed-side value is true, meaning the column has
     * auto-increment now and must lose it. Example: with isSource true, source true and target
     * false, the item is kept; with source false and target true, it is not.
     */
    private List<IModelDifferenceItem> getDropAutoincrementChanges(List<IModelDifferenceItem> preFilteredDiffs,
            boolean isSource) {
        return preFilteredDiffs.stream().filter((d) -> {
            if (d.getDifferenceType() == DifferenceType.COLUMN_AUTO_INCREMENT) {
                if ((!isSource && (Boolean) d.getTargetModel()) || (isSource && (Boolean) d.getSourceModel())) {
                    return true;
                }
                return false;
            }
            return false;
        }).collect(Collectors.toList());
    }

    /**
     * Gathers the columns that must end up with auto-increment: added columns
     * (ALTER_TABLE_ADD_DROP_COLUMN items whose desired column is auto-increment) and
     * COLUMN_AUTO_INCREMENT items whose desired-side value is true. Added columns are created
     * without the clause in generateColumnChanges and receive it through this list.
     */
    private List<IModelDifferenceItem> getCreateAutoincrementChanges(List<IModelDifferenceItem> preFilteredDiffs,
            boolean isSource) {
        List<IModelDifferenceItem> aiDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType != ChangeType.ALTER_TABLE_ADD_DROP_COLUMN) {
                return false;
            }
            IMySqlColumn otherCol = isSource ? (IMySqlColumn) item.getTargetModel() : (IMySqlColumn) item.getSourceModel();
            if (otherCol != null && otherCol.isAutoIncrement()) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        aiDiffs.addAll(preFilteredDiffs.stream().filter((d) -> {
            if (d.getDifferenceType() == DifferenceType.COLUMN_AUTO_INCREMENT) {
                if ((isSource && (Boolean) d.getTargetModel()) || (!isSource && (Boolean) d.getSourceModel())) {
                    return true;
                }
                return false;
            }
            return false;
        }).collect(Collectors.toList()));

        return aiDiffs;
    }

    /**
     * Lazily filters the items to one exact difference type; the rename lookups use it.
     */
    private Stream<IModelDifferenceItem> getDifferenceStream(List<IModelDifferenceItem> resolvedDiffItems,
            DifferenceType diffType) {
        return resolvedDiffItems.stream().filter((d) -> {
            if (d.getDifferenceType() == diffType) {
                return true;
            }
            return false;
        });
    }

    /**
     * Column counterpart of findChangedIndex: finds the column in changedTab whose name equals the
     * column's name after any COLUMN_NAME rename in resolvedDiffItems.
     */
    private Optional<IMySqlColumn> findChangedColumn(boolean isSource, List<IModelDifferenceItem> resolvedDiffItems,
            IMySqlColumn col, IMySqlTable changedTab) {
        return changedTab.getColumns().stream()
                .filter((c) -> c.getName().equals(getRenamedColName(isSource, resolvedDiffItems, col)))
                .findFirst();
    }

    /**
     * Maps a column name through a COLUMN_NAME item whose changed-side value equals it. Example:
     * with isSource false and an item with source b and target a, a column named a becomes b.
     * Without such an item the name is returned as it is.
     */
    private String getRenamedColName(boolean isSource, List<IModelDifferenceItem> resolvedDiffItems, IMySqlColumn col) {
        Optional<IModelDifferenceItem> renameColDiff = getDifferenceStream(resolvedDiffItems, DifferenceType.COLUMN_NAME)
                .filter((rd) -> {
                    String oldColName = isSource ? (String) rd.getSourceModel() : (String) rd.getTargetModel();
                    return col.getName().equals(oldColName);
                })
                .findFirst();
        if (renameColDiff.isPresent()) {
            return isSource ? (String) renameColDiff.get().getTargetModel() : (String) renameColDiff.get().getSourceModel();
        }
        return col.getName();
    }

    /**
     * Applies the auto-increment removals to the table and emits MODIFY COLUMN with each resulting
     * column definition, using the changed side's settings. The ALTER names the modified table.
     */
    private void generateDropAutoincrementChanges(IModelDifference modelDiff, boolean isSource,
            StringBuilder script, IMySqlTable table, List<IModelDifferenceItem> dropAI,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        // A HashSet, so a column object reached from more than one item is emitted once.
        HashSet<IMySqlColumn> affectedColumns = new HashSet<>();
        IMySqlTable modifiedTable = MySqlChangeTableModelApplicator.getChangedTable(dropAI, table, isSource);
        for (IModelDifferenceItem d : dropAI) {
            IMySqlColumn col = (IMySqlColumn) (isSource ? d.getSourceStructureObject(DatabaseObjectType.COLUMN)
                    : d.getTargetStructureObject(DatabaseObjectType.COLUMN));
            findChangedColumn(isSource, dropAI, col, modifiedTable).ifPresent(affectedColumns::add);
        }
        for (IMySqlColumn c : affectedColumns) {
            script.append(String.format("ALTER TABLE %1$s MODIFY COLUMN %2$s;",
                    getTableName(modelDiff.getCompareSettings(), modifiedTable),
                    generateColumnScript(modelDiff.getCompareSettings(), c, isSource ? srcSettings : tgtSettings)));
            script.append(Str.NEW_LINE);
        }
    }

    /**
     * Emits MODIFY COLUMN for every column that must gain auto-increment, placed at the end of the
     * joined column and key changes.
     */
    private void generateCreateAutoincrementChanges(IModelDifference modelDiff, boolean isSource,
            StringBuilder script, IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            List<IModelDifferenceItem> createAI, Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        HashSet<IMySqlColumn> affectedColumns = new HashSet<>();
        // The modified table reflects both definition and rename changes, so a column that is also
        // renamed is found under its new name and emitted with its complete final definition.
        List<IModelDifferenceItem> columnDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if ((changeType == ChangeType.MODIFY_COLUMN || changeType == ChangeType.RENAME_COLUMN)) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        IMySqlTable modifiedTable = MySqlChangeTableModelApplicator.getChangedTable(columnDiffs, table, isSource);
        for (IModelDifferenceItem d : createAI) {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(d.getDifferenceType());
            // An added column's desired object is used directly, because it does not yet exist in
            // the modified table built from the existing one.
            if (changeType == ChangeType.ALTER_TABLE_ADD_DROP_COLUMN) {
                IMySqlColumn col = (IMySqlColumn) (isSource ? d.getTargetStructureObject(DatabaseObjectType.COLUMN)
                        : d.getSourceStructureObject(DatabaseObjectType.COLUMN));
                affectedColumns.add(col);
            } else {
                IMySqlColumn col = (IMySqlColumn) (isSource ? d.getSourceStructureObject(DatabaseObjectType.COLUMN)
                        : d.getTargetStructureObject(DatabaseObjectType.COLUMN));
                findChangedColumn(isSource, columnDiffs, col, modifiedTable).ifPresent(affectedColumns::add);
            }

        }

        // The changed side's settings are used here, and they carry the auto-increment clause that
        // the ADD COLUMN left out.
        for (IMySqlColumn c : affectedColumns) {
            script.append(String.format("ALTER TABLE %1$s MODIFY COLUMN %2$s;",
                    getTableName(modelDiff.getCompareSettings(), modifiedTable),
                    generateColumnScript(modelDiff.getCompareSettings(), c, isSource ? srcSettings : tgtSettings)));
            script.append(Str.NEW_LINE);
        }
    }

    /**
     * Emits CHANGE COLUMN for every column rename, with each definition taken from the table after
     * the MODIFY_COLUMN changes. A clash between a new name and an existing column is avoided by
     * passing through a temporary name.
     */
    private void generateColumnNameChanges(IModelDifference modelDiff, boolean isSource, StringBuilder script,
            IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            List<IModelDifferenceItem> columnNameDiffs, Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> columnDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.MODIFY_COLUMN) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // Items that turn auto-increment on are filtered out, so a rename does not add it early;
        // only auto-increment removals stay. Enabling is left to
        // generateCreateAutoincrementChanges.
        IMySqlTable modifiedTable = MySqlChangeTableModelApplicator.getChangedTable(columnDiffs.stream()
                .filter((d1) -> {
                    if (d1.getDifferenceType() == DifferenceType.COLUMN_AUTO_INCREMENT) {
                        if ((isSource && d1.getSourceModel().equals(true))
                                || (!isSource && d1.getTargetModel().equals(true))) {
                            return true;
                        }
                        return false;
                    }
                    return true;
                })
                .collect(Collectors.toList()), table, isSource);

        // Maps a column's original name to the temporary name it was moved to in the first pass,
        // so the second pass renames from the right current name.
        Map<String, String> tempCols = new HashMap<>();

        // Columns whose new name is already taken are first moved to a temporary name
        for (IModelDifferenceItem d : columnNameDiffs) {

            // Example swap with a renamed to b and b renamed to a: both new names exist, so the
            // first pass emits CHANGE a to TEMPORARY_b and b to TEMPORARY_a, and the second pass
            // moves TEMPORARY_b to b and TEMPORARY_a to a.
            String newColumnName = (String) (isSource ? d.getTargetModel() : d.getSourceModel());
            String changedColumnName = (String) (isSource ? d.getSourceModel() : d.getTargetModel());

            for (IMySqlColumn c : modifiedTable.getColumns()) {
                if (c.getName().equals(newColumnName)) {
                    String temporaryName = new StringBuilder("TEMPORARY_").append(newColumnName).toString();
                    tempCols.put(changedColumnName, temporaryName);
                    IMySqlColumn newColumn = (IMySqlColumn) (isSource ? d.getSourceStructureObject(DatabaseObjectType.COLUMN)
                            : d.getTargetStructureObject(DatabaseObjectType.COLUMN));
                    // The definition is generated under the column's current name, and only the
                    // first occurrence of that script-quoted name is swapped for the temporary
                    // name; Pattern.quote and Matcher.quoteReplacement keep the names literal in
                    // the regex call.
                    newColumn = findChangedColumn(isSource, columnDiffs, newColumn, modifiedTable).get();
                    script.append(String.format("ALTER TABLE %1$s CHANGE COLUMN %2$s %3$s;",
                            getTableName(modelDiff.getCompareSettings(), table),
                            MySqlTextHelper.getInstance().makeScriptName(changedColumnName),
                            generateColumnScript(modelDiff.getCompareSettings(), newColumn, isSource ? tgtSettings : srcSettings)
                                    .replaceFirst(Pattern.quote(MySqlTextHelper.getInstance().makeScriptName(changedColumnName)),
                                            Matcher.quoteReplacement(MySqlTextHelper.getInstance().makeScriptName(temporaryName)))));
                    script.append(Str.NEW_LINE);
                }
            }

        }

        // The second pass renames every column from either its temporary name or its original name
        // to the final name.
        for (IModelDifferenceItem d : columnNameDiffs) {

            String changedColumnName = (String) (isSource ? d.getSourceModel() : d.getTargetModel());
            String newColumnName = (String) (isSource ? d.getTargetModel() : d.getSourceModel());
            IMySqlColumn newCol = (IMySqlColumn) (isSource ? d.getSourceStructureObject(DatabaseObjectType.COLUMN)
                    : d.getTargetStructureObject(DatabaseObjectType.COLUMN));
            // Falls back to the item's own column when the modified table has no column under that
            // name.
            newCol = findChangedColumn(isSource, columnDiffs, newCol, modifiedTable).orElse(newCol);

            script.append(String.format("ALTER TABLE %1$s CHANGE COLUMN %2$s %3$s;",
                    getTableName(modelDiff.getCompareSettings(), table),
                    MySqlTextHelper.getInstance().makeScriptName(tempCols.containsKey(changedColumnName) ? tempCols.get(changedColumnName) : changedColumnName),
                    generateColumnScript(modelDiff.getCompareSettings(), newCol, isSource ? tgtSettings : srcSettings)
                            .replaceFirst(Pattern.quote(MySqlTextHelper.getInstance().makeScriptName(changedColumnName)),
                                    Matcher.quoteReplacement(MySqlTextHelper.getInstance().makeScriptName(newColumnName)))));
            script.append(Str.NEW_LINE);
        }
    }

    /**
     * Collects all ALTER_TABLE option items into one ALTER TABLE statement with the desired-side
     * values. Some options write a reset value when the desired value is null, such as 0, DEFAULT,
     * N, "" or an empty quoted literal. Others write nothing in that case. The statement is
     * emitted only when at least one option produced text.
     */
    private void generateTableOptionChanges(IModelDifference modelDiff, boolean isSource,
            StringBuilder script, IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs) {
        List<IModelDifferenceItem> alterTableDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.ALTER_TABLE) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        if (!alterTableDiffs.isEmpty()) {
            StringBuilder alters = new StringBuilder();
            alters.append(String.format("ALTER TABLE %1$s ", getTableName(modelDiff.getCompareSettings(), table)));
            boolean altersGenerated = false;
            // A working copy of the table's current union list, edited by TABLE_UNION items and
            // compared with the original afterwards.
            List<String> unions = new ArrayList<>();
            if (table.getTableOptions().getUnions() != null) {
                unions.addAll(table.getTableOptions().getUnions());
            }
            for (IModelDifferenceItem d : alterTableDiffs) {
                // The desired side is the opposite of isSource; every option clause writes this
                // value.
                Object model = isSource ? d.getTargetModel() : d.getSourceModel();
                switch (d.getDifferenceType()) {
                case TABLE_AUTO_INCREMENT:
                    if (model != null) {
                        alters.append("AUTO_INCREMENT ");
                        alters.append(model);
                        altersGenerated = true;
                    }
                    break;
                case TABLE_AVG_ROW_LENGTH:
                    if (model != null) {
                        alters.append("AVG_ROW_LENGTH ");
                        alters.append(model);
                        altersGenerated = true;
                    }
                    break;
                case TABLE_CHARSET:
                    if (model != null) {
                        alters.append("CHARACTER SET ");
                        alters.append(model);
                        altersGenerated = true;
                    }
                    break;
                case TABLE_CHECKSUM:
                    // Checksum, delay-key-write, key block size and the row limits fall back to 0
                    // when the desired value is null, so the option is still reset.
                    alters.append("CHECKSUM ");
                    alters.append(model == null ? "0" : model);
                    altersGenerated = true;
                    break;
                case TABLE_COLLATION:
                    if (model != null) {
                        alters.append("COLLATE ");
                        alters.append(MySqlTextHelper.getInstance().makeQuotedLiteral(model.toString()));
                        altersGenerated = true;
                    }
                    break;
                case TABLE_COMMENT:
                    alters.append("COMMENT ");
                    // A null comment becomes an empty quoted literal, which clears the comment
                    // instead of leaving the old text.
                    alters.append(MySqlTextHelper.getInstance().makeQuotedLiteral((model == null ? "" : model.toString())));
                    altersGenerated = true;
                    break;
                case TABLE_COMPRESSION:
                    alters.append("COMPRESSION ");
                    alters.append(model == null ? "\"\"" : model);
                    altersGenerated = true;
                    break;
                case TABLE_CONNECTION:
                    alters.append("CONNECTION ");
                    alters.append(MySqlTextHelper.getInstance().makeQuotedLiteral((model == null ? "" : model.toString())));
                    altersGenerated = true;
                    break;
                case TABLE_DATA_DIRECTORY:
                    if (model != null) {
                        alters.append("DATA DIRECTORY ");
                        alters.append(MySqlTextHelper.getInstance().makeQuotedLiteral(model.toString()));
                        altersGenerated = true;
                    }
                    break;
                case TABLE_DELAY_KEY_WRITE:
                    alters.append("DELAY_KEY_WRITE ");
                    alters.append(model == null ? "0" : model);
                    altersGenerated = true;
                    break;
                case TABLE_ENCRYPTION:
                    alters.append("ENCRYPTION ");
                    alters.append(model == null ? "N" : model);
                    altersGenerated = true;
                    break;
                case TABLE_ENGINE:
                    if (model != null) {
                        alters.append("ENGINE ");
                        // Engine and row format values are wrapper objects, and their enum form is
                        // what goes into the script.
                        alters.append(((EnumWrapper) model).getEnum());
                        altersGenerated = true;
                    }
                    break;
                case TABLE_INDEX_DIRECTORY:
                    if (model != null) {
                        alters.append("INDEX DIRECTORY ");
                        alters.append(MySqlTextHelper.getInstance().makeQuotedLiteral(model.toString()));
                        altersGenerated = true;
                    }
                    break;
                case TABLE_INSERT_METHOD:
                    if (model != null) {
                        alters.append("INSERT_METHOD ");
                        alters.append(model);
                        altersGenerated = true;
                    }
                    break;
                case TABLE_KEY_BLOCK_SIZE:
                    alters.append("KEY_BLOCK_SIZE ");
                    alters.append(model == null ? "0" : model);
                    altersGenerated = true;
                    break;
                case TABLE_MAX_ROW:
                    alters.append("MAX_ROWS ");
                    alters.append(model == null ? "0" : model);
                    altersGenerated = true;
                    break;
                case TABLE_MIN_ROW:
                    alters.append("MIN_ROWS ");
                    alters.append(model == null ? "0" : model);
                    altersGenerated = true;
                    break;
                case TABLE_PACK_KEYS:
                    alters.append("PACK_KEYS ");
                    alters.append(model == null ? "DEFAULT" : model);
                    altersGenerated = true;
                    break;
                case TABLE_PASSWORD:
                    if (model != null) {
                        alters.append("PASSWORD ");
                        alters.append(MySqlTextHelper.getInstance().makeQuotedLiteral(model.toString()));
                        altersGenerated = true;
                    }
                    break;
                case TABLE_ROW_FORMAT:
                    if (model != null) {
                        alters.append("ROW_FORMAT ");
                        alters.append(((MySqlRowFormat) model).getEnum());
                        altersGenerated = true;
                    }
                    break;
                case TABLE_STATS_AUTO_RECALC:
                    alters.append("STATS_AUTO_RECALC ");
                    alters.append(model == null ? "DEFAULT" : model);
                    altersGenerated = true;
                    break;
                case TABLE_STATS_PERSISTENT:
                    alters.append("STATS_PERSISTENT ");
                    alters.append(model == null ? "DEFAULT" : model);
                    altersGenerated = true;
                    break;
                case TABLE_STATS_SAMPLE_PAGES:
                    alters.append("STATS_SAMPLE_PAGES ");
                    alters.append(model == null ? "DEFAULT" : model);
                    altersGenerated = true;
                    break;
                case TABLE_TABLESPACE:
                    if (model != null) {
                        alters.append("TABLESPACE ");
                        alters.append(model);
                        altersGenerated = true;
                    }
                    break;
                case TABLE_TABLESPACE_STORAGE:
                    if (model != null) {
                        alters.append("STORAGE ");
                        alters.append(model);
                        altersGenerated = true;
                    }
                    break;
                case TABLE_UNION:
                    // Each TABLE_UNION item names one member table. The changed-side name is
                    // looked up in the working list, then removed when the desired value is null,
                    // replaced when found, or appended when not found.
                    int index = unions.indexOf(isSource ? d.getSourceModel() : d.getTargetModel());
                    if (model == null) {
                        unions.remove(index);
                    } else {
                        if (index >= 0) {
                            unions.set(index, model.toString());
                        } else {
                            unions.add(model.toString());
                        }
                    }
                    // Union edits count as generated even though the clause itself is only written
                    // after the loop, and only if the list really changed.
                    altersGenerated = true;
                    break;
                case TABLE_UNION_CLAUSE:
                    if (model != null) {
                        // TABLE_UNION_CLAUSE replaces the whole list. Each member is written
                        // through makeScriptName and followed by ", ", and the last separator is
                        // then replaced by the closing parenthesis.
                        alters.append("UNION (");
                        for (String union : (List<String>) model) {
                            alters.append(MySqlTextHelper.getInstance().makeScriptName(union));
                            alters.append(", ");
                        }
                        alters.replace(alters.length() - 2, alters.length(), ")");
                        altersGenerated = true;
                    }
                    break;
                default:
                    break;
                }
                // A space follows every item, including items that wrote nothing, so the option
                // clauses stay separated.
                alters.append(" ");
            }
            // The rebuilt union list is written only when it is non-empty and differs from the
            // table's original list. Example: [t1, t2] with t2 renamed to t3 gives UNION (t1, t3).
            if (!unions.isEmpty() && !unions.equals(table.getTableOptions().getUnions())) {
                alters.append("UNION (");

                for (String union : unions) {
                    alters.append(MySqlTextHelper.getInstance().makeScriptName(union));
                    alters.append(", ");
                }

                alters.replace(alters.length() - 2, alters.length(), ")");
            }
            alters.append(";");
            alters.append(Str.NEW_LINE);
            // When no item produced text, the statement built so far is discarded.
            if (altersGenerated) {
                script.append(alters);
            }
        }
    }

    /**
     * Emits MODIFY COLUMN for columns whose definition changed and that are not renamed, because a
     * renamed column already received its full definition from the CHANGE COLUMN in
     * generateColumnNameChanges.
     */
    private void generateColumnDefinitonChanges(IModelDifference modelDiff, boolean isSource, StringBuilder script,
            IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            List<IModelDifferenceItem> columnNameDiffs, Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> columnDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.MODIFY_COLUMN) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // Renamed columns are tracked by identity, matching the structure objects recorded for
        // affectedColumns below.
        IdentityHashMap<IMySqlColumn, Void> renamedColumns = new IdentityHashMap<>();
        for (IModelDifferenceItem d : columnNameDiffs) {
            renamedColumns.put((IMySqlColumn) (isSource ? d.getSourceStructureObject(DatabaseObjectType.COLUMN)
                    : d.getTargetStructureObject(DatabaseObjectType.COLUMN)), null);
        }

        IdentityHashMap<IMySqlColumn, Void> affectedColumns = new IdentityHashMap<>();

        // Items that enable auto-increment are dropped here too, so the new definition omits it
        // until generateCreateAutoincrementChanges adds it at the end.
        columnDiffs = columnDiffs.stream()
                .filter((d1) -> {
                    if (d1.getDifferenceType() == DifferenceType.COLUMN_AUTO_INCREMENT) {
                        if ((isSource && d1.getSourceModel().equals(true))
                                || (!isSource && d1.getTargetModel().equals(true))) {
                            return true;
                        }
                        return false;
                    }
                    return true;
                })
                .collect(Collectors.toList());
        IMySqlTable modifiedTable = MySqlChangeTableModelApplicator.getChangedTable(columnDiffs, table, isSource);
        for (IModelDifferenceItem d : columnDiffs) {
            affectedColumns.put(
                    (IMySqlColumn) (isSource ? d.getSourceStructureObject(DatabaseObjectType.COLUMN)
                            : d.getTargetStructureObject(DatabaseObjectType.COLUMN)),
                    null);
        }
        // Renamed columns are removed only after every affected column has been collected, so a
        // column with both a rename and a definition change is left out.
        renamedColumns.forEach((c, v) -> affectedColumns.remove(c));

        for (IMySqlColumn c : affectedColumns.keySet()) {
            // The definition comes from the modified table, using the changed side's settings.
            findChangedColumn(isSource, columnDiffs, c, modifiedTable).ifPresent((col) -> {
                script.append(String.format("ALTER TABLE %1$s MODIFY COLUMN %2$s;",
                        getTableName(modelDiff.getCompareSettings(), modifiedTable),
                        generateColumnScript(modelDiff.getCompareSettings(), col, isSource ? srcSettings : tgtSettings)));
                script.append(Str.NEW_LINE);
            });

        }
    }

    /**
     * Returns the items whose sync type is RENAME_COLUMN, in their original order.
     */
    private List<IModelDifferenceItem> getColumnNameDiffs(List<IModelDifferenceItem> preFilteredDiffs) {
        List<IModelDifferenceItem> columnNameDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.RENAME_COLUMN) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        return columnNameDiffs;
    }

    /**
     * Handles ALTER_TABLE_ADD_DROP_COLUMN items. Added columns go into script with a position
     * clause, and dropped columns go into dropColScript, which is joined after all additions and
     * modifications.
     */
    private void generateColumnChanges(IModelDifference modelDiff, boolean isSource, StringBuilder script,
            StringBuilder dropColScript, IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> columnDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.ALTER_TABLE_ADD_DROP_COLUMN) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        List<IModelDifferenceItem> changeColumnDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if ((changeType == ChangeType.RENAME_COLUMN || changeType == ChangeType.ALTER_TABLE_ADD_DROP_COLUMN)) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        for (IModelDifferenceItem columnDiff : columnDiffs) {
            IMySqlColumn changedModel = isSource ? (IMySqlColumn) columnDiff.getSourceModel() : (IMySqlColumn) columnDiff.getTargetModel();
            IMySqlColumn otherModel = isSource ? (IMySqlColumn) columnDiff.getTargetModel() : (IMySqlColumn) columnDiff.getSourceModel();
            if (changedModel == null) {
                // A copy of srcSettings with the auto-increment clause switched off is used,
                // because a new column gets AUTO_INCREMENT only in the final MODIFY once its key
                // exists.
                Map<GeneratorSettingsConstants, Object> genSettings = new HashMap<>(srcSettings);
                genSettings.put(GeneratorSettingsConstants.GENERATE_AUTOINCREMENT_CLAUSE, Boolean.FALSE);
                script.append(String.format("ALTER TABLE %1$s ADD COLUMN %2$s%3$s;",
                        getTableName(modelDiff.getCompareSettings(), table),
                        generateColumnScript(modelDiff.getCompareSettings(), otherModel, genSettings),
                        getPositionClause(modelDiff, isSource, otherModel, changeColumnDiffs)));
                script.append(Str.NEW_LINE);
            } else {
                dropColScript.append(String.format("ALTER TABLE %1$s DROP COLUMN %2$s;",
                        getTableName(modelDiff.getCompareSettings(), table),
                        MySqlTextHelper.getInstance().makeScriptName(changedModel.getName())));
                dropColScript.append(Str.NEW_LINE);
            }
        }
    }

    /**
     * Builds the placement for an added column from the desired table's column order. STRICT
     * column matching gets no clause. If the column is first it gets FIRST. Otherwise it gets
     * AFTER with the preceding column, unless that column's ordinal position plus one is not below
     * the column count.
     */
    private String getPositionClause(IModelDifference modelDiff, boolean isSource,
            IMySqlColumn otherModel, List<IModelDifferenceItem> changeColumnDiffs) {
        if (modelDiff.getCompareSettings().getColumnMatching() == CompareSettings.ColumnMatching.STRICT) {
            return "";
        }
        Collection<IMySqlColumn> columns = isSource ? ((IMySqlTable) modelDiff.getTargetModel()).getColumns()
                : ((IMySqlTable) modelDiff.getSourceModel()).getColumns();

        IMySqlColumn prevColumn = null;
        // Walks the desired columns by identity until the added column is reached; prevColumn then
        // holds its predecessor, or the last column if the added one is not in the list.
        for (IMySqlColumn col : columns) {
            if (col == otherModel) {
                break;
            }
            prevColumn = col;
        }

        String positionClause = "";
        if (prevColumn == null) {
            positionClause = " FIRST";
        } else {
            // Example: with three columns, a predecessor at ordinal 1 gives 1 + 1 < 3 and produces
            // AFTER; a predecessor at ordinal 2 produces no clause, so MySQL appends the column at
            // the end.
            if ((prevColumn.getOrdinalPosition() + 1) < columns.size()) {
                positionClause = new StringBuilder(" AFTER ").append(MySqlTextHelper.getInstance().makeScriptName(prevColumn.getName())).toString();
            }
        }
        return positionClause;
    }

    /**
     * Handles ALTER_TABLE_ADD_DROP_CONSTRAINT items. Creation and re-creation ADDs use the desired
     * constraint with the desired side's settings, and drops of the existing constraint go into
     * dropConScript so they precede the ADDs.
     */
    private void generateConstraintChanges(IModelDifference modelDiff, boolean isSource, StringBuilder script,
            StringBuilder dropConScript, IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> constraintDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.ALTER_TABLE_ADD_DROP_CONSTRAINT) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        for (IModelDifferenceItem constraintDiff : constraintDiffs) {
            IMySqlConstraint changedModel = isSource ? (IMySqlConstraint) constraintDiff.getSourceModel() : (IMySqlConstraint) constraintDiff.getTargetModel();
            IMySqlConstraint otherModel = isSource ? (IMySqlConstraint) constraintDiff.getTargetModel() : (IMySqlConstraint) constraintDiff.getSourceModel();
            if (changedModel == null) {
                script.append(String.format("ALTER TABLE %1$s ADD %2$s;",
                        getTableName(modelDiff.getCompareSettings(), table),
                        generateConstraintScript(modelDiff.getCompareSettings(), otherModel, table, isSource ? tgtSettings : srcSettings)));
                script.append(Str.NEW_LINE);
            } else {
                generateConstraintDrop(dropConScript,
                        table,
                        changedModel,
                        modelDiff.getCompareSettings());
                script.append(Str.NEW_LINE);
                if (otherModel != null) {
                    script.append(String.format("ALTER TABLE %1$s ADD %2$s;",
                            getTableName(modelDiff.getCompareSettings(), table),
                            generateConstraintScript(modelDiff.getCompareSettings(), otherModel, table, isSource ? tgtSettings : srcSettings)));
                }
            }
        }
    }

    /**
     * Builds the index clause. A ValueMissingException is printed and yields an empty string,
     * which callers embed as it is.
     */
    private String generateIndexScript(CompareSettings compareSettings, IMySqlIndex index, IMySqlTable table, Map<GeneratorSettingsConstants, Object> settings) {
        try {
            return MySqlIndexClauseGenerator.getInstance().getScript(index, settings).getScript();
        } catch (ValueMissingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Delegates to MySqlDropConstraintGenerator with the table's qualified name.
     */
    private void generateConstraintDrop(StringBuilder script, IMySqlTable table, IMySqlConstraint changedModel, CompareSettings settings) {
        MySqlDropConstraintGenerator.addDropScript(script, changedModel, getTableName(settings, table));
    }

    /**
     * Builds the constraint clause; a missing value is printed and yields an empty string.
     */
    private String generateConstraintScript(CompareSettings compareSettings, IMySqlConstraint constraint, IMySqlTable table, Map<GeneratorSettingsConstants, Object> settings) {
        try {
            return MySqlConstraintClauseGenerator.getInstance().getScript(constraint, settings).getScript();
        } catch (ValueMissingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a full column definition, starting with the script-quoted column name that the rename
     * pass replaces; a missing value yields an empty string.
     */
    private String generateColumnScript(CompareSettings compareSettings, IMySqlColumn column,
            Map<GeneratorSettingsConstants, Object> settings) {
        try {
            return TableColumnClauseGenerator.getInstance().getScript(column, settings).getScript();
        } catch (ValueMissingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Handles ALTER_TABLE_PARTITION items. A null desired partitioning emits REMOVE PARTITIONING,
     * and otherwise the desired partition clause is emitted with the desired side's settings.
     */
    private void generateTablePartitionChanges(IModelDifference modelDiff, boolean isSource,
            StringBuilder script, IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> partitionDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.ALTER_TABLE_PARTITION) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        for (IModelDifferenceItem partitionDiff : partitionDiffs) {
            IMySqlPartition otherModel = isSource ? (IMySqlPartition) partitionDiff.getTargetModel() : (IMySqlPartition) partitionDiff.getSourceModel();
            if (otherModel == null) {
                script.append(String.format("ALTER TABLE %1$s REMOVE PARTITIONING;",
                        getTableName(modelDiff.getCompareSettings(), table)));
            } else {
                script.append(String.format("ALTER TABLE %1$s %2$s;",
                        getTableName(modelDiff.getCompareSettings(), table),
                        generatePartitionScript(modelDiff.getCompareSettings(), otherModel, isSource ? tgtSettings : srcSettings)));
            }
            script.append(Str.NEW_LINE);
        }
    }

    /**
     * Applies ALTER_TABLE_MODIFY_PARTITION items to the table and emits one ALTER with the
     * modified table's whole partition clause. This happens only when the table already has
     * partitions and at least one such item exists.
     */
    private void generateTablePartitionDefinitonChanges(IModelDifference modelDiff, boolean isSource,
            StringBuilder script, IMySqlTable table, List<IModelDifferenceItem> preFilteredDiffs,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> partitionDiffs = preFilteredDiffs.stream().filter(item -> {
            ChangeType changeType = ChangeTypeProvider.getInstance().getSyncType(item.getDifferenceType());
            if (changeType == ChangeType.ALTER_TABLE_MODIFY_PARTITION) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        IMySqlTable modifiedTable = MySqlChangeTableModelApplicator.getChangedTable(partitionDiffs, table, isSource);

        if (table != null && table.getPartitions() != null && !partitionDiffs.isEmpty()) {
            script.append(String.format("ALTER TABLE %1$s %2$s;",
                    getTableName(modelDiff.getCompareSettings(), table),
                    generatePartitionScript(modelDiff.getCompareSettings(), modifiedTable.getPartitions(), isSource ? srcSettings : tgtSettings)));
            script.append(Str.NEW_LINE);
        }
    }

    /**
     * Builds the partition options clause; a missing value is printed and yields an empty string.
     */
    private String generatePartitionScript(CompareSettings compareSettings, IMySqlPartition partition,
            Map<GeneratorSettingsConstants, Object> settings) {
        try {
            return MySqlTablePartitionOptionsGenerator.getInstance().getScript(partition, settings).getScript();
        } catch (ValueMissingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Quotes the table name through makeScriptName and, unless the compare settings ignore
     * containers, prefixes it with the quoted container name and a dot, so a table orders in
     * schema shop becomes shop.orders with each part quoted.
     */
    private String getTableName(CompareSettings settings, IMySqlTable table) {
        String tableName = MySqlTextHelper.getInstance().makeScriptName(table.getName());
        String parentName = MySqlTextHelper.getInstance().makeScriptName(table.getContainer().getName());
        return settings.getIgnoreContainer() ? tableName : new StringBuilder(String.valueOf(parentName)).append(".").append(tableName).toString();
    }

}
