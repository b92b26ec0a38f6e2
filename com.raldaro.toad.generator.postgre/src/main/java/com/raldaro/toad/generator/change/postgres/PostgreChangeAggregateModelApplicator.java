/*
 * Builds an edited copy of a PostgreSQL aggregate model by replaying the resolved differences that
 * point toward one side of a comparison. createChangedModel copies the source or target aggregate
 * and wraps that copy in a difference context. It then keeps only the difference items resolved in
 * the matching direction and passes each one to getChangedAggregate. That method dispatches on the
 * difference type to set a property, replace an extension or edit a parameter. New values are
 * always read from the opposite side of each item, so the copy moves toward the other model, while
 * parameters are located through the context using the same side's structure.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreCombinefuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreDeserialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreParallelAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreSerialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreCombinefuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreDeserialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreParallelAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreSerialfuncAggregateExtension;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.SortedSet;
import java.util.stream.Collectors;

public class PostgreChangeAggregateModelApplicator
{
	/**
	 * The aggregate copy that all edits mutate in place and that createChangedModel returns at the
	 * end.
	 */
	private final IPostgreAggregate changingAggregate;
	/**
	 * Wraps the same copy and is used only by getParameter to resolve a difference item's
	 * structure path to the parameter object being edited.
	 */
	private final PostgreAggregateDifferenceContext context;

	/**
	 * Callers must pass the aggregate that the context wraps: getParameter finds parameters
	 * through the context, so a different aggregate here would send parameter edits to an object
	 * other than the one returned.
	 */
	protected PostgreChangeAggregateModelApplicator(IPostgreAggregate changingAggregate, PostgreAggregateDifferenceContext context)
	{
		super();
		this.changingAggregate = changingAggregate;
		this.context = context;
	}

	public IPostgreAggregate getChangingAggregate()
	{
		return changingAggregate;
	}

	/**
	 * With isSource true, the source is copied and items resolved RIGHT_TO_LEFT are applied using
	 * their target values, so the result is the source with those items taken from the target;
	 * with isSource false, it is the mirror case starting from the target.
	 */
	public static IPostgreAggregate createChangedModel(IModelDifference modelDiff, boolean isSource)
	{
		// Edits go to the object returned by getCopy, not to the model held by modelDiff.
		PostgreAggregate aggregate = isSource ? ((IPostgreAggregate) modelDiff.getSourceModel()).getCopy()
				: ((IPostgreAggregate) modelDiff.getTargetModel()).getCopy();
		PostgreAggregateDifferenceContext context = new PostgreAggregateDifferenceContext((IPostgreAggregate) aggregate);
		PostgreChangeAggregateModelApplicator applicator = new PostgreChangeAggregateModelApplicator((IPostgreAggregate) aggregate,
				context);
		// Items are applied in the order the difference lists them, so if two items touch the same
		// property, the later one wins.
		List<IModelDifferenceItem> resolvedDiffs = applicator.getResolvedDifferences(modelDiff, isSource);
		for (IModelDifferenceItem diffItem : resolvedDiffs)
		{
			// The return value is ignored because the aggregate is changed in place.
			applicator.getChangedAggregate(diffItem, (IPostgreAggregate) aggregate, isSource);
		}
		return applicator.getChangingAggregate();
	}

	/**
	 * Unresolved items are dropped for both sides. For example, an item resolved LEFT_TO_RIGHT is
	 * kept when building the target (isSource false) and skipped when building the source.
	 */
	protected List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource)
	{
		List<IModelDifferenceItem> preFilteredDiffs = modelDiff.getModelDifferenceItems().stream()
				.filter(item -> item.isResolved() && (isSource
						? item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT
								: item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT))
				.collect(Collectors.<IModelDifferenceItem>toList());
		return preFilteredDiffs;
	}

	protected IPostgreAggregate getChangedAggregate(IModelDifferenceItem resolvedDiff, IPostgreAggregate aggregate, boolean isSource)
	{
		// Simple property cases cast the raw value straight to String or Boolean, so a value of
		// another type throws ClassCastException, while null passes the cast and is handed to the
		// setter unchanged.
		switch (resolvedDiff.getDifferenceType())
		{
			case AGGREGATE_COMBINE_FUNCTION:
				applyCombinefunc(resolvedDiff, isSource, aggregate);
				break;
			case AGGREGATE_COMMENT:
				aggregate.setComment((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_DESERIAL_FUNCTION:
				applyDeserialfunc(resolvedDiff, isSource, aggregate);
				break;
			case AGGREGATE_FINAL_FUNCTION:
				aggregate.setFinalFunction((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_FINAL_FUNCTION_EXTRA:
				aggregate.setFinalFunctionExtra((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_HYPOTHETICAL:
				aggregate.setHypothetical((Boolean) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_INITIAL_CONDITION:
				aggregate.setInitialCondition((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_MFINAL_FUNCTION:
				aggregate.setmFinalFunction((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_MFINAL_FUNCTION_EXTRA:
				aggregate
						.setmFinalFunctionExtra((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_MINITIAL_CONDITION:
				aggregate.setmInitialCondition((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_MINVFUNCTION:
				aggregate.setMinvfunction((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_MSFUNC:
				aggregate.setMsFunction((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_MSTATE_DATA_TYPE:
				aggregate.setmStateDataType((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_MSTATE_DATA_TYPE_SIZE:
				aggregate.setmStateDataTypeSize((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_NAME:
				aggregate.setName((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_ORDERED_SET:
				aggregate.setOrderedSet((Boolean) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_PARALLEL:
				applyParallelClause(resolvedDiff, isSource, aggregate);
				break;
			case AGGREGATE_PARAMETER:
				applyParameter(resolvedDiff, isSource, aggregate);
				break;
			// The four parameter sub-property cases edit a parameter object obtained from the
			// context's structure lookup, not one searched for by name in the aggregate's
			// parameter set.
			case AGGREGATE_PARAMETER_DATATYPE:
				String newParamDT = (String) getDiff(resolvedDiff, isSource);
				getParameter(aggregate.getParameters(), resolvedDiff, aggregate, isSource).setDatatypeName(newParamDT);
				break;
			case AGGREGATE_PARAMETER_DEFAULT_VALUE:
				String newParamDV = (String) getDiff(resolvedDiff, isSource);
				getParameter(aggregate.getParameters(), resolvedDiff, aggregate, isSource).setDefaultValue(newParamDV);
				break;
			case AGGREGATE_PARAMETER_MODE:
				// The mode arrives wrapped in EnumWrapper and is unwrapped and rebuilt as a
				// ParameterMode; a null value here throws NullPointerException at getEnum().
				EnumWrapper<IPostgreRoutineParameter.ParameterMode.ParameterModeEnum> newParamPM =
						(EnumWrapper<IPostgreRoutineParameter.ParameterMode.ParameterModeEnum>) getDiff(resolvedDiff, isSource);
				getParameter(aggregate.getParameters(), resolvedDiff, aggregate, isSource)
						.setParameterMode(new IPostgreRoutineParameter.ParameterMode(newParamPM.getEnum()));
				break;
			case AGGREGATE_PARAMETER_NAME:
				String newParam = (String) getDiff(resolvedDiff, isSource);
				getParameter(aggregate.getParameters(), resolvedDiff, aggregate, isSource).setName(newParam);
				break;
			case AGGREGATE_SERIAL_FUNCTION:
				applySerialfunc(resolvedDiff, isSource, aggregate);
				break;
			case AGGREGATE_SFUNC:
				aggregate.setSfunc((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_SORT_OPERATOR:
				aggregate.setSortOperator((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_STATE_DATA_TYPE:
				aggregate.setStateDataType((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case AGGREGATE_STATE_DATA_TYPE_SIZE:
				aggregate.setStateDataTypeSize((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			// Any difference type without a case, including other object kinds, stops the whole
			// replay with InvalidParameterException, so items applied before it stay applied on
			// the copy.
			default:

				throw new InvalidParameterException(String.format("Unknown data type %1$s", resolvedDiff.getDifferenceType()));
		}
		return aggregate;
	}

	/**
	 * Removing the existing extension before adding means a null value clears the combine
	 * function, and a non-null one replaces it rather than sitting beside the old one.
	 */
	private void applyCombinefunc(IModelDifferenceItem resolvedDiff, boolean isSource, IPostgreAggregate aggregate)
	{
		String extension = (String) getDiff(resolvedDiff, isSource);
		aggregate.removeExtension(IPostgreCombinefuncAggregateExtension.class);
		if (extension != null) {
			aggregate.addExtension(new PostgreCombinefuncAggregateExtension(extension));
		}
	}

	/**
	 * Same remove-then-add pattern as applyCombinefunc, for the serial function extension.
	 */
	private void applySerialfunc(IModelDifferenceItem resolvedDiff, boolean isSource, IPostgreAggregate aggregate)
	{
		String extension = (String) getDiff(resolvedDiff, isSource);
		aggregate.removeExtension(IPostgreSerialfuncAggregateExtension.class);
		if (extension != null) {
			aggregate.addExtension(new PostgreSerialfuncAggregateExtension(extension));
		}
	}

	/**
	 * Same remove-then-add pattern as applyCombinefunc, for the deserial function extension.
	 */
	private void applyDeserialfunc(IModelDifferenceItem resolvedDiff, boolean isSource, IPostgreAggregate aggregate)
	{
		String extension = (String) getDiff(resolvedDiff, isSource);
		aggregate.removeExtension(IPostgreDeserialfuncAggregateExtension.class);
		if (extension != null) {
			aggregate.addExtension(new PostgreDeserialfuncAggregateExtension(extension));
		}
	}

	/**
	 * The value is a Parallel, not a String; null removes the parallel clause entirely.
	 */
	private void applyParallelClause(IModelDifferenceItem modelDiff, boolean isSource, IPostgreAggregate aggregate)
	{
		Parallel newParallel = (Parallel) getDiff(modelDiff, isSource);
		aggregate.removeExtension(IPostgreParallelAggregateExtension.class);
		if (newParallel != null) {
			aggregate.addExtension(new PostgreParallelAggregateExtension(newParallel));
		}
	}

	// The value to apply is taken from the opposite side of the difference.
	protected Object getDiff(IModelDifferenceItem modelDiff, boolean isSource)
	{
		return isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel();
	}

	/**
	 * The old parameter is read from this model's own side and the new one from the opposite side.
	 * Added on the other side: old is null and new is added. Dropped there: old is removed and new
	 * is null. Present on both: old is replaced by new. The cast means any IPostgreAggregate other
	 * than PostgreAggregate throws ClassCastException.
	 */
	private void applyParameter(IModelDifferenceItem modelDiff, boolean isSource, IPostgreAggregate aggregate)
	{
		PostgreAggregate aggregateObj = (PostgreAggregate) aggregate;
		IPostgreAggregateParameter newParam = (IPostgreAggregateParameter) getDiff(modelDiff, isSource);
		IPostgreAggregateParameter oldParam = (IPostgreAggregateParameter) getDiff(modelDiff, !isSource);
		if (oldParam != null) {
			aggregateObj.removeParameter(oldParam);
		}
		if (newParam != null) {
			aggregateObj.addParameter(newParam);
		}
	}

	/**
	 * The structure path comes from the same side that was copied, since the context indexes that
	 * copy. The parameters and aggregate arguments play no part in the lookup, and the result is
	 * cast, so the path must resolve to an aggregate parameter.
	 */
	private IPostgreAggregateParameter getParameter(SortedSet<IPostgreAggregateParameter> parameters, IModelDifferenceItem modelDiff,
			IPostgreAggregate aggregate, boolean isSource)
	{
		return (IPostgreAggregateParameter) context.getStructureObject(DatabaseObjectType.AGGREGATE_PARAMETER,
				isSource ? modelDiff.getSourceStructure() : modelDiff.getTargetStructure());
	}
}
