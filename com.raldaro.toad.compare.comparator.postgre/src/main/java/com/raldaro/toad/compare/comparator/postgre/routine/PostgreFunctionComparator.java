/*
 * Compares two Postgres functions. For functions written in c or internal it first compares the
 * external routine source. It then runs the common routine comparison in the superclass, the
 * invocation information and finally the return declaration. All differences go into the shared
 * IModelDifference with the caller's structure maps.
 */
package com.raldaro.toad.compare.comparator.postgre.routine;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLanguageRoutine;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreInvocationExtension;

import java.util.Map;

public class PostgreFunctionComparator extends PostgreRoutineComparator<IPostgreFunction> {

    private static PostgreFunctionComparator instance;

    public static synchronized PostgreFunctionComparator getInstance() {
        if (instance == null) {
            instance = new PostgreFunctionComparator();
        }
        return instance;
    }

    /**
     * The constructor is private, so the singleton returned by getInstance is the only instance.
     */
    private PostgreFunctionComparator() {
    }

    @Override
    public void searchForModelDifferences(IPostgreFunction source, IPostgreFunction target, IModelDifference modelDifference,
                                          Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // Returns early when checkModels, run with the FUNCTION type, returns false.
        if (!checkModels(source, target, modelDifference, DifferenceType.FUNCTION, sourceStructure, targetStructure)) {
            return;
        }

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        // In the case when languages are c or internal, check external routine
        if (source.getExtension(IPostgreLanguageRoutine.class).isPresent()
                && target.getExtension(IPostgreLanguageRoutine.class).isPresent()
                && (source.getExtension(IPostgreLanguageRoutine.class).get().getLanguage().equalsIgnoreCase("c")
                || source.getExtension(IPostgreLanguageRoutine.class).get().getLanguage().equalsIgnoreCase("internal"))
                && (target.getExtension(IPostgreLanguageRoutine.class).get().getLanguage().equalsIgnoreCase("c") ||
                target.getExtension(IPostgreLanguageRoutine.class).get().getLanguage().equalsIgnoreCase("internal"))) {
            // This is reached only when both functions carry the language extension and each
            // language is "c" or "internal", ignoring case. For example, a source in "C" and a
            // target in "internal" qualify, but a target in "sql" skips this check.
            dHelper.getStringDifference(source.getSource(), target.getSource(), modelDifference, DifferenceType.FUNCTION_EXTERNAL_ROUTINE, sourceStructure, targetStructure);
        }

        // The shared routine comparison runs after the external-routine check and before the
        // function-only properties below.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
        // A function without the invocation extension contributes null, so an extension on one
        // side only shows up as a difference against null.
        dHelper.getStringDifference(source.getExtension(PostgreInvocationExtension.class).map(PostgreInvocationExtension::getInvocationInformation).orElse(null),
                target.getExtension(PostgreInvocationExtension.class).map(PostgreInvocationExtension::getInvocationInformation).orElse(null),
                modelDifference,
                DifferenceType.FUNCTION_INVOCATION_INFORMATION, sourceStructure, targetStructure);

        // Return declarations are compared by a dedicated comparator, using the caller's structure
        // maps.
        PostgreFunctionReturnComparator.getInstance().searchForModelDifferences(source.getReturnStatement(), target.getReturnStatement(), modelDifference, sourceStructure, targetStructure);
    }

    /**
     * Supplies the difference type used when the two functions differ in name.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.FUNCTION_NAME;
    }

    /**
     * Gives the superclass the object-level difference type for functions.
     */
    @Override
    protected DifferenceType getType() {
        return DifferenceType.FUNCTION;
    }
}
