/*
 * Compares two PostgreSQL aggregate models and records each attribute that differs in the given
 * model difference. A lazily created singleton does the work in searchForModelDifferences. That
 * method first calls checkModels and stops early if it returns false. Next it copies the inherited
 * structure maps and adds the current aggregate to each copy. It then compares the aggregate's
 * function, state, moving-aggregate, flag and extension attributes one pair at a time through
 * PostgreDifferenceHelper. Parameters are compared as a strict list with the parameter comparator,
 * and comments are compared unless the settings ignore them. Last, it hands the extended maps to
 * the superclass for the common object checks.
 */
package com.raldaro.toad.compare.comparator.postgre.aggregate;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreCombinefuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreDeserialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreParallelAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreSerialfuncAggregateExtension;

import java.util.HashMap;
import java.util.Map;

/**
 * Comparator for Postgre Aggregate
 */
public class PostgreAggregateComparator extends PostgreDbObjectComparator<IPostgreAggregate> {

    /**
     * Created on the first call to getInstance and shared by every later caller.
     */
    private static PostgreAggregateComparator instance;

    private PostgreAggregateComparator() {
        super();
    }

    /**
     * Synchronized, so two threads making the first call at the same time still end up with one
     * instance.
     */
    public synchronized static PostgreAggregateComparator getInstance() {
        if (instance == null) {
            instance = new PostgreAggregateComparator();
        }
        return instance;
    }

    /**
     * Returns AGGREGATE_NAME as the difference type for name changes of this object kind.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.AGGREGATE_NAME;
    }

    @Override
    public void searchForModelDifferences(
            IPostgreAggregate source, IPostgreAggregate target,
            IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> oldSourceStructure,
            Map<DatabaseObjectType, IModelClause> oldTargetStructure) {

        // If checkModels returns false, no attribute, parameter or comment comparison runs for
        // this pair.
        if (!checkModels(source, target, modelDifference, DifferenceType.AGGREGATE, oldSourceStructure, oldTargetStructure)) {
            return;
        }

        // The caller's maps are copied before the AGGREGATE entry is added, so the caller's own
        // maps are left unchanged.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<DatabaseObjectType, IModelClause>(
                oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<DatabaseObjectType, IModelClause>(
                oldTargetStructure);

        // Differences recorded from here on carry this aggregate in their structure, under the
        // AGGREGATE key.
        sourceStructure.put(DatabaseObjectType.AGGREGATE, source);
        targetStructure.put(DatabaseObjectType.AGGREGATE, target);

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        dHelper.getStringDifference(source.getSfunc(), target.getSfunc(), modelDifference,
                DifferenceType.AGGREGATE_SFUNC, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getStateDataType(), target.getStateDataType(), modelDifference,
                DifferenceType.AGGREGATE_STATE_DATA_TYPE, sourceStructure, targetStructure);

        // orElse(null) turns an absent Optional into null, so the helper compares an unset
        // attribute as null against the other side's value.
        dHelper.getStringDifference(source.getStateDataTypeSize().orElse(null), target.getStateDataTypeSize().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_STATE_DATA_TYPE_SIZE, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getFinalFunction().orElse(null), target.getFinalFunction().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_FINAL_FUNCTION, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getFinalFunctionExtra().orElse(null), target.getFinalFunctionExtra().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_FINAL_FUNCTION_EXTRA, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getInitialCondition().orElse(null), target.getInitialCondition().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_INITIAL_CONDITION, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getSortOperator().orElse(null), target.getSortOperator().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_SORT_OPERATOR, sourceStructure, targetStructure);

        /* Moving aggregate additional attributes */

        dHelper.getStringDifference(source.getMsFunction().orElse(null), target.getMsFunction().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_MSFUNC, sourceStructure, targetStructure);

        // The moving-aggregate attributes go through the same Optional-to-null unwrapping as the
        // regular ones.
        dHelper.getStringDifference(source.getMinvfunction().orElse(null), target.getMinvfunction().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_MINVFUNCTION, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getmStateDataType().orElse(null), target.getmStateDataType().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_MSTATE_DATA_TYPE, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getmStateDataTypeSize().orElse(null), target.getmStateDataTypeSize().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_MSTATE_DATA_TYPE_SIZE, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getmFinalFunction().orElse(null), target.getmFinalFunction().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_MFINAL_FUNCTION, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getmFinalFunctionExtra().orElse(null), target.getmFinalFunctionExtra().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_MFINAL_FUNCTION_EXTRA, sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getmInitialCondition().orElse(null), target.getmInitialCondition().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_MINITIAL_CONDITION, sourceStructure, targetStructure);

        // Hypothetical and ordered-set are flags, so they use the boolean comparison; an absent
        // value is passed as null.
        dHelper.getBooleanDifference(source.getHypothetical().orElse(null), target.getHypothetical().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_HYPOTHETICAL, sourceStructure, targetStructure);

        dHelper.getBooleanDifference(source.getOrderedSet().orElse(null), target.getOrderedSet().orElse(null), modelDifference,
                DifferenceType.AGGREGATE_ORDERED_SET, sourceStructure, targetStructure);


        // If an aggregate does not have this extension, its parallel value is passed as null. So
        // an extension present on only one side shows up as a difference against null.
        IPostgreParallelAggregateExtension sourceParallel = source.getExtension(IPostgreParallelAggregateExtension.class);
        IPostgreParallelAggregateExtension targetParallel = target.getExtension(IPostgreParallelAggregateExtension.class);
        dHelper.getEnumDifference(sourceParallel == null ? null : sourceParallel.getParallel(), targetParallel == null ? null : targetParallel.getParallel(),
                modelDifference, DifferenceType.AGGREGATE_PARALLEL, sourceStructure, targetStructure);

        // The combine, deserial and serial functions each come from their own optional extension
        // and get the same null handling as the parallel setting.
        IPostgreCombinefuncAggregateExtension sourceCombinefunc = source.getExtension(IPostgreCombinefuncAggregateExtension.class);
        IPostgreCombinefuncAggregateExtension targetCombinefunc = target.getExtension(IPostgreCombinefuncAggregateExtension.class);
        dHelper.getStringDifference(sourceCombinefunc == null ? null : sourceCombinefunc.getCombinefunc(), targetCombinefunc == null ? null : targetCombinefunc.getCombinefunc(),
                modelDifference, DifferenceType.AGGREGATE_COMBINE_FUNCTION, sourceStructure, targetStructure);

        IPostgreDeserialfuncAggregateExtension sourceDeserialfunc = source.getExtension(IPostgreDeserialfuncAggregateExtension.class);
        IPostgreDeserialfuncAggregateExtension targetDeserialfunc = target.getExtension(IPostgreDeserialfuncAggregateExtension.class);
        dHelper.getStringDifference(sourceDeserialfunc == null ? null : sourceDeserialfunc.getDeserialfunc(), targetDeserialfunc == null ? null : targetDeserialfunc.getDeserialfunc(),
                modelDifference, DifferenceType.AGGREGATE_DESERIAL_FUNCTION, sourceStructure, targetStructure);

        IPostgreSerialfuncAggregateExtension sourceSerialfunc = source.getExtension(IPostgreSerialfuncAggregateExtension.class);
        IPostgreSerialfuncAggregateExtension targetSerialfunc = target.getExtension(IPostgreSerialfuncAggregateExtension.class);
        dHelper.getStringDifference(sourceSerialfunc == null ? null : sourceSerialfunc.getSerialfunc(), targetSerialfunc == null ? null : targetSerialfunc.getSerialfunc(),
                modelDifference, DifferenceType.AGGREGATE_SERIAL_FUNCTION, sourceStructure, targetStructure);


        // compare aggregate parameters
        ListComparator.getInstance().getListDifferencesStrict(source.getParameters(), target.getParameters(),
                PostgreAggregateParameterComparator.getInstance(), modelDifference, sourceStructure, targetStructure);

        // Comments are compared only when the compare settings do not ask to ignore them, and this
        // check uses the base DifferenceHelper instance.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            DifferenceHelper.getInstance().getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null),
                    modelDifference, DifferenceType.AGGREGATE_COMMENT, sourceStructure, targetStructure);
        }

        // The superclass receives the extended maps, so any differences it records are also placed
        // under this aggregate.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);

    }
}
