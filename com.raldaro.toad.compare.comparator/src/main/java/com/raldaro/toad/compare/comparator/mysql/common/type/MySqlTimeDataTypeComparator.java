/*
 * Compares two time column types, and the only property it checks is the fractional seconds
 * precision from getFsp. That check runs only when checkModels accepts the pair and the containers
 * of both the source and the target model of the IModelDifference are IMySql56Container. If either
 * side's container is some other type, fsp values such as 3 and 6 are never compared, and nothing
 * is added beyond what checkModels may record.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTimeDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.database.IMySql56Container;

import java.util.Map;

/**
 * @see {@link ModelClauseComparator}
 *
 */
public class MySqlTimeDataTypeComparator extends ModelClauseComparator<IMySqlTimeDataType> {

    private static MySqlTimeDataTypeComparator instance = null;

    /**
     * Get single instance Of MySqlTimeDataTypeComparator against disposable instances.
     *
     * @return the single instance
     */
    public synchronized static MySqlTimeDataTypeComparator getInstance() {
        // Lazily built under the method's lock so that one instance is shared.
        if (instance == null) {
            instance = new MySqlTimeDataTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlTimeDataType source, IMySqlTimeDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        // Type names are not compared in this method; the gate uses the general COLUMN_DATA_TYPE
        // kind.
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure,
                targetStructure)) {
            return;
        }

        // fractional seconds precision is compared only between MySQL 5.6 containers
        if ((modelDifference.getSourceModel().getContainer() instanceof IMySql56Container)
                && (modelDifference.getTargetModel().getContainer() instanceof IMySql56Container)) {
            DifferenceHelper dHelper = DifferenceHelper.getInstance();
            dHelper.getBigDecimalDifference(source.getFsp(), target.getFsp(), modelDifference,
                    DifferenceType.COLUMN_DATA_TYPE_FSP, sourceStructure, targetStructure);

        }

    }

}
