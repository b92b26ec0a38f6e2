/*
 * Compares two PostgreSQL routines of a kind chosen by a subclass and records each differing
 * property in a shared IModelDifference. Once checkModels accepts the pair, the inherited
 * procedural-object comparison runs first. Then this class compares security, a set of optional
 * extension properties, the parameter list, the configuration parameters and, unless the settings
 * ignore them, the comments. Each extension is looked up on both routines, and a routine without
 * it contributes null for that property. A subclass only supplies the difference type used when
 * the pair is checked.
 */
package com.raldaro.toad.compare.comparator.postgre.routine;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.ProceduralSqlObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreBehaviorRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreExecutionCostRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLanguageRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLeakproofRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreParallelRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreResultRowsRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreStrictRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreWindowRoutine;

import java.util.Map;

/**
 * T ties the comparator to one routine interface; every getter used below comes from
 * IPostgreRoutine or from an extension fetched from it.
 */
public abstract class PostgreRoutineComparator<T extends IPostgreRoutine> extends ProceduralSqlObjectComparator<T> {

    @Override
    public void searchForModelDifferences(
            T source, T target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {

        // checkModels takes the subclass's type from getType(); when it returns false the method
        // stops, and none of the property checks below run.
        if (!checkModels(source, target, modelDifference, getType(), sourceStructure, targetStructure)) return;
        // The structure maps are used as given: no routine entry is added to them, so the
        // superclass and every helper below receive exactly the caller's maps.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
        // One Postgres helper instance serves every property comparison that follows.
        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        dHelper.getEnumDifference(source.getSecurity(), target.getSecurity(), modelDifference, DifferenceType.ROUTINE_SECURITY, sourceStructure, targetStructure);

        // getExtension yields an Optional, and orElse(null) turns a missing extension into null.
        // The ternary below then passes null for that side instead of calling the getter. For
        // example, a source with the behavior extension and a target without it leads to
        // getEnumDifference(clause, null, ...).
        IPostgreBehaviorRoutine srcBehavior = source.getExtension(IPostgreBehaviorRoutine.class).orElse(null);
        IPostgreBehaviorRoutine tgtBehavior = target.getExtension(IPostgreBehaviorRoutine.class).orElse(null);
        dHelper.getEnumDifference(srcBehavior == null ? null : srcBehavior.getBehaviorClause(),
                tgtBehavior == null ? null : tgtBehavior.getBehaviorClause(),
                modelDifference,
                DifferenceType.ROUTINE_BEHAVIOR,
                sourceStructure,
                targetStructure);

        // Execution cost and result rows go to the integer comparison. With a cost of 100 on the
        // source and no cost extension on the target, the helper receives 100 and null.
        IPostgreExecutionCostRoutine srcCost = source.getExtension(IPostgreExecutionCostRoutine.class).orElse(null);
        IPostgreExecutionCostRoutine tgtCost = target.getExtension(IPostgreExecutionCostRoutine.class).orElse(null);
        dHelper.getIntegerDifference(srcCost == null ? null : srcCost.getExecutionCost(),
                tgtCost == null ? null : tgtCost.getExecutionCost(), modelDifference, DifferenceType.ROUTINE_EXECUTION_COST, sourceStructure, targetStructure);

        IPostgreLanguageRoutine srclanguage = source.getExtension(IPostgreLanguageRoutine.class).orElse(null);
        IPostgreLanguageRoutine tgtlanguage = target.getExtension(IPostgreLanguageRoutine.class).orElse(null);
        dHelper.getStringDifference(srclanguage == null ? null : srclanguage.getLanguage(),
                tgtlanguage == null ? null :tgtlanguage.getLanguage(),
                modelDifference, DifferenceType.ROUTINE_LANGUAGE, sourceStructure, targetStructure);

        IPostgreResultRowsRoutine srcRows = source.getExtension(IPostgreResultRowsRoutine.class).orElse(null);
        IPostgreResultRowsRoutine tgtRows = target.getExtension(IPostgreResultRowsRoutine.class).orElse(null);
        dHelper.getIntegerDifference(srcRows == null ? null : srcRows.getResultRows(),
                tgtRows == null ? null : tgtRows.getResultRows(),
                modelDifference, DifferenceType.FUNCTION_RESULT_ROWS, sourceStructure, targetStructure);

        // Leakproof, strict and window are compared as booleans, using the same rule of null when
        // the extension is absent.
        IPostgreLeakproofRoutine srcLeakproof = source.getExtension(IPostgreLeakproofRoutine.class).orElse(null);
        IPostgreLeakproofRoutine tgtLeakproof = target.getExtension(IPostgreLeakproofRoutine.class).orElse(null);
        dHelper.getBooleanDifference(srcLeakproof == null ? null : srcLeakproof.isLeakProofRoutine(),
                tgtLeakproof == null ? null : tgtLeakproof.isLeakProofRoutine(),
                modelDifference, DifferenceType.ROUTINE_LEAKPROOF, sourceStructure, targetStructure);

        IPostgreStrictRoutine srcStrict = source.getExtension(IPostgreStrictRoutine.class).orElse(null);
        IPostgreStrictRoutine tgtStrict = target.getExtension(IPostgreStrictRoutine.class).orElse(null);
        dHelper.getBooleanDifference(srcStrict == null ? null : srcStrict.isStrictRoutine(),
                tgtStrict == null ? null : tgtStrict.isStrictRoutine(),
                modelDifference, DifferenceType.ROUTINE_STRICT, sourceStructure, targetStructure);

        IPostgreWindowRoutine srcWindow = source.getExtension(IPostgreWindowRoutine.class).orElse(null);
        IPostgreWindowRoutine tgtWindow = target.getExtension(IPostgreWindowRoutine.class).orElse(null);
        dHelper.getBooleanDifference(srcWindow == null ? null : srcWindow.isWindowRoutine(),
                tgtWindow == null ? null : tgtWindow.isWindowRoutine(),
                modelDifference, DifferenceType.ROUTINE_WINDOW, sourceStructure, targetStructure);
        // The parallel setting is read through getPalallelClause and compared as an enum, again
        // with null for a routine lacking the extension.
        IPostgreParallelRoutine sourceParallel = source.getExtension(IPostgreParallelRoutine.class).orElse(null);
        IPostgreParallelRoutine targetParallel = target.getExtension(IPostgreParallelRoutine.class).orElse(null);
        dHelper.getEnumDifference(sourceParallel == null ? null : sourceParallel.getPalallelClause(),
                targetParallel == null ? null : targetParallel.getPalallelClause(),
                modelDifference,
                DifferenceType.FUNCTION_PARALLEL,
                sourceStructure,
                targetStructure);

        // Parameters are compared as lists with the strict variant of ListComparator, and
        // PostgreFunctionParameterComparator handles each element pair.
        ListComparator.getInstance().getListDifferencesStrict(source.getParameters(), target.getParameters(), PostgreFunctionParameterComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
        // The two configuration-parameter collections are handed whole to their own comparator,
        // with the same difference object and structure maps.
        ConfigurationParameterComparator.getInstance().searchForModelDifferences(source.getConfigurationParameters(),
                                                                                 target.getConfigurationParameters(),
                                                                                 modelDifference,
                                                                                 sourceStructure,
                                                                                 targetStructure);

        // Comment differences are recorded only when the compare settings do not ignore comments;
        // an absent comment is passed as null.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            // Comment
            dHelper.getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null), modelDifference, DifferenceType.ROUTINE_COMMENT, sourceStructure, targetStructure);
        }


    }

    /**
     * Supplies the difference type under which checkModels screens this kind of routine.
     */
    protected abstract DifferenceType getType();
}
