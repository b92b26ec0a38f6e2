/*
 * Builds a changed MySQL routine model from a copy of one side of a compared pair, applying only
 * the difference items resolved toward that side. The static entry point copies the chosen model
 * and filters the resolved items by direction. If any of them is a procedural SQL difference, it
 * regenerates the routine body. It then dispatches every filtered item by type to setters on the
 * routine or on one of its parameters. Parameters are found through a difference context wrapped
 * around the copied routine, and a failure while applying one item is logged and skipped.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.compare.ProceduralDiffsApplicator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameterCharacterSetAndCollationExtension;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameterCharacterSetAndCollationExtension;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.structures.Tuples;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class MySqlChangeRoutineModelApplicator {

    /**
     * Wraps the copied routine; getParameter resolves parameter structures against it, so
     * parameter edits act on the object that createChangedModel returns.
     */
    private final MySqlRoutineDifferenceContext context;

    private MySqlChangeRoutineModelApplicator(final MySqlRoutineDifferenceContext context) {
        this.context = context;
    }

    /**
     * This static factory method creates a routine model differences
     * handler and executes it to obtain new database model object.
     *
     * @param modelDiff description of differences
     * @param isSource if true, modelDiff.sourceModel is main model, otherwise
     * modelDiff.targetModel is main model
     * @param srcSettings source generator settings
     * @param tgtSettings target generator settings
     * @return new database model object based on the diff
     */
    public static MySqlRoutine createChangedModel(final IModelDifference modelDiff, final boolean isSource,
            final Map<GeneratorSettingsConstants, Object> srcSettings, final Map<GeneratorSettingsConstants, Object> tgtSettings) {
        // isSource picks the main side. The copy returned by getCopy is what every later step
        // changes and what is finally returned.
        final MySqlRoutine routine = (MySqlRoutine) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel()).getCopy();
        MySqlChangeRoutineModelApplicator applicator = new MySqlChangeRoutineModelApplicator(new MySqlRoutineDifferenceContext(routine));
        // The filtered list is used twice: first to detect procedural body differences, then for
        // per-item application.
        List<IModelDifferenceItem> preFilteredDiffs = applicator.getResolvedDifferences(modelDiff, isSource);
        List<IModelDifferenceItem> objectDiffs = preFilteredDiffs
                .stream()
                .filter(item -> item.getDifferenceType() == DifferenceType.PROCEDURAL_SQL_DIFFERENCE)
                .collect(Collectors.toList());
        // The body is rewritten only when at least one procedural SQL difference is present.
        // Otherwise the copied source text is kept as it is.
        if (!objectDiffs.isEmpty()) {
            // The applicator is built from the whole difference and the chosen side rather than
            // from single items.
            ProceduralDiffsApplicator diffApplicator = new ProceduralDiffsApplicator(modelDiff, isSource);
            StringBuilder createScript = diffApplicator.getCreateScript();
            // The query selects the last child node under the procedure or function body of the
            // generated create script, and that text becomes the routine source.
            routine.setSource(new ProceduralDboParser(Language.MYSQL, "//CREATE/(PROCEDURE_BODY|FUNCTION_BODY)/node()[last()]").getObjectBody(createScript.toString()));
        }
        // Items are applied in list order. An exception in one item is logged and the loop
        // continues, so the returned routine can hold only some of the changes.
        for (IModelDifferenceItem diff : preFilteredDiffs) {
            try {
                applicator.applyDifference(diff, isSource, routine);
            } catch (Exception e) {
                Logger.getLogger(MySqlChangeRoutineModelApplicator.class)
                        .error(e);
            }
        }

        return routine;
    }

    /**
     * An item is kept only if it is resolved and its direction points at the main side:
     * RIGHT_TO_LEFT when isSource is true, LEFT_TO_RIGHT otherwise.
     */
    protected List<IModelDifferenceItem> getResolvedDifferences(final IModelDifference modelDiff, final boolean isSource) {
        return modelDiff.getModelDifferenceItems()
                .stream()
                .filter(i -> i.isResolved() && (isSource ?
                        i.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT :
                        i.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT)
                )
                .collect(Collectors.toList());
    }

    private void applyDifference(final IModelDifferenceItem modelDiff, final boolean isSource,
            final MySqlRoutine routine) {
        // In each case the new value comes from the opposite side of the item: the target model
        // when isSource is true, the source model otherwise. Types not listed, including
        // PROCEDURAL_SQL_DIFFERENCE, fall to default and change nothing here, since the body was
        // handled earlier.
        switch (modelDiff.getDifferenceType()) {
            case NAME:
                routine.setName((String)(isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel()));
                break;
            case ROUTINE_COMMENT:
                routine.setComment((String)(isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel()));
                break;
            case ROUTINE_DATA_TYPE:
                applyDataType(modelDiff, isSource);
                break;
            case ROUTINE_DATA_TYPE_CHARACTER_SET_AND_COLLATION:
                applyDataTypeCharacterSetAndCollation(modelDiff, isSource);
                break;
            case ROUTINE_DATA_USE:
                routine.setDataUse((MySqlRoutineDataUse)(isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel()));
                break;
            // The definer is cast to DefinerClause so that its host and user can be set one at a
            // time.
            case ROUTINE_DEFINER_HOST:
                ((DefinerClause)routine.getDefiner()).setHostName((String)(isSource ? modelDiff.getTargetModel() :
                        modelDiff.getSourceModel()));
                break;
            case ROUTINE_DEFINER_USER:
                ((DefinerClause)routine.getDefiner()).setUserName((String)(isSource ? modelDiff.getTargetModel() :
                        modelDiff.getSourceModel()));
                break;
            case ROUTINE_DETERMINISTIC:
                routine.setDeterministic((MySqlRoutineDeterministicClause)(isSource ?
                        modelDiff.getTargetModel() : modelDiff.getSourceModel()));
                break;
            case ROUTINE_PARAMETER:
                applyRoutineParameter(modelDiff, isSource, routine);
                break;
            case ROUTINE_PARAMETER_MODE:
                applyParameterMode(modelDiff, isSource);
                break;
            case ROUTINE_PARAMETER_NAME:
                applyParameterName(modelDiff, isSource);
                break;
            case ROUTINE_SQL_SECURITY:
                routine.setSqlSecurity((SqlSecurity)(isSource ? modelDiff.getTargetModel() :
                        modelDiff.getSourceModel()));
                break;
            default:
                break;
        }
    }

    /**
     * A null value from the other side means that side has no character set and collation, so the
     * extension is only removed. A non-null value replaces the extension, and removing it first
     * keeps at most one such extension on the parameter. Nothing happens when the parameter is not
     * found.
     */
    private void applyDataTypeCharacterSetAndCollation(final IModelDifferenceItem resolvedDiff,
                                                       final boolean isSource) {
        final String charsetAndCollation = isSource ? (String)resolvedDiff.getTargetModel() :
                (String)resolvedDiff.getSourceModel();
        final IMySqlRoutineParameter param = getParameter(resolvedDiff, isSource);

        if (param != null) {
            if (charsetAndCollation == null) {
                param.removeExtension(IMySqlRoutineParameterCharacterSetAndCollationExtension.class);
            } else {
                param.removeExtension(IMySqlRoutineParameterCharacterSetAndCollationExtension.class);
                param.addExtension(new MySqlRoutineParameterCharacterSetAndCollationExtension(charsetAndCollation));
            }
        }
    }

    /**
     * The parameter is found through the main side's structure, and its mode is taken from the
     * other side.
     */
    private void applyParameterMode(final IModelDifferenceItem resolvedDiff, final boolean isSource) {
        final IMySqlRoutineParameter param = getParameter(resolvedDiff, isSource);
        ((MySqlRoutineParameter)param).setParameterMode(isSource ?
                (IMySqlRoutineParameter.ParameterMode)resolvedDiff.getTargetModel() :
                (IMySqlRoutineParameter.ParameterMode)resolvedDiff.getSourceModel());
    }

    private void applyDataType(final IModelDifferenceItem resolvedDiff, final boolean isSource) {
        final IMySqlRoutineParameter param = getParameter(resolvedDiff, isSource);
        ((MySqlRoutineParameter)param).setDatatypeName(isSource ? (String)resolvedDiff.getTargetModel() :
                (String)resolvedDiff.getSourceModel());
    }

    /**
     * The structure passed is the main side's, source when isSource is true and target otherwise,
     * and it is looked up with the COLUMN object type.
     */
    private IMySqlRoutineParameter getParameter(final IModelDifferenceItem resolvedDiff, final boolean isSource) {
        return (IMySqlRoutineParameter)context.getStructureObject(DatabaseObjectType.COLUMN,
                isSource ? resolvedDiff.getSourceStructure() : resolvedDiff.getTargetStructure());
    }

    private void applyParameterName(final IModelDifferenceItem resolvedDiff, final boolean isSource) {
        final IMySqlRoutineParameter param = getParameter(resolvedDiff, isSource);
        ((MySqlRoutineParameter)param).setName(isSource ? (String)resolvedDiff.getTargetModel() :
                (String)resolvedDiff.getSourceModel());
    }

    /**
     * Each side holds a copy of the parameter, or null when that side lacks it. When the main side
     * has none, the parameter exists only on the other side and is added with a recomputed
     * position. Otherwise the main side's parameter is removed.
     */
    private void applyRoutineParameter(final IModelDifferenceItem resolvedDiff, final boolean isSource,
            final MySqlRoutine routine) {
        final IMySqlRoutineParameter changedModel = Optional.ofNullable((IMySqlRoutineParameter)(isSource ?
                resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel())).map(IMySqlRoutineParameter::getCopy)
                .orElse(null);
        final IMySqlRoutineParameter otherModel = Optional.ofNullable((IMySqlRoutineParameter)(isSource ?
                resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel())).map(IMySqlRoutineParameter::getCopy)
                .orElse(null);

        if (changedModel == null) {
            ((MySqlRoutineParameter)otherModel).setPosition(getOrdinalPosition(isSource, resolvedDiff, otherModel, routine));

            routine.addParameter(otherModel);
        } else {
            routine.removeParameter(changedModel);
        }
    }

    /**
     * Finds the routine parameter whose position is one less than the incoming parameter's
     * position. If an attribute pair maps that predecessor to another parameter, the result is one
     * past the paired parameter's position. Otherwise it is one past the predecessor, or 1 when
     * there is none. Example: incoming position 3 and a routine parameter p at 2 give a
     * predecessor of p. A pair (p, q) with q at 4 yields 5, no such pair yields 3, and with no
     * parameter at 2 the result is 1.
     */
    private long getOrdinalPosition(boolean isSource, final IModelDifferenceItem resolvedDiff, final IMySqlRoutineParameter otherModel, final MySqlRoutine routine) {
        IMySqlRoutineParameter previousColumn = null;
        for (IMySqlRoutineParameter param : routine.getParameters()) {
            if (param.getPosition() == otherModel.getPosition() - 1) {
                previousColumn = param;
                break;
            }
        }

        // The first element of a pair is matched by equals, and the second element is read as a
        // parameter for its position. A null predecessor never matches.
        for (final Tuples.Pair<Object, Object> pair : resolvedDiff.getModelDifference().getAttributesPairs()) {
            if ((pair.a instanceof IMySqlRoutineParameter) && pair.a.equals(previousColumn))
                return ((IMySqlRoutineParameter)pair.b).getPosition() + 1;
        }
        return ((previousColumn == null) ? 1 : previousColumn.getPosition() + 1);
    }
}
