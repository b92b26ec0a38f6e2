/*
 * Compares the hash partitioning of two MySQL tables: the partition expression, the LINEAR flag
 * and the partition count. Each is recorded under its own DifferenceType in the given
 * IModelDifference. The caller's structure maps are passed through unchanged, since no context
 * entry is added at this level.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashPartition;

import java.util.Map;

public class MySqlHashPartitionComparator extends ModelClauseComparator<MySqlHashPartition> {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlHashPartitionComparator instance = null;

    public static synchronized MySqlHashPartitionComparator getInstance() {
        if (instance == null) {
            instance = new MySqlHashPartitionComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(MySqlHashPartition source, MySqlHashPartition target,
        IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
        Map<DatabaseObjectType, IModelClause> targetStructure) {
        // The gate uses HASH_PARTITION_TYPE; when it returns false, none of the three fields is
        // compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.HASH_PARTITION_TYPE, sourceStructure,
            targetStructure)) {
            return;
        }
        final DifferenceHelper dHelper = DifferenceHelper.getInstance();
        dHelper.getStringDifference(source.getExpression(), target.getExpression(), modelDifference,
            DifferenceType.PARTITION_EXPRESSION, sourceStructure, targetStructure);
        // The LINEAR flag goes through getBooleanDifference under PARTITION_LINEAR, the same type
        // the key-partition comparator uses.
        dHelper.getBooleanDifference(source.isLinear(), target.isLinear(), modelDifference,
            DifferenceType.PARTITION_LINEAR, sourceStructure, targetStructure);
        // The count is the only value here passed to getBigDecimalDifference, under
        // PARTITION_COUNT.
        dHelper.getBigDecimalDifference(source.getPartitionNumber(), target.getPartitionNumber(), modelDifference,
            DifferenceType.PARTITION_COUNT, sourceStructure, targetStructure);
    }
}
