/*
 * Compares two routine parameters field by field and reports differences in mode, name, data type
 * and default value. The comparison runs only after checkModels accepts the pair. Each field
 * difference is recorded with structure maps that hold just this parameter.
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

public class PostgreFunctionParameterComparator extends ModelClauseComparator<IPostgreRoutineParameter> {

    private static PostgreFunctionParameterComparator instance;

    public static synchronized PostgreFunctionParameterComparator getInstance() {
        if (instance == null) {
            instance = new PostgreFunctionParameterComparator();
        }
        return instance;
    }

    /**
     * The constructor is private, so the singleton returned by getInstance is the only instance.
     */
    private PostgreFunctionParameterComparator() {}

    @Override
    public void searchForModelDifferences(IPostgreRoutineParameter source,
                                          IPostgreRoutineParameter target,
                                          IModelDifference modelDifference,
                                          Map<DatabaseObjectType, IModelClause> srcStructure,
                                          Map<DatabaseObjectType, IModelClause> tgtStructure) {
        // The caller's structure maps are used only for this check, which runs with the
        // FUNCTION_PARAMETER type. When it returns false, no field is compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.FUNCTION_PARAMETER, srcStructure, tgtStructure)) {
            return;
        }
        // New maps replace the caller's context for the field differences. Each holds only the
        // parameter under ROUTINE_PARAMETER, so a field difference points at the parameter itself.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>();
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>();
        sourceStructure.put(DatabaseObjectType.ROUTINE_PARAMETER, source);
        targetStructure.put(DatabaseObjectType.ROUTINE_PARAMETER, target);


        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
        // The four fields are compared in a fixed order: mode as an enum, then name, data type and
        // default value as strings.
        dHelper.getEnumDifference(source.getParameterMode(), target.getParameterMode(), modelDifference, DifferenceType.FUNCTION_PARAMETER_MODE, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference, DifferenceType.FUNCTION_PARAMETER_NAME, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getDatatypeName(), target.getDatatypeName(), modelDifference, DifferenceType.FUNCTION_PARAMETER_DATATYPE, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getDefaultValue(), target.getDefaultValue(), modelDifference, DifferenceType.FUNCTION_PARAMETER_DEFAULT_VALUE, sourceStructure, targetStructure);
    }
}
