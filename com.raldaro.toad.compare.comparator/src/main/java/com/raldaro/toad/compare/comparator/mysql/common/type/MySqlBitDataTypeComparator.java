/*
 * Compares two MySQL BIT data types by their name and their length once the shared model check
 * passes, using the general difference helper. The comparator is a lazily created singleton with
 * no per-call state.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlBitDataType;

import java.util.Map;

public class MySqlBitDataTypeComparator extends ModelClauseComparator<IMySqlBitDataType>
{
    private static MySqlBitDataTypeComparator instance;

    public static synchronized MySqlBitDataTypeComparator getInstance()
    {
        if (MySqlBitDataTypeComparator.instance == null)
        {
            MySqlBitDataTypeComparator.instance = new MySqlBitDataTypeComparator();
        }
        return MySqlBitDataTypeComparator.instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlBitDataType source, IMySqlBitDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure)
    {

        // When the check fails, neither name nor length is compared for this pair.
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure,
                targetStructure))
        {
            return;
        }

        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        /* String comparison of names */
        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_NAME, sourceStructure, targetStructure);
        // The length is compared as a BigDecimal, and the value returned by this call, like the
        // one for the name, is not used here.
        dHelper.getBigDecimalDifference(source.getLength(), target.getLength(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_LENGTH, sourceStructure, targetStructure);
    }
}
