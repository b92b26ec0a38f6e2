/*
 * Compares two parameters of a function's return declaration, checking only the name and the data
 * type. The comparison runs after checkModels accepts the pair. It reports the differences with
 * structure maps that hold just this parameter under ROUTINE_PARAMETER. Unlike the routine
 * parameter comparator, it does not look at mode or default value.
 */
package com.raldaro.toad.compare.comparator.postgre.routine;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;

import java.util.HashMap;
import java.util.Map;

public class PostgreFunctionReturnParameterComparator extends ModelClauseComparator<IPostgreRoutineParameter> {

    private static PostgreFunctionReturnParameterComparator instance;

    public static synchronized PostgreFunctionReturnParameterComparator getInstance() {
        if (instance == null) {
            instance = new PostgreFunctionReturnParameterComparator();
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only source of an instance.
     */
    private PostgreFunctionReturnParameterComparator() {}

    @Override
    public void searchForModelDifferences(IPostgreRoutineParameter source,
                                          IPostgreRoutineParameter target,
                                          IModelDifference modelDifference,
                                          Map<DatabaseObjectType, IModelClause> srcStructure,
                                          Map<DatabaseObjectType, IModelClause> tgtStructure) {
        // The check uses the FUNCTION_RETURN_PARAMETER type and the caller's maps. When it returns
        // false, neither field is compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.FUNCTION_RETURN_PARAMETER, srcStructure, tgtStructure)) {
            return;
        }

        // Fresh maps replace the caller's context, so each name or data type difference is tied to
        // this return parameter alone.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>();
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>();
        sourceStructure.put(DatabaseObjectType.ROUTINE_PARAMETER, source);
        targetStructure.put(DatabaseObjectType.ROUTINE_PARAMETER, target);

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
        // The name is compared before the data type, and both are compared as plain strings.
        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference, DifferenceType.FUNCTION_RETURN_PARAMETER_NAME, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getDatatypeName(), target.getDatatypeName(), modelDifference, DifferenceType.FUNCTION_RETURN_PARAMETER_DATATYPE, sourceStructure, targetStructure);
    }
}
