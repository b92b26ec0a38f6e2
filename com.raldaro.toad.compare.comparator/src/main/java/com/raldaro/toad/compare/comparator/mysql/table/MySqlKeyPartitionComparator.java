/*
 * Compares the key partitioning of two MySQL tables: the partitioning column list, the LINEAR flag
 * and the partition count. The column list goes through ListComparator's general
 * getListDifferences with MySqlPartitionColumnNameComparator as the element comparator and
 * PARTITION_COLUMNS as the list's difference type. The two single values use DifferenceHelper, and
 * the structure maps pass through unchanged.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeyPartition;

import java.util.Map;

public class MySqlKeyPartitionComparator extends ModelClauseComparator<MySqlKeyPartition> {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlKeyPartitionComparator instance = null;

    public MySqlKeyPartitionComparator() {
        super();
    }

    public static synchronized MySqlKeyPartitionComparator getInstance() {
        if (instance == null) {
            instance = new MySqlKeyPartitionComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(MySqlKeyPartition source, MySqlKeyPartition target,
        IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
        Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false for TABLE_PARTITIONING, neither the columns nor the flag
        // and count are compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.TABLE_PARTITIONING, sourceStructure,
            targetStructure)) {
            return;
        }
        final DifferenceHelper dHelper = DifferenceHelper.getInstance();
        // This calls the general getListDifferences with its own DifferenceType and a final false
        // argument, not the strict variant used for constraint and routine parameter lists.
        ListComparator.getInstance().getListDifferences(source.getColumnList(), target.getColumnList(),
            MySqlPartitionColumnNameComparator.getInstance(), modelDifference, DifferenceType.PARTITION_COLUMNS,
            sourceStructure, targetStructure, false);
        // The LINEAR flag and the count are compared with the same helpers and types as in the
        // hash-partition comparator.
        dHelper.getBooleanDifference(source.isLinear(), target.isLinear(), modelDifference,
            DifferenceType.PARTITION_LINEAR, sourceStructure, targetStructure);
        dHelper.getBigDecimalDifference(source.getPartitionNumber(), target.getPartitionNumber(), modelDifference,
            DifferenceType.PARTITION_COUNT, sourceStructure, targetStructure);
    }
}
