/*
 * Flags a data type change between a source and target column type by comparing only the type
 * names, case-sensitively. When the names differ, it records one COLUMN_DATA_TYPE item and the
 * source and target pair. A single shared instance comes from getInstance, and
 * searchForModelDifferences does all the work, writing into the IModelDifference it is given.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Map;

public class MySqlDataTypeComparator extends ModelClauseComparator<IMySqlDataType> {

    private static MySqlDataTypeComparator instance = null;

    /**
     * Get single instance Of MySqlDataTypeComparator against disposable instances.
     *
     * @return the single instance
     */
    public synchronized static MySqlDataTypeComparator getInstance() {
        // getInstance is synchronized, so two callers cannot both see null here and build two
        // instances.
        if (instance == null) {
            instance = new MySqlDataTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlDataType source, IMySqlDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure,
                targetStructure)) {
            return;
        }

        // String.equals is case-sensitive, so "int" against "INT" counts as a change, and the
        // source name must be non-null because equals is called on it.
        if (!source.getName().equals(target.getName())) {
            ModelDifferenceItem item = new ModelDifferenceItem(source, target, modelDifference,
                    DifferenceType.COLUMN_DATA_TYPE);
            modelDifference.addDifference(item);
            modelDifference.addAttributesPair(new Tuples.Pair(source, target));
            item.setSourceStructureObject(sourceStructure);
            item.setTargetStructureObject(targetStructure);
        }
    }

}
