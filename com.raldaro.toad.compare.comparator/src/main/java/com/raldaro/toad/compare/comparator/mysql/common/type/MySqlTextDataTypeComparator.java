/*
 * Compares two text column types on only two points: the type name and the combined character set
 * and collation string. Both go through DifferenceHelper's string check with separate
 * DifferenceType values, and both run once checkModels accepts the pair. No length or numeric
 * property is read here, so two text types that differ only in some other field get nothing added
 * by this comparator.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTextDataType;

import java.util.Map;

/**
 * @see {@link ModelClauseComparator}
 *
 */
public class MySqlTextDataTypeComparator extends ModelClauseComparator<IMySqlTextDataType> {

    private static MySqlTextDataTypeComparator instance = null;

    /**
     * Get single instance Of MySqlTextDataTypeComparator against disposable instances.
     *
     * @return the single instance
     */
    public synchronized static MySqlTextDataTypeComparator getInstance() {
        // Created once on first use; synchronized so concurrent first calls share one instance.
        if (instance == null) {
            instance = new MySqlTextDataTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlTextDataType source, IMySqlTextDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure,
                targetStructure)) {
            return;
        }

        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_NAME, sourceStructure, targetStructure);
        // Character set and collation arrive as one string from each side, so a change in either
        // part is a single difference of this kind.
        dHelper.getStringDifference(source.getCharsetAndCollation(), target.getCharsetAndCollation(),
                modelDifference, DifferenceType.COLUMN_DATA_TYPE_CHARACTER_SET_AND_COLLATION, sourceStructure,
                targetStructure);
    }

}
