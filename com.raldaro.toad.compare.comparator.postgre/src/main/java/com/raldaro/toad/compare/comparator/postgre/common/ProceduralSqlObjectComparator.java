/*
 * Compares procedural SQL objects. After logging the pair, it applies a checkModels gate reported
 * under DIFFERENCE. It then compares their SQL source through the PostgreSQL difference helper
 * when the settings ask for it, and passes on to the PostgreSQL base comparison.
 */
package com.raldaro.toad.compare.comparator.postgre.common;

import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;

import java.util.Map;

public abstract class ProceduralSqlObjectComparator<T extends IProceduralSqlObject> extends PostgreDbObjectComparator<T> {


    @Override
    public void searchForModelDifferences(T source, T target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {

        // Logging happens before the gate, so pairs that checkModels stops are logged too.
        log(source, target);

        if (!checkModels(source, target, modelDifference,
                DifferenceType.DIFFERENCE, sourceStructure, targetStructure)) {
            return;
        }

        PostgreDifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        // With source comparison turned off, no PROCEDURAL_SQL_DIFFERENCE is produced, but the
        // inherited checks still run.
        if (modelDifference.getCompareSettings().getCompareSqlSource()) {
            dHelper.getProceduralSQlDifference(source, target, modelDifference,
                    DifferenceType.PROCEDURAL_SQL_DIFFERENCE);
        }

        super.searchForModelDifferences(source, target, modelDifference,
                sourceStructure, targetStructure);
    }

}
