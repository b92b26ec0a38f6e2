/*
 * Shared helper that records and diffs the source text of MySQL procedural objects. For each pair
 * it first stores both bodies, then either runs a plain string diff when a body is empty, or
 * builds a procedural diff finder when both bodies exist and differ.
 */
package com.raldaro.toad.compare.comparator.mysql;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.string.StringDiffFinder;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IProceduralSqlObject;
import com.raldaro.toad.util.string.Str;

public class MySqlDifferenceHelper extends DifferenceHelper {

    private static MySqlDifferenceHelper instance;

    /**
     * Lazy singleton; synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MySqlDifferenceHelper getInstance() {
        if (null == instance) {
            instance = new MySqlDifferenceHelper();
        }
        return instance;
    }


    public void getProceduralSQlDifference(IProceduralSqlObject sourceObject, IProceduralSqlObject targetObject, IModelDifference modelDifference, DifferenceType diffType) {
        String sourceBody = sourceObject.getSource();
        String targetBody = targetObject.getSource();
        // The pair is stored before any comparison, so it is recorded even when the bodies turn
        // out equal.
        addPair(modelDifference, sourceBody, targetBody);

        // With an empty body there is nothing to parse, so a plain string diff is used, defaulting
        // to PROCEDURAL_SQL_DIFFERENCE when no type is given.
        if (Str.isEmpty(sourceBody) || Str.isEmpty(targetBody)) {
            getStringDifference(sourceBody, targetBody, modelDifference, diffType == null ? DifferenceType.PROCEDURAL_SQL_DIFFERENCE : diffType, null, null);
        } else if (!sourceBody.equals(targetBody)) {
            MySqlProceduralDiffFinderBuilder builder = new MySqlProceduralDiffFinderBuilder(sourceObject, targetObject, modelDifference);
            StringDiffFinder diffFinder = builder.build();
            diffFinder.findDifferences(modelDifference, diffType);
        }
    }
}
