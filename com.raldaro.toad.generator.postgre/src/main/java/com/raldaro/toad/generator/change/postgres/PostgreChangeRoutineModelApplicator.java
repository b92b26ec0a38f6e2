/*
 * Builds an edited copy of one side of a Postgres routine comparison by applying the differences
 * that were resolved toward that side. createChangedModel filters the resolved items and copies
 * the chosen routine. It hands procedural SQL body items to PostgreProceduralSqlDiffApplicator,
 * using the XPath a subclass supplies. It then passes each filtered item to applyDifference, which
 * dispatches on the difference type to a setter, a parameter edit or an extension swap. Every
 * value written is read from the opposite side of the item. Parameter lookups are cached by
 * identity in originalObjectMap, a per-instance state that is kept across calls.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreBehaviorRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreExecutionCostRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLanguageRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLeakproofRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreParallelRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreResultRowsRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreStrictRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreWindowRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.SqlSecurity;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.ConfigurationParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreBehaviorRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreExecutionCostRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLanguageRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLeakproofRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreParallelRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreResultRowsRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreStrictRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreWindowRoutineExtension;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.logging.Logger;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.stream.Collectors;

/**
 * Subclasses fix the routine kind T and the body XPath. The casts from Object and the copy to T
 * are unchecked, so a wrong runtime type surfaces as a ClassCastException where the value is used.
 */
@SuppressWarnings("unchecked")
public abstract class PostgreChangeRoutineModelApplicator<T extends IPostgreRoutine> {

    // Maps a parameter from the difference to the matching parameter of the copied routine, by identity
    Map<Object, Object> originalObjectMap = new IdentityHashMap<>();

    /**
     * Keeps only resolved items whose direction points at the side being changed: RIGHT_TO_LEFT
     * when isSource is true, LEFT_TO_RIGHT otherwise. Unresolved items and items flowing the other
     * way are dropped, and the stream keeps the order of getModelDifferenceItems.
     */
    protected List<IModelDifferenceItem> getResolvedDifferences(final IModelDifference modelDiff, final boolean isSource)
    {
        final List<IModelDifferenceItem> preFilteredDiffs = modelDiff
            .getModelDifferenceItems().stream().filter(item -> item.isResolved()
                && (isSource ? (item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT)
                    : (item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT)))
            .collect(Collectors.toList());
        return preFilteredDiffs;
    }

    /**
     * Returns a copy of the chosen side with its differences applied. The routine held by the
     * difference is only read here, never edited.
     */
    public T createChangedModel(final IModelDifference modelDiff, final boolean isSource,
        final Map<GeneratorSettingsConstants, Object> srcSettings,
        final Map<GeneratorSettingsConstants, Object> tgtSettings)
    {
        final List<IModelDifferenceItem> preFilteredDiffs = getResolvedDifferences(modelDiff, isSource);

        final List<IModelDifferenceItem> objectDiffs = preFilteredDiffs.stream()
            .filter(item -> item.getDifferenceType() == DifferenceType.PROCEDURAL_SQL_DIFFERENCE)
            .collect(Collectors.toList());

        // getCopy detaches the edits from the compared model; every later change touches only this
        // copy.
        final T routine = (T)getRoutine(modelDiff, isSource).getCopy();

        // Body differences are applied as one batch before the loop. The loop still visits them,
        // but applyDifference has no case for PROCEDURAL_SQL_DIFFERENCE, so they fall through to
        // default.
        if (!objectDiffs.isEmpty())
        {
            new PostgreProceduralSqlDiffApplicator(getBodyXpath()).applyProceduralSqlDifferences(modelDiff, objectDiffs, (PostgreRoutine)routine,
                isSource, srcSettings, tgtSettings);
        }

        for (final IModelDifferenceItem diff : preFilteredDiffs)
        {
            try
            {
                // Each item is applied on its own. A failure such as a cast error or a parameter
                // that cannot be found is logged and skipped, and changes already made to the copy
                // stay in place.
                applyDifference(diff, isSource, routine);
            }
            catch (final Exception e)
            {
                Logger.getLogger(getClass()).error(e);
            }
        }

        return routine;
    }

    /**
     * XPath handed to the procedural SQL applicator to locate the routine body.
     */
    protected abstract String getBodyXpath();

    /**
     * Dispatches one item by its difference type. The model must be a PostgreRoutine at runtime.
     * Types without a case, including procedural SQL, leave the routine unchanged.
     */
    protected void applyDifference(final IModelDifferenceItem modelDiff, final boolean isSource, final T model)
    {
        final PostgreRoutine routine = (PostgreRoutine)model;

        switch (modelDiff.getDifferenceType())
        {
        case PROCEDURE_NAME:
        case FUNCTION_NAME:
            routine.setName((String)getDiff(modelDiff, isSource));
            break;
        case ROUTINE_COMMENT:
            routine.setComment((String)(isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel()));
            break;
        case FUNCTION_PARAMETER:
            applyParameter(modelDiff, isSource, routine);
            break;
        case FUNCTION_PARAMETER_NAME:
            // Parameter edits must touch the copy's parameter, not the one referenced by the
            // difference, so getParameter maps one to the other first.
            getParameter(routine.getParameters(), modelDiff, routine, isSource)
                .setName((String)getDiff(modelDiff, isSource));
            break;
        case FUNCTION_PARAMETER_DEFAULT_VALUE:
            getParameter(routine.getParameters(), modelDiff, routine, isSource)
                .setDefaultValue((String)getDiff(modelDiff, isSource));
            break;
        case FUNCTION_PARAMETER_DATATYPE:
            getParameter(routine.getParameters(), modelDiff, routine, isSource)
                .setDatatypeName((String)getDiff(modelDiff, isSource));
            break;
        case FUNCTION_PARAMETER_MODE:
            getParameter(routine.getParameters(), modelDiff, routine, isSource).setParameterMode((IPostgreRoutineParameter.ParameterMode)getDiff(modelDiff, isSource));
            break;
        case ROUTINE_SECURITY:
            routine.setSecurity((SqlSecurity)getDiff(modelDiff, isSource));
            break;
        case CONFIGURATION_PARAMETER:
        case CONFIGURATION_PARAMETER_SEARCH_PATH:
            applyConfigParameter(modelDiff, isSource, routine);
            break;
        case ROUTINE_EXECUTION_COST:
            applyExecutionCost(modelDiff, isSource, routine);
            break;
        case ROUTINE_LANGUAGE:
            applyLanguageExtension(modelDiff, isSource, routine);
            break;
        case FUNCTION_RESULT_ROWS:
            applyRowsExtension(modelDiff, isSource, routine);
            break;
        case ROUTINE_LEAKPROOF:
            applyLeakproofExtension(modelDiff, isSource, routine);
            break;
        case ROUTINE_STRICT:
            applyStrictExtension(modelDiff, isSource, routine);
            break;
        case ROUTINE_WINDOW:
            applyWindowExtension(modelDiff, isSource, routine);
            break;
        case ROUTINE_BEHAVIOR:
            applyBehaviorClause(modelDiff, isSource, routine);
            break;
        case FUNCTION_PARALLEL:
            applyParallelClause(modelDiff, isSource, routine);
            break;
        default:
            break;
        }
    }

    // The value to apply comes from the opposite side of the difference
    protected Object getDiff(final IModelDifferenceItem modelDiff, final boolean isSource)
    {
        // For example, when isSource is true the source routine is being changed, so the target's
        // value is returned and written into it.
        return (isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel());
    }

    /**
     * A non-null value from the opposite side means the parameter exists there, so it is added to
     * the copy. A null value means it exists only on the changed side, so that side's parameter
     * object from the difference is passed to removeParameter.
     */
    private void applyParameter(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine function)
    {
        final IPostgreRoutineParameter newParam = (IPostgreRoutineParameter)getDiff(modelDiff, isSource);

        if (newParam != null)
        {
            function.addParameter(newParam);
        }
        else
        {
            function.removeParameter(
                (IPostgreRoutineParameter)(isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel()));
        }
    }

    /**
     * Resolves the changed side's ROUTINE_PARAMETER object to the element of the copy's parameter
     * set. It first checks the identity cache, then falls back to the first element that equals
     * it.
     */
    protected PostgreRoutineParameter getParameter(final SortedSet<IPostgreRoutineParameter> parameters,
        final IModelDifferenceItem modelDiff, final IPostgreRoutine routine, final boolean isSource)
    {
        final PostgreRoutineParameter parameter = isSource
            ? (PostgreRoutineParameter)modelDiff.getSourceStructureObject(DatabaseObjectType.ROUTINE_PARAMETER)
            : (PostgreRoutineParameter)modelDiff.getTargetStructureObject(DatabaseObjectType.ROUTINE_PARAMETER);

        // The cache is keyed by object identity. Later items for the same parameter object, such
        // as a name change followed by a datatype change, reuse the element found first without
        // searching the set again. Entries last as long as this applicator instance.
        if (originalObjectMap.containsKey(parameter))
        {
            return (PostgreRoutineParameter)originalObjectMap.get(parameter);
        }

        // get() throws NoSuchElementException when no element matches; createChangedModel catches
        // and logs it.
        final PostgreRoutineParameter result = (PostgreRoutineParameter)parameters.stream()
            .filter(param -> param.equals(parameter)).findFirst().get();

        originalObjectMap.put(parameter, result);

        return result;
    }

    /**
     * Returns the CONFIGURATION_PARAMETER structure object of the requested side, which may be
     * null when that side has none.
     */
    private ConfigurationParameter getConfigParameter(final IModelDifferenceItem modelDiff,
        final PostgreRoutine routine, final boolean isSource)
    {
        final ConfigurationParameter parameter = isSource
            ? (ConfigurationParameter)modelDiff
                .getSourceStructureObject(DatabaseObjectType.CONFIGURATION_PARAMETER)
            : (ConfigurationParameter)modelDiff
                .getTargetStructureObject(DatabaseObjectType.CONFIGURATION_PARAMETER);

        return parameter;
    }

    /**
     * Replaces the configuration parameter on the changed side with the opposite side's value. For
     * example, if the changed side has no entry and the opposite value is "x", nothing is removed
     * and an entry named after the other side's parameter is added with "x". If the value is null,
     * the existing entry is removed and nothing is added.
     */
    private void applyConfigParameter(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine routine)
    {
        final Object value = getDiff(modelDiff, isSource);
        final ConfigurationParameter p = getConfigParameter(modelDiff, routine, isSource);
        final ConfigurationParameter otherParam = getConfigParameter(modelDiff, routine, !isSource);

        if (p != null)
        {
            routine.removeConfigurationParameter(p);
        }

        if (value != null)
        {
            // The name is taken from the changed side when it has the parameter, and otherwise
            // from the opposite side.
            routine.addConfigurationParameter(new String(p == null ? otherParam.getName() : p.getName()),
                new String(value.toString()));
        }
    }

    /**
     * Sets COST the way each extension method below works: remove any extension of the interface,
     * then add a new one only for a non-null value. A null value therefore drops the clause
     * entirely.
     */
    private void applyExecutionCost(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine routine)
    {
        final Integer cost = (Integer)getDiff(modelDiff, isSource);

        routine.removeExtension(IPostgreExecutionCostRoutine.class);

        if (cost != null)
        {
            routine.addExtension(new PostgreExecutionCostRoutineExtension(cost));
        }
    }

    /**
     * A null language leaves the copy with no language extension at all.
     */
    private void applyLanguageExtension(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine routine)
    {
        final String language = (String)getDiff(modelDiff, isSource);

        routine.removeExtension(IPostgreLanguageRoutine.class);

        if (language != null)
        {
            routine.addExtension(new PostgreLanguageRoutineExtension(language));
        }
    }

    /**
     * Replaces the ROWS estimate. A null value removes it, since the old extension is always
     * removed first.
     */
    private void applyRowsExtension(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine routine)
    {
        final Integer rows = (Integer)getDiff(modelDiff, isSource);

        routine.removeExtension(IPostgreResultRowsRoutine.class);

        if (rows != null)
        {
            routine.addExtension(new PostgreResultRowsRoutineExtension(rows));
        }
    }

    /**
     * A Boolean false still adds an extension carrying false; only null leaves no leakproof
     * extension.
     */
    private void applyLeakproofExtension(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine routine)
    {
        final Boolean isLeakProof = (Boolean)getDiff(modelDiff, isSource);

        routine.removeExtension(IPostgreLeakproofRoutine.class);

        if (isLeakProof != null)
        {
            routine.addExtension(new PostgreLeakproofRoutineExtension(isLeakProof));
        }
    }

    /**
     * As with leakproof, false is kept as an explicit extension and only null removes it.
     */
    private void applyStrictExtension(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine routine)
    {
        final Boolean isStrict = (Boolean)getDiff(modelDiff, isSource);

        routine.removeExtension(IPostgreStrictRoutine.class);

        if (isStrict != null)
        {
            routine.addExtension(new PostgreStrictRoutineExtension(isStrict));
        }
    }

    /**
     * Same remove-then-add rule for the window flag; removing first keeps at most one window
     * extension on the copy.
     */
    private void applyWindowExtension(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine routine)
    {
        final Boolean isWindow = (Boolean)getDiff(modelDiff, isSource);

        routine.removeExtension(IPostgreWindowRoutine.class);

        if (isWindow != null)
        {
            routine.addExtension(new PostgreWindowRoutineExtension(isWindow));
        }
    }

    /**
     * Replaces the behavior clause with the opposite side's Behavior value, or removes it when
     * that value is null.
     */
    private void applyBehaviorClause(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine routine)
    {
        final Behavior behavior = (Behavior)getDiff(modelDiff, isSource);

        routine.removeExtension(IPostgreBehaviorRoutine.class);

        if (behavior != null)
        {
            routine.addExtension(new PostgreBehaviorRoutineExtension(behavior));
        }
    }

    /**
     * Replaces the parallel clause with the opposite side's Parallel value, or removes it when
     * that value is null.
     */
    private void applyParallelClause(final IModelDifferenceItem modelDiff, final boolean isSource,
        final PostgreRoutine routine)
    {
        final Parallel newParallel = (Parallel)getDiff(modelDiff, isSource);

        routine.removeExtension(IPostgreParallelRoutine.class);

        if (newParallel != null)
        {
            routine.addExtension(new PostgreParallelRoutineExtension(newParallel));
        }
    }

    /**
     * Picks the routine of the side being changed, which createChangedModel then copies. The cast
     * requires that side's model to be a PostgreRoutine.
     */
    private PostgreRoutine getRoutine(final IModelDifference diff, final boolean isSource)
    {
        if (isSource)
        {
            return (PostgreRoutine)diff.getSourceModel();
        }
        else
        {
            return (PostgreRoutine)diff.getTargetModel();
        }
    }
}
