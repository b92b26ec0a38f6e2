/*
 * Entry comparator for user-defined types. After checkModels allows it, a mismatch in concrete
 * model class is reported as a single TYPE_TYPE item and stops the comparison. Otherwise the
 * comment is compared unless settings ignore comments, and the base PostgreDbObjectComparator
 * comparison runs. Then the pair is dispatched to the enum, composite or range comparator for each
 * of those interfaces that both objects implement.
 */
package com.raldaro.toad.compare.comparator.postgre.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreRangeType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;

import java.util.Map;

public class PostgreTypeComparator extends PostgreDbObjectComparator<IPostgreType> {
    /**
     * Lazily created shared comparator, returned by the synchronized getInstance.
     */
    private static PostgreTypeComparator instance;

    public static synchronized PostgreTypeComparator getInstance() {
        if (instance == null) {
            instance = new PostgreTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(final IPostgreType source, final IPostgreType target,
            final IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> sourceStructure,
            final Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false, nothing below runs, including the base comparison.
        if (!checkModels(source, target, modelDifference, DifferenceType.TYPE, sourceStructure, targetStructure)) {
            return;
        }

        // Runtime classes are compared, not type names. If the source type name is X and the
        // target's is Y, the description becomes the TYPE_TYPE description followed by ":X -> Y".
        // Returning here keeps the kind-specific comparators from running on objects of different
        // classes.
        if (source.getClass() != target.getClass()) {
            ModelDifferenceItem differenceItem = createModelDifferenceItem(source, target, modelDifference,
                    DifferenceType.TYPE_TYPE);
            differenceItem.setDescription(DifferenceType.TYPE_TYPE.getDescription() + ":" + source.getTypeName()
                    + " -> " + target.getTypeName());
            // The source and target texts hold the two type names, matching the description built
            // above.
            differenceItem.setSourceText(source.getTypeName());
            differenceItem.setTargetText(target.getTypeName());
            modelDifference.addDifference(differenceItem);
            return;
        }

        // When ignore-comments is set, no TYPE_COMMENT item is produced. Comments absent on both
        // sides compare as null against null.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            DifferenceHelper.getInstance().getStringDifference(source.getComment().orElse(null),
                    target.getComment().orElse(null), modelDifference, DifferenceType.TYPE_COMMENT, sourceStructure,
                    targetStructure);
        }

        // The base-class comparison runs after the comment check and before the kind-specific
        // comparisons.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);

        // Both objects must implement the interface before the enum comparator is called. Each
        // delegate repeats checkModels with DifferenceType.TYPE before comparing its own details.
        if (source instanceof IPostgreEnumeratedType && target instanceof IPostgreEnumeratedType) {
            PostgreEnumTypeComparator.getInstance().searchForModelDifferences((IPostgreEnumeratedType) source,
                    (IPostgreEnumeratedType) target, modelDifference, sourceStructure, targetStructure);
        }

        // Composite types are handed to the composite comparator, which compares their attribute
        // lists.
        if (source instanceof IPostgreCompositeType && target instanceof IPostgreCompositeType) {
            PostgreCompositeTypeComparator.getInstance().searchForModelDifferences((IPostgreCompositeType) source,
                    (IPostgreCompositeType) target, modelDifference, sourceStructure, targetStructure);
        }

        // Range types are handed to the range comparator, which compares subtype and the optional
        // range properties.
        if (source instanceof IPostgreRangeType && target instanceof IPostgreRangeType) {
            PostgreRangeTypeComparator.getInstance().searchForModelDifferences((IPostgreRangeType) source,
                    (IPostgreRangeType) target, modelDifference, sourceStructure, targetStructure);
        }
    }

    /**
     * Reports TYPE_NAME as the difference kind for a type's name. The method is not marked as an
     * override.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.TYPE_NAME;
    }
}
