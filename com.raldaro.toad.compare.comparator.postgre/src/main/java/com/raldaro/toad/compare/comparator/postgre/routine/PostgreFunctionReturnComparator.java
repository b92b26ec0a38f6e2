/*
 * Compares the return declarations of two functions. It checks whether each returns a set or a
 * table, then pairs the return parameters in strict list order with the return-parameter
 * comparator. Differences are recorded with the caller's structure maps.
 */
package com.raldaro.toad.compare.comparator.postgre.routine;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;

import java.util.Map;

public class PostgreFunctionReturnComparator extends ModelClauseComparator<IPostgreFunctionReturn> {

    /**
     * A lazily created shared instance. The constructor is private, so getInstance is the only way
     * to obtain one.
     */
    private static PostgreFunctionReturnComparator instance;

    public static synchronized PostgreFunctionReturnComparator getInstance() {
        if (instance == null) {
            instance = new PostgreFunctionReturnComparator();
        }
        return instance;
    }

    private PostgreFunctionReturnComparator() {}

    @Override
    public void searchForModelDifferences(IPostgreFunctionReturn source, IPostgreFunctionReturn target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        if (!checkModels(source, target, modelDifference, DifferenceType.FUNCTION_PARAMETER, sourceStructure, targetStructure)) {
            return;
        }

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
        // The set and table flags are compared as booleans, each under its own return-type
        // difference type.
        dHelper.getBooleanDifference(source.isSet(), target.isSet(), modelDifference, DifferenceType.FUNCTION_RETURN_TYPE_SET, sourceStructure, targetStructure);
        dHelper.getBooleanDifference(source.isTable(), target.isTable(), modelDifference, DifferenceType.FUNCTION_RETURN_TYPE_TABLE, sourceStructure, targetStructure);

        // Return parameters are matched with the strict list comparison, and each pair is handed
        // to the return-parameter comparator.
        ListComparator.getInstance().getListDifferencesStrict(source.getParameters(), target.getParameters(),
                PostgreFunctionReturnParameterComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
    }
}
