/*
 * Compares one column-name entry of a MySQL unique constraint's column list, acting as the element
 * comparator that MySqlConstraintsComparator hands to ListComparator. After the checkModels gate,
 * the whole comparison is one DifferenceHelper call under CONSTRAINT_COLUMN. The overridden
 * createModelDifferenceItem builds items directly from the two list entries.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public class MySqlConstraintColumnNameComparator extends ModelClauseComparator<ComparableStringListItem> {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlConstraintColumnNameComparator instance = null;

    public MySqlConstraintColumnNameComparator() {
        super();
    }

    public static synchronized MySqlConstraintColumnNameComparator getInstance() {
        if (instance == null) {
            instance = new MySqlConstraintColumnNameComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(ComparableStringListItem source, ComparableStringListItem target,
        IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
        Map<DatabaseObjectType, IModelClause> targetStructure) {
        // The same CONSTRAINT_COLUMN type is used both for this gate and for the value comparison
        // below.
        if (!checkModels(source, target, modelDifference, DifferenceType.CONSTRAINT_COLUMN, sourceStructure,
            targetStructure)) {
            return;
        }
        final DifferenceHelper dHelper = DifferenceHelper.getInstance();
        dHelper.getComparableStringListItemDifference(source, target, modelDifference, DifferenceType.CONSTRAINT_COLUMN,
            sourceStructure, targetStructure);
    }

    @Override
    protected ModelDifferenceItem createModelDifferenceItem(ComparableStringListItem source,
        ComparableStringListItem target, IModelDifference modelDifference, DifferenceType differenceType) {
        // Each conditional yields its argument whether or not it is null, so the item is built
        // from source and target exactly as given, null included.
        return new ModelDifferenceItem(source == null ? null : source, target == null ? null : target, modelDifference,
            differenceType);
    }
}
