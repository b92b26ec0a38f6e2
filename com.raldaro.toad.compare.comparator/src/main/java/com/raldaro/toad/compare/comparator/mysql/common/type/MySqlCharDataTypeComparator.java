/*
 * Compares two MySQL character data types by name, length, and charset and collation once the
 * shared model check passes. Each attribute is recorded under its own difference type through the
 * general difference helper. The comparator is a lazily created singleton with no per-call state.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlCharDataType;

import java.util.Map;

public class MySqlCharDataTypeComparator extends ModelClauseComparator<IMySqlCharDataType>
{
    private static MySqlCharDataTypeComparator instance;

    public static synchronized MySqlCharDataTypeComparator getInstance()
    {
        if (MySqlCharDataTypeComparator.instance == null)
        {
            MySqlCharDataTypeComparator.instance = new MySqlCharDataTypeComparator();
        }
        return MySqlCharDataTypeComparator.instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlCharDataType source, IMySqlCharDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure)
    {

        // When the check fails, no attribute of this pair is compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure,
                targetStructure))
        {
            return;
        }

        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_NAME, sourceStructure, targetStructure);
        dHelper.getBigDecimalDifference(source.getLength(), target.getLength(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_LENGTH, sourceStructure, targetStructure);
        // Charset and collation are compared as one combined string, so a change in either one
        // gives a single difference of this type.
        dHelper.getStringDifference(source.getCharsetAndCollation(), target.getCharsetAndCollation(),
                modelDifference, DifferenceType.COLUMN_DATA_TYPE_CHARACTER_SET_AND_COLLATION, sourceStructure,
                targetStructure);
    }
}
