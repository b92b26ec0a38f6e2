/*
 * Base for PostgreSQL object comparators: it puts a checkModels gate, with no difference type, in
 * front of the generic comparison, which runs only when that check passes.
 */
package com.raldaro.toad.compare.comparator.postgre.common;

import com.raldaro.toad.compare.comparator.DbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.Map;

public abstract class PostgreDbObjectComparator<T extends IContainedObject> extends DbObjectComparator<T> {


    @Override
    public void searchForModelDifferences(T source, T target, IModelDifference modelDifference,
                Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {

        // Subclasses reach this after their own checks, so checkModels may run twice for one pair.
        if (!checkModels(source, target, modelDifference, null, sourceStructure, targetStructure)) {
            return;
        }

        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

}
