/*
 * Compares two real-number column types by name, length, decimals, unsigned and zerofill. Each
 * property is handed to DifferenceHelper under its own DifferenceType once checkModels accepts the
 * pair. Length is tagged as precision and decimals as scale, so for lengths 10 and 12 with
 * decimals 2 on both sides, only the precision call sees differing values. All five calls run
 * whatever the earlier ones found.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlRealDataType;

import java.util.Map;

/**
 * @see {@link ModelClauseComparator}
 *
 */
public class MySqlRealDataTypeComparator extends ModelClauseComparator<IMySqlRealDataType> {
    private static MySqlRealDataTypeComparator instance = null;

    /**
     * Get single instance Of MySqlRealDataTypeComparator against disposable instances.
     *
     * @return the single instance
     */
    public synchronized static MySqlRealDataTypeComparator getInstance() {
        // Synchronized lazy creation: the first caller builds the instance and later callers reuse
        // it.
        if (instance == null) {
            instance = new MySqlRealDataTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlRealDataType source, IMySqlRealDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        // Stops before any field comparison when checkModels returns false.
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure,
                targetStructure)) {
            return;
        }

        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_NAME, sourceStructure, targetStructure);
        // getLength is tagged COLUMN_DATA_TYPE_PRECISION here, not COLUMN_DATA_TYPE_LENGTH as in
        // the integer comparator.
        dHelper.getBigDecimalDifference(source.getLength(), target.getLength(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_PRECISION, sourceStructure, targetStructure);
        // Decimals are a separate BigDecimal value, so a scale change reaches its own call even
        // when precision matches.
        dHelper.getBigDecimalDifference(source.getDecimals(), target.getDecimals(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_SCALE, sourceStructure, targetStructure);
        dHelper.getBooleanDifference(source.isUnsigned(), target.isUnsigned(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_UNSIGNED, sourceStructure, targetStructure);
        dHelper.getBooleanDifference(source.isZeroFill(), target.isZeroFill(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_ZEROFILL, sourceStructure, targetStructure);
    }

}
