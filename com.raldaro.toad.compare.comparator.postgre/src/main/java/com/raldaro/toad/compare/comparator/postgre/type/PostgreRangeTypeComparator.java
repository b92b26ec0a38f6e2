/*
 * Compares two range types property by property once checkModels lets the comparison go on. The
 * subtype is compared as a required string, and the operator class, collation, canonical function
 * and subtype-diff function are optional values unwrapped to null. Each property is reported under
 * its own RANGE_TYPE_ kind.
 */
package com.raldaro.toad.compare.comparator.postgre.type;

import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreRangeType;

import java.util.Map;

public class PostgreRangeTypeComparator extends PostgreDbObjectComparator<IPostgreRangeType> {
    /**
     * Lazily created shared comparator, returned by the synchronized getInstance.
     */
    private static PostgreRangeTypeComparator instance;

    public static synchronized PostgreRangeTypeComparator getInstance() {
        if (instance == null) {
            instance = new PostgreRangeTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(final IPostgreRangeType source, final IPostgreRangeType target,
            final IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> sourceStructure,
            final Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false, none of the range properties are compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.TYPE, sourceStructure, targetStructure)) {
            return;
        }

        // A new Postgres-specific helper is created on each call instead of the shared
        // DifferenceHelper singleton.
        PostgreDifferenceHelper dHelper = new PostgreDifferenceHelper();

        // The subtype is read directly without Optional, so it is compared as given.
        dHelper.getStringDifference(source.getSubtype(), target.getSubtype(), modelDifference,
                DifferenceType.RANGE_TYPE_SUBTYPE, sourceStructure, targetStructure);

        // An empty Optional becomes null, so an operator class missing on both sides compares as
        // null against null. The same unwrapping applies to the three comparisons that follow.
        dHelper.getStringDifference(source.getSubtypeOperatorClass().orElse(null),
                target.getSubtypeOperatorClass().orElse(null), modelDifference,
                DifferenceType.RANGE_TYPE_SUBTYPE_OPCLASS, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getCollation().orElse(null), target.getCollation().orElse(null),
                modelDifference, DifferenceType.RANGE_TYPE_COLLATION, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getCanonicalFunction().orElse(null),
                target.getCanonicalFunction().orElse(null), modelDifference, DifferenceType.RANGE_TYPE_CANONICAL,
                sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getSubtypeDiffFunction().orElse(null),
                target.getSubtypeDiffFunction().orElse(null), modelDifference, DifferenceType.RANGE_TYPE_SUBTYPE_DIFF,
                sourceStructure, targetStructure);
    }
}
