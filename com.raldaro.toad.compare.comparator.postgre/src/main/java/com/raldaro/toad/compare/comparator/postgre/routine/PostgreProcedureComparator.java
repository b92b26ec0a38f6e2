/*
 * Compares two Postgres procedures. Once checkModels accepts the pair, all of the comparison
 * happens in the shared routine superclass. This class only supplies the procedure-specific
 * difference types.
 */
package com.raldaro.toad.compare.comparator.postgre.routine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;

import java.util.Map;

public class PostgreProcedureComparator extends PostgreRoutineComparator<IPostgreProcedure> {

    private static PostgreProcedureComparator instance;

    public static synchronized PostgreProcedureComparator getInstance() {
        if (instance == null) {
            instance = new PostgreProcedureComparator();
        }
        return instance;
    }

    /**
     * The constructor is private, so the singleton returned by getInstance is the only instance.
     */
    private PostgreProcedureComparator() {
    }

    @Override
    public void searchForModelDifferences(IPostgreProcedure source, IPostgreProcedure target, IModelDifference modelDifference,
                                          Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // Uses getType, which gives PROCEDURE, so the check and the type reported to the
        // superclass stay the same.
        if (!checkModels(source, target, modelDifference, getType(), sourceStructure, targetStructure)) {
            return;
        }

        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

    /**
     * Supplies the difference type used when the two procedures differ in name.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.PROCEDURE_NAME;
    }

    @Override
    protected DifferenceType getType() {
        return DifferenceType.PROCEDURE;
    }
}
