/*
 * Compares the procedural SQL text of two PostgreSQL objects and records the result in a model
 * difference, through one lazily created shared helper. Results go into modelDifference, not into
 * the return value.
 */
package com.raldaro.toad.compare.comparator.postgre;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.string.StringDiffFinder;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;
import com.raldaro.toad.util.string.Str;

/**
 * Helper to work with PostgreSQL differences.
 */
public class PostgreDifferenceHelper extends DifferenceHelper {

    private static PostgreDifferenceHelper instance;

    /**
     * Returns instance of PostgreDifferenceHelper.
     */
    public static synchronized PostgreDifferenceHelper getInstance() {
        // Creation is lazy and synchronized, so concurrent first calls still produce one instance.
        if (instance == null) {
            instance = new PostgreDifferenceHelper();
        }
        return instance;
    }

    /**
     * Adds procedural SQL difference.
     */
    public ModelDifferenceItem getProceduralSQlDifference(final IProceduralSqlObject source, final IProceduralSqlObject target,
            final IModelDifference modelDifference, final DifferenceType differenceType) {
        final String originalSource = source.getSource();
        final String originalTarget = target.getSource();
        // The raw source pair is recorded before any comparison, even when both texts are equal.
        addPair(modelDifference, originalSource, originalTarget);

        if (Str.isEmpty(originalSource) || Str.isEmpty(originalTarget)) {
            // When either text is empty per Str.isEmpty, a plain string difference is used instead
            // of the procedural finder, typed PROCEDURAL_SQL_DIFFERENCE when differenceType is
            // null.
            getStringDifference(originalSource, originalTarget, modelDifference, differenceType == null ? DifferenceType.PROCEDURAL_SQL_DIFFERENCE : differenceType, null, null);
        } else {
            if (!originalSource.equals(originalTarget)) {
                // Equal non-empty texts add nothing beyond the recorded pair. Differing texts go
                // to a procedural diff finder, which receives differenceType as passed, including
                // null.
                final StringDiffFinder diffFinder = new PostgreProceduralDiffFinderBuilder(source, target, modelDifference).build();
                diffFinder.findDifferences(modelDifference, differenceType);
            }
        }

        // Always null, so callers read the outcome from modelDifference.
        return null;
    }

}
