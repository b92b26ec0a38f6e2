/*
 * Compares two MySQL procedural SQL objects of one kind. It stops early when the shared model
 * check fails. When the compare settings ask for SQL source comparison, it records a procedural
 * SQL difference through the MySQL difference helper. It then passes the pair to the inherited
 * MySQL object comparison.
 */
package com.raldaro.toad.compare.comparator.mysql.common;

import com.raldaro.toad.compare.comparator.MySqlDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.MySqlDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IProceduralSqlObject;

import java.util.Map;

public abstract class ProceduralSqlObjectComparator<T extends IProceduralSqlObject> extends MySqlDbObjectComparator<T>
{

    /** {@inheritDoc} */
    @Override
    public void searchForModelDifferences(T source, T target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure)
    {
        log(source, target);

        // A failed check ends the comparison for this pair, so neither the source diff nor the
        // inherited comparison runs.
        if (!checkModels(source, target, modelDifference, DifferenceType.DIFFERENCE, sourceStructure, targetStructure))
        {
            return;
        }

        MySqlDifferenceHelper dHelper = MySqlDifferenceHelper.getInstance();

        // The SQL body is compared only when this setting is on; otherwise only the inherited
        // comparison runs.
        if (modelDifference.getCompareSettings().getCompareSqlSource())
        {
            dHelper.getProceduralSQlDifference(source, target, modelDifference,
                    DifferenceType.PROCEDURAL_SQL_DIFFERENCE);
        }

        // Runs after the source diff, so the inherited differences are added after any procedural
        // SQL difference.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);

    }

}
