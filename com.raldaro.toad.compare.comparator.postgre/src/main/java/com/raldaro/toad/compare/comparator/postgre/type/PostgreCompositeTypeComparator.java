/*
 * Compares two composite types by their attribute lists once checkModels lets the comparison go
 * on. Each attribute pair is handed to CompositeTypeAttributeComparator through the
 * ListComparator's strict list comparison.
 */
package com.raldaro.toad.compare.comparator.postgre.type;

import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;

import java.util.Map;

public class PostgreCompositeTypeComparator extends PostgreDbObjectComparator<IPostgreCompositeType> {
    /**
     * Lazily created shared comparator, returned by the synchronized getInstance.
     */
    private static PostgreCompositeTypeComparator instance;

    public static synchronized PostgreCompositeTypeComparator getInstance() {
        if (instance == null) {
            instance = new PostgreCompositeTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(final IPostgreCompositeType source, final IPostgreCompositeType target,
            final IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> sourceStructure,
            final Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false, the attributes are not compared at all.
        if (!checkModels(source, target, modelDifference, DifferenceType.TYPE, sourceStructure, targetStructure)) {
            return;
        }

        // Attribute lists are turned into arrays for the strict list comparison. The type-level
        // structure maps are passed unchanged, because the attribute comparator adds its own entry
        // to private copies.
        ListComparator.getInstance().getListDifferencesStrict(
                source.getAttributes().toArray(new ICompositeTypeAttribute[0]),
                target.getAttributes().toArray(new ICompositeTypeAttribute[0]),
                CompositeTypeAttributeComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
    }
}
