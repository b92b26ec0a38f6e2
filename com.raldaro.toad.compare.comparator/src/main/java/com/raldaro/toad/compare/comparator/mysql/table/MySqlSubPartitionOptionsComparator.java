/*
 * Compares the subpartitioning options of two MySQL table partitions: the linear flag and the
 * subpartition count, then the settings of the subpartitioning kind. The kind is chosen by runtime
 * class, and the work is handed to the hash or key subpartition comparator singleton. When
 * checkInstance accepts neither class, one SUBPARTITION_OPTIONS difference is recorded against the
 * enclosing table partitions taken from the structure maps. Unlike the definition comparator, it
 * uses the caller's maps as they are and adds no entry of its own.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashSubPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeySubPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionOptions;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Map;

public class MySqlSubPartitionOptionsComparator extends ModelClauseComparator<MySqlSubPartitionOptions> {

    private static MySqlSubPartitionOptionsComparator instance;

    public static synchronized MySqlSubPartitionOptionsComparator getInstance() {
        if (instance == null) {
            instance = new MySqlSubPartitionOptionsComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(MySqlSubPartitionOptions source, MySqlSubPartitionOptions target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        // If checkModels returns false, nothing else is compared, including the kind dispatch.
        if (!checkModels(source, target, modelDifference, DifferenceType.SUBPARTITION_OPTIONS, sourceStructure, targetStructure)) {
            return;
        }
        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        // The linear flag and the count are compared before dispatch, so they are reported
        // whatever the kind of the two sides.
        dHelper.getBooleanDifference(source.isLinear(), target.isLinear(), modelDifference,
                DifferenceType.SUBPARTITION_LINEAR, sourceStructure, targetStructure);
        dHelper.getBigDecimalDifference(source.getPartitionNumber(), target.getPartitionNumber(), modelDifference,
                DifferenceType.SUBPARTITION_COUNT, sourceStructure, targetStructure);


        // The hash check is made first, so the key branch is tried only when checkInstance rejects
        // the hash class.
        if (checkInstance(source, target, MySqlHashSubPartition.class, modelDifference, sourceStructure, targetStructure)) {
            MySqlHashSubPartitionComparator.getInstance().searchForModelDifferences((MySqlHashSubPartition) source,
                    (MySqlHashSubPartition) target, modelDifference, null, null);
        } else if (checkInstance(source, target, MySqlKeySubPartition.class, modelDifference, sourceStructure, targetStructure)) {
            MySqlKeySubPartitionComparator.getInstance().searchForModelDifferences((MySqlKeySubPartition) source,
                    (MySqlKeySubPartition) target, modelDifference, null, null);
        } else {
            // The difference is attached to the TABLE_PARTITION entries of the structure maps, not
            // to the options objects, so the whole enclosing partition is marked; a missing entry
            // yields null from Map.get.
            modelDifference.addDifference(new ModelDifferenceItem(sourceStructure.get(DatabaseObjectType.TABLE_PARTITION),
                    targetStructure.get(DatabaseObjectType.TABLE_PARTITION), modelDifference,
                    DifferenceType.SUBPARTITION_OPTIONS));
            // Registers the same partition pair as an attributes pair alongside the difference
            // item.
            modelDifference.addAttributesPair(new Tuples.Pair(sourceStructure.get(DatabaseObjectType.TABLE_PARTITION), targetStructure
                    .get(DatabaseObjectType.TABLE_PARTITION)));
        }
    }
}
