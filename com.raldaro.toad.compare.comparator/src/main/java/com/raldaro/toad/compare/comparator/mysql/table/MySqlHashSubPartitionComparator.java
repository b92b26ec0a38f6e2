/*
 * Compares the hash subpartitioning of two MySQL tables, which here comes down to the subpartition
 * expression alone, recorded as SUBPARTITION_EXPRESSION. The gate uses TABLE_SUBPARTITIONING, the
 * same type as the key-subpartition comparator, and the structure maps pass through unchanged.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashSubPartition;

import java.util.Map;

public class MySqlHashSubPartitionComparator extends ModelClauseComparator<MySqlHashSubPartition> {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlHashSubPartitionComparator instance = null;

    public static synchronized MySqlHashSubPartitionComparator getInstance() {
        if (instance == null) {
            instance = new MySqlHashSubPartitionComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(MySqlHashSubPartition source, MySqlHashSubPartition target,
        IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
        Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false for TABLE_SUBPARTITIONING, the expression is not
        // compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.TABLE_SUBPARTITIONING, sourceStructure,
            targetStructure)) {
            return;
        }
        final DifferenceHelper dHelper = DifferenceHelper.getInstance();
        // Unlike the partition-level hash comparator, this level compares no LINEAR flag and no
        // count.
        dHelper.getStringDifference(source.getExpression(), target.getExpression(), modelDifference,
            DifferenceType.SUBPARTITION_EXPRESSION, sourceStructure, targetStructure);
    }
}
