/*
 * Compares two integer column types field by field: name, length, the unsigned flag and the
 * zerofill flag, each under its own DifferenceType. Once checkModels lets the pair through, all
 * four checks run in turn through DifferenceHelper. A pair that differs in both length and
 * unsigned therefore reaches two separate helper calls under two separate kinds.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlIntegerDataType;

import java.util.Map;

/**
 * @see {@link ModelClauseComparator}
 *
 */
public class MySqlIntegerDataTypeComparator extends ModelClauseComparator<IMySqlIntegerDataType> {
    private static MySqlIntegerDataTypeComparator instance = null;

    /**
     * Get single instance Of MySqlIntegerDataTypeComparator against disposable instances.
     *
     * @return the single instance
     */
    public synchronized static MySqlIntegerDataTypeComparator getInstance() {
        // Lazily created under the method's lock, so at most one instance exists.
        if (instance == null) {
            instance = new MySqlIntegerDataTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlIntegerDataType source, IMySqlIntegerDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        // A false result skips every field check below.
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure,
                targetStructure)) {
            return;
        }

        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_NAME, sourceStructure, targetStructure);
        // Length is read as a BigDecimal and tagged COLUMN_DATA_TYPE_LENGTH, while the real-number
        // comparator tags the same getter as precision.
        dHelper.getBigDecimalDifference(source.getLength(), target.getLength(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_LENGTH, sourceStructure, targetStructure);
        dHelper.getBooleanDifference(source.isUnsigned(), target.isUnsigned(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_UNSIGNED, sourceStructure, targetStructure);
        // Zerofill is checked apart from unsigned, so a pair that is unsigned on both sides but
        // zerofill on one still reaches this call with differing values.
        dHelper.getBooleanDifference(source.isZeroFill(), target.isZeroFill(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_ZEROFILL, sourceStructure, targetStructure);
    }
}
