/*
 * Compares one enum value of a source type against one of a target type, and is the per-element
 * comparator that MySqlEnumDataTypeComparator hands to ListComparator. After the checkModels gate
 * it passes both items whole to DifferenceHelper, so which fields of a ComparableStringListItem
 * count is decided there.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

/**
 * @see {@link ModelClauseComparator}
 *
 */
public class MySqlEnumValueComparator extends ModelClauseComparator<ComparableStringListItem> {

    /**
     * Filled lazily by getInstance and then returned to every caller, including each list
     * comparison of enum values.
     */
    private static MySqlEnumValueComparator instance = null;

    /**
     * Get single instance Of MySqlEnumValueComparator against disposable instances.
     *
     * @return the single instance
     */
    public synchronized static MySqlEnumValueComparator getInstance() {
        if (instance == null) {
            instance = new MySqlEnumValueComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(ComparableStringListItem source, ComparableStringListItem target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE_ENUM, sourceStructure,
                targetStructure)) {
            return;
        }

        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        // Both the gate and this call are tagged COLUMN_DATA_TYPE_ENUM, not the COLUMN_DATA_TYPE
        // kind that the whole-type comparators pass to checkModels.
        dHelper.getComparableStringListItemDifference(source, target, modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_ENUM, sourceStructure, targetStructure);

    }

}
