/*
 * Compares two MySQL function models and records their differences in the given IModelDifference.
 * It first runs the routine-level checks inherited from MySqlRoutineComparator, then compares the
 * two return parameters with RoutineParameterComparator, so a function gets every routine check
 * plus one more for its return value.
 */
package com.raldaro.toad.compare.comparator.mysql.routine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;

import java.util.Map;

public class MySqlFunctionComparator<T extends IMySqlFunction> extends MySqlRoutineComparator<T> {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlFunctionComparator<IMySqlFunction> instance = null;

    public MySqlFunctionComparator() {
        super();
    }

    @Override
    public void searchForModelDifferences(T source, T target, IModelDifference modelDifference,
        Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // The gate here uses FUNCTION; the superclass call then runs its own checkModels with
        // ROUTINE, so both must pass before any routine field or the return parameter is compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.FUNCTION, sourceStructure, targetStructure)) {
            return;
        }
        // Routine-level differences are added before the return parameter's, since this call comes
        // first.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);

        // compare return parameter
        RoutineParameterComparator.getInstance().searchForModelDifferences(source.getReturnParameter(),
            target.getReturnParameter(), modelDifference, sourceStructure, targetStructure);

    }

    public static MySqlFunctionComparator getInstance() {
        if (instance == null) {
            instance = new MySqlFunctionComparator<IMySqlFunction>();
        }
        return instance;
    }
}
