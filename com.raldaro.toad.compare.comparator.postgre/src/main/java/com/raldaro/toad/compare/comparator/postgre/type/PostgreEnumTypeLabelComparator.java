/*
 * Compares one enum label from the source with one from the target, reporting differences as
 * ENUM_TYPE_LABEL. It is used per label pair by the enum type comparator: checkModels runs first,
 * then the helper compares the two ComparableStringListItem values. It also supplies its own
 * construction of difference items for labels.
 */
package com.raldaro.toad.compare.comparator.postgre.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public class PostgreEnumTypeLabelComparator extends ModelClauseComparator<ComparableStringListItem> {
    /**
     * Lazily created shared comparator, returned by the synchronized getInstance.
     */
    private static PostgreEnumTypeLabelComparator instance;

    public static synchronized PostgreEnumTypeLabelComparator getInstance() {
        if (instance == null) {
            instance = new PostgreEnumTypeLabelComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(final ComparableStringListItem source, final ComparableStringListItem target,
            final IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> sourceStructure,
            final Map<DatabaseObjectType, IModelClause> targetStructure) {
        // checkModels is given the same ENUM_TYPE_LABEL kind used below, so the gate and the value
        // comparison report under one kind.
        if (!checkModels(source, target, modelDifference, DifferenceType.ENUM_TYPE_LABEL, sourceStructure,
                targetStructure)) {
            return;
        }

        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        // The label items themselves, not extracted strings, are handed to the helper's list-item
        // comparison.
        dHelper.getComparableStringListItemDifference(source, target, modelDifference,
                DifferenceType.ENUM_TYPE_LABEL, sourceStructure, targetStructure);
    }

    /**
     * Builds difference items directly from the label items. A missing side stays null, because
     * each conditional yields null exactly when its argument is null.
     */
    @Override
    protected ModelDifferenceItem createModelDifferenceItem(final ComparableStringListItem source,
            final ComparableStringListItem target, final IModelDifference modelDifference,
            final DifferenceType differenceType) {
        return new ModelDifferenceItem(source == null ? null : source, target == null ? null : target,
                modelDifference, differenceType);
    }
}
