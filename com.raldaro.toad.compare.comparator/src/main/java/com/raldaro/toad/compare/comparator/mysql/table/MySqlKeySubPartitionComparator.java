/*
 * Compares the key subpartitioning of two MySQL tables: the subpartition column list and the
 * algorithm value. It follows MySqlKeyPartitionComparator but uses
 * MySqlSubPartitionColumnNameComparator, the SUBPARTITION difference types and a
 * TABLE_SUBPARTITIONING gate. It compares no LINEAR flag or count.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeySubPartition;

import java.util.Map;

public class MySqlKeySubPartitionComparator extends ModelClauseComparator<MySqlKeySubPartition> {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlKeySubPartitionComparator instance = null;

    public MySqlKeySubPartitionComparator() {
        super();
    }

    public static synchronized MySqlKeySubPartitionComparator getInstance() {
        if (instance == null) {
            instance = new MySqlKeySubPartitionComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(MySqlKeySubPartition source, MySqlKeySubPartition target,
        IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
        Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false for TABLE_SUBPARTITIONING, neither the column list nor
        // the algorithm is compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.TABLE_SUBPARTITIONING, sourceStructure,
            targetStructure)) {
            return;
        }
        final DifferenceHelper dHelper = DifferenceHelper.getInstance();
        // Column lists go through the general getListDifferences with SUBPARTITION_COLUMNS and a
        // final false argument, as the partition-level key comparator does.
        ListComparator.getInstance().getListDifferences(source.getColumnList(), target.getColumnList(),
            MySqlSubPartitionColumnNameComparator.getInstance(), modelDifference, DifferenceType.SUBPARTITION_COLUMNS,
            sourceStructure, targetStructure, false);
        // The algorithm is passed to getBigDecimalDifference, the same helper the partition
        // comparators use for counts, under SUBPARTITION_ALGORITHM_TYPE.
        dHelper.getBigDecimalDifference(source.getAlgorithm(), target.getAlgorithm(), modelDifference,
            DifferenceType.SUBPARTITION_ALGORITHM_TYPE, sourceStructure, targetStructure);
    }
}
