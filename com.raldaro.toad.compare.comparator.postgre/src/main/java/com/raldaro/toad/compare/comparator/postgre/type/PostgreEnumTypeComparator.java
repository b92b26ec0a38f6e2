/*
 * Compares two enumerated types by their label lists once checkModels lets the comparison go on.
 * Each label pair is delegated to PostgreEnumTypeLabelComparator through ListComparator, with
 * label differences reported as ENUM_TYPE_LABEL.
 */
package com.raldaro.toad.compare.comparator.postgre.type;

import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;

import java.util.Map;

public class PostgreEnumTypeComparator extends PostgreDbObjectComparator<IPostgreEnumeratedType> {
    /**
     * Lazily created shared comparator, returned by the synchronized getInstance.
     */
    private static PostgreEnumTypeComparator instance;

    public static synchronized PostgreEnumTypeComparator getInstance() {
        if (instance == null) {
            instance = new PostgreEnumTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(final IPostgreEnumeratedType source, final IPostgreEnumeratedType target,
            final IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> sourceStructure,
            final Map<DatabaseObjectType, IModelClause> targetStructure) {
        // A false result from checkModels stops the comparison before any label is examined.
        if (!checkModels(source, target, modelDifference, DifferenceType.TYPE, sourceStructure, targetStructure)) {
            return;
        }

        // The trailing false is passed as given to getListDifferences. ENUM_TYPE_LABEL is passed
        // as the kind for label-level items produced by the list comparison.
        ListComparator.getInstance().getListDifferences(source.getLabels(), target.getLabels(),
                PostgreEnumTypeLabelComparator.getInstance(), modelDifference, DifferenceType.ENUM_TYPE_LABEL,
                sourceStructure, targetStructure, false);
    }
}
