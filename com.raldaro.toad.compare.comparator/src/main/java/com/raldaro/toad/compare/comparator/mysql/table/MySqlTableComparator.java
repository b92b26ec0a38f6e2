/*
 * Compares two MySQL tables and records every difference in the shared modelDifference. After
 * checkModels accepts the pair, it builds table-scoped copies of the structure maps with the table
 * pair under TABLE. It runs the inherited object comparison with those maps, then compares the
 * temporary flag, the columns and the table options. Constraints and indexes follow, and
 * partitions come last unless they are ignored. The compare settings in modelDifference choose the
 * column-matching rule and whether partitions are compared at all.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.MySqlDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.common.type.ColumnComparator;
import com.raldaro.toad.compare.comparator.mysql.index.MySqlIndexComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reached through the synchronized lazy getInstance, so callers share one comparator.
 */
public class MySqlTableComparator extends MySqlDbObjectComparator<IMySqlTable> {

    private static MySqlTableComparator instance;

    public static synchronized MySqlTableComparator getInstance() {
        if (instance == null) {
            instance = new MySqlTableComparator();
        }
        return instance;
    }

    protected MySqlConstraintsComparator getConstraintsComparator() {
        return MySqlConstraintsComparator.getInstance();
    }

    @Override
    public void searchForModelDifferences(IMySqlTable source, IMySqlTable target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> oldSourceStructure,
            Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // Runs against the caller's maps, before the table entry exists; on false the method
        // returns without building anything.
        if (!checkModels(source, target, modelDifference, DifferenceType.TABLE, oldSourceStructure, oldTargetStructure)) {
            return;
        }

        // EnumMap copies keep the caller's maps unchanged while the TABLE entry is added for
        // nested comparators.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
        sourceStructure.putAll(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
        targetStructure.putAll(oldTargetStructure);

        sourceStructure.put(DatabaseObjectType.TABLE, source);
        targetStructure.put(DatabaseObjectType.TABLE, target);

        // The inherited comparison receives the maps that already hold the table pair.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);

        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        dHelper.getBooleanDifference(source.isTemporary(), target.isTemporary(), modelDifference, DifferenceType.TABLE_TEMPORARY,
                sourceStructure, targetStructure);

        // A null setting falls back to SIMILAR_NAME, so the switch never gets a null enum, which
        // would throw a NullPointerException.
        CompareSettings.ColumnMatching columnMatching = modelDifference.getCompareSettings().getColumnMatching() == null
                ? CompareSettings.ColumnMatching.SIMILAR_NAME : modelDifference.getCompareSettings().getColumnMatching();
        switch (columnMatching) {
        case STRICT:
            // STRICT uses the strict list routine, which takes no DifferenceType and no flag.
            ListComparator.getInstance().getListDifferencesStrict(source.getColumns(), target.getColumns(),
                    ColumnComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
            break;
        case SIMILAR_NAME:
            // SIMILAR_NAME and SAME_NAME call the same routine and differ only in the final flag:
            // false here, true below.
            ListComparator.getInstance().getListDifferences(source.getColumns(), target.getColumns(), ColumnComparator.getInstance(),
                    modelDifference, DifferenceType.COLUMN, sourceStructure, targetStructure, false);
            break;
        case SAME_NAME:
            ListComparator.getInstance().getListDifferences(source.getColumns(), target.getColumns(), ColumnComparator.getInstance(),
                    modelDifference, DifferenceType.COLUMN, sourceStructure, targetStructure, true);
            break;
        }

        // Table options are compared with the table-scoped maps whatever the column-matching rule.
        MySqlTableOptionsComparator.getInstance().searchForModelDifferences(source.getTableOptions(), target.getTableOptions(),
                modelDifference, sourceStructure, targetStructure);

        // Constraints always use the false flag, independent of the column-matching setting.
        ListComparator.getInstance().getListDifferences(source.getConstraints(), target.getConstraints(),
                MySqlConstraintsComparator.getInstance(), modelDifference, DifferenceType.CONSTRAINT, sourceStructure, targetStructure,
                false);
        // Indexes are turned into IContainedObject arrays because the object-list routine takes
        // arrays, and the comparator is passed through a raw IComparator cast.
        IContainedObject[] srcIdx = source.getIndexes().toArray(new IContainedObject[0]);
        IContainedObject[] tgtIdx = target.getIndexes().toArray(new IContainedObject[0]);
        ListComparator.getInstance().getIObjectListDifferences(srcIdx, tgtIdx, (IComparator) MySqlIndexComparator.getInstance(), modelDifference,
                sourceStructure, targetStructure);

        // With ignorePartitions set, partition and subpartition differences are never looked for.
        if (!modelDifference.getCompareSettings().getIgnorePartitions()) {
            MySqlPartitionComparator.getInstance().searchForModelDifferences(source.getPartitions(), target.getPartitions(),
                    modelDifference, sourceStructure, targetStructure);
        }
    }
}
