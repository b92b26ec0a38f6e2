/*
 * Compares the data types of two MySQL columns and sends each pair to the comparator for its
 * specific kind. A name mismatch, or a pair whose concrete classes differ, is recorded as one
 * difference covering the whole data type instead of a set of attribute differences. The branches
 * are tried in order, so the first kind that matches decides which comparator runs. The generic
 * IMySqlDataType branch comes last and catches same-class pairs that none of the specific kinds
 * matched.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlBitDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlCharDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlEnumDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlIntegerDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlRealDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTextDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTimeDataType;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Map;

public class MySqlDataTypeClauseComparator extends ModelClauseComparator<IMySqlDataType>
{
    private static MySqlDataTypeClauseComparator instance;

    public static synchronized MySqlDataTypeClauseComparator getInstance()
    {
        if (MySqlDataTypeClauseComparator.instance == null)
        {
            MySqlDataTypeClauseComparator.instance = new MySqlDataTypeClauseComparator();
        }
        return MySqlDataTypeClauseComparator.instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlDataType source, IMySqlDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure)
    {
        // A failed check ends the comparison before the names are read.
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure,
                targetStructure))
        {
            return;
        }
        // Names are compared with case-sensitive equals, so "int" against "bigint", or "int"
        // against "INT", yields one whole-type difference and no detailed comparison.
        if (!source.getName().equals(target.getName()))
        {
            this.createWholeObjectDiff(source, target, modelDifference, sourceStructure, targetStructure);
            return;
        }
        // Every branch first requires the same concrete class on both sides; a pair of different
        // classes skips every branch and ends in the final else.
        if ((source.getClass() == target.getClass())
                && checkInstance(source, target, IMySqlEnumDataType.class, modelDifference, sourceStructure,
                        targetStructure))
        {
            MySqlEnumDataTypeComparator.getInstance().searchForModelDifferences((IMySqlEnumDataType) source,
                    (IMySqlEnumDataType) target, modelDifference, sourceStructure, targetStructure);
        }
        else if ((source.getClass() == target.getClass())
                && checkInstance(source, target, IMySqlRealDataType.class, modelDifference, sourceStructure,
                        targetStructure))
        {
            MySqlRealDataTypeComparator.getInstance().searchForModelDifferences((IMySqlRealDataType) source,
                    (IMySqlRealDataType) target, modelDifference, sourceStructure, targetStructure);
        }
        else if ((source.getClass() == target.getClass())
                && checkInstance(source, target, IMySqlIntegerDataType.class, modelDifference, sourceStructure,
                        targetStructure))
        {
            MySqlIntegerDataTypeComparator.getInstance().searchForModelDifferences((IMySqlIntegerDataType) source,
                    (IMySqlIntegerDataType) target, modelDifference, sourceStructure, targetStructure);
        }
        else if ((source.getClass() == target.getClass())
                && checkInstance(source, target, IMySqlCharDataType.class, modelDifference, sourceStructure,
                        targetStructure))
        {
            MySqlCharDataTypeComparator.getInstance().searchForModelDifferences((IMySqlCharDataType) source,
                    (IMySqlCharDataType) target, modelDifference, sourceStructure, targetStructure);
        }
        else if ((source.getClass() == target.getClass())
                && checkInstance(source, target, IMySqlTextDataType.class, modelDifference, sourceStructure,
                        targetStructure))
        {
            MySqlTextDataTypeComparator.getInstance().searchForModelDifferences((IMySqlTextDataType) source,
                    (IMySqlTextDataType) target, modelDifference, sourceStructure, targetStructure);
        }
        else if ((source.getClass() == target.getClass())
                && checkInstance(source, target, IMySqlTimeDataType.class, modelDifference, sourceStructure,
                        targetStructure))
        {
            MySqlTimeDataTypeComparator.getInstance().searchForModelDifferences((IMySqlTimeDataType) source,
                    (IMySqlTimeDataType) target, modelDifference, sourceStructure, targetStructure);
        }
        else if ((source.getClass() == target.getClass())
                && checkInstance(source, target, IMySqlBitDataType.class, modelDifference, sourceStructure,
                        targetStructure))
        {
            MySqlBitDataTypeComparator.getInstance().searchForModelDifferences((IMySqlBitDataType) source,
                    (IMySqlBitDataType) target, modelDifference, sourceStructure, targetStructure);
        }
        else if ((source.getClass() == target.getClass())
                && checkInstance(source, target, IMySqlDataType.class, modelDifference, sourceStructure,
                        targetStructure))
        {
            // Same-class pairs that none of the specific kinds matched are handled by the general
            // data type comparator.
            MySqlDataTypeComparator.getInstance().searchForModelDifferences(source, target, modelDifference,
                    sourceStructure, targetStructure);
        }
        else
        {
            // Reached only when the classes differ or checkInstance passed none of the branches,
            // and the pair is then recorded as one whole-type difference.
            this.createWholeObjectDiff(source, target, modelDifference, sourceStructure, targetStructure);
        }
    }

    /**
     * Records one COLUMN_DATA_TYPE item for the pair, registers the pair as an attributes pair,
     * and attaches both structure maps to the item so it keeps the column context built by the
     * caller.
     */
    private void createWholeObjectDiff(IMySqlDataType source, IMySqlDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure)
    {
        ModelDifferenceItem item = new ModelDifferenceItem(source, target, modelDifference,
                DifferenceType.COLUMN_DATA_TYPE);
        modelDifference.addDifference(item);
        modelDifference.addAttributesPair(new Tuples.Pair(source, target));
        item.setSourceStructureObject(sourceStructure);
        item.setTargetStructureObject(targetStructure);
    }
}
