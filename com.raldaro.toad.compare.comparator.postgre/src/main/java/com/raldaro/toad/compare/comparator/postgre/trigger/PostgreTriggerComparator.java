/*
 * Compares two PostgreSQL trigger models attribute by attribute and records each mismatch into the
 * shared IModelDifference under an attribute-specific DifferenceType. A call first passes the
 * checkModels gate and then runs the common object comparison of the superclass. It then compares
 * the scalar trigger attributes through PostgreDifferenceHelper and hands the referenced table and
 * the event list to their own singleton comparators. Function parameters go to ListComparator, the
 * optional referencing clause to compareReferencingClause, and last the comment unless the compare
 * settings ignore comments. The sourceStructure and targetStructure maps are passed unchanged to
 * every helper and nested comparator.
 */
package com.raldaro.toad.compare.comparator.postgre.trigger;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.ReferencingClause;

import java.util.Map;

public class PostgreTriggerComparator extends PostgreDbObjectComparator<IPostgreTrigger> {
    /**
     * Lazily created shared comparator, null until the first getInstance call.
     */
    private static PostgreTriggerComparator instance;

    /**
     * Synchronized so that concurrent first calls cannot each see null and build separate
     * instances.
     */
    public static synchronized PostgreTriggerComparator getInstance() {
        if (PostgreTriggerComparator.instance == null) {
            PostgreTriggerComparator.instance = new PostgreTriggerComparator();
        }
        return PostgreTriggerComparator.instance;
    }

    @Override
    public void searchForModelDifferences(final IPostgreTrigger source, final IPostgreTrigger target, final IModelDifference modelDifference,
                                          final Map<DatabaseObjectType, IModelClause> sourceStructure, final Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false, the method stops here, so none of the attribute getters
        // below are called on these models.
        if (!checkModels(source, target, modelDifference, DifferenceType.TRIGGER, sourceStructure, targetStructure)) {
            return;
        }
        // Runs the comparison shared by all PostgreSQL database objects before the
        // trigger-specific attributes below.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
        // The Postgre-specific helper serves every scalar attribute in this method, while the
        // comment comparison further down uses the base DifferenceHelper instance.
        final DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
        dHelper.getEnumDifference(source.getTriggerTime(), target.getTriggerTime(), modelDifference, DifferenceType.TRIGGER_TIMING, sourceStructure,
                targetStructure);
        dHelper.getBooleanDifference(source.isConstraintTrigger(), target.isConstraintTrigger(), modelDifference,
                DifferenceType.TRIGGER_CONSTRAINT, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getTriggerTableName(), target.getTriggerTableName(), modelDifference,
                DifferenceType.TRIGGERING_OBJECT, sourceStructure, targetStructure);
        dHelper.getEnumDifference(source.getDeferable(), target.getDeferable(), modelDifference, DifferenceType.TRIGGER_DEFERRABLE, sourceStructure,
                targetStructure);
        dHelper.getEnumDifference(source.getInitially(), target.getInitially(), modelDifference, DifferenceType.TRIGGER_DEFERRED, sourceStructure,
                targetStructure);
        dHelper.getEnumDifference(source.getOrientation(), target.getOrientation(), modelDifference,
                DifferenceType.TRIGGER_ORIENTATION, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getCondition(), target.getCondition(), modelDifference, DifferenceType.TRIGGER_CONDITION, sourceStructure,
                targetStructure);
        dHelper.getStringDifference(source.getFunctionName(), target.getFunctionName(), modelDifference,
                DifferenceType.TRIGGER_FUNCTION_NAME, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getFunctionSchemaName(), target.getFunctionSchemaName(), modelDifference,
                DifferenceType.TRIGGER_FUNCTION_SCHEMA_NAME, sourceStructure, targetStructure);
        // The referenced table is delegated whole, and that comparator applies its own checkModels
        // gate with TRIGGER_REFERENCED_TABLE before reading schema and name.
        PostgreTriggerRefTableComparator.getInstance().searchForModelDifferences(source.getRefTable(), target.getRefTable(), modelDifference,
                sourceStructure, targetStructure);
        // Events are compared as lists: unmatched events on each side, plus the column list when
        // both triggers have an UPDATE event.
        PostgreTriggerEventsComparator.getInstance().searchForModelDifferences(source.getTriggerEvents(), target.getTriggerEvents(),
                modelDifference, sourceStructure, targetStructure);
        // The arguments passed to the trigger function are compared as string lists, and any
        // difference is reported as TRIGGER_FUNCTION_PARAMETER.
        ListComparator.getInstance().getStringListDifferencesStrict(source.getFunctionParameters(), target.getFunctionParameters(), modelDifference,
                DifferenceType.TRIGGER_FUNCTION_PARAMETER, sourceStructure, targetStructure);

        // The REFERENCING clause is held as a model extension looked up by class rather than as a
        // trigger getter, so it goes through compareReferencingClause and its checkCustomModels
        // gate.
        ReferencingClause srcRefClause = source.getExtension(ReferencingClause.class);
        ReferencingClause tgtRefClause = target.getExtension(ReferencingClause.class);
        compareReferencingClause(srcRefClause, tgtRefClause, modelDifference, sourceStructure, targetStructure, dHelper);

        // Comments are compared only when the settings do not ignore them; each Optional is
        // unwrapped to null so that an absent comment reaches the helper as null.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            DifferenceHelper.getInstance().getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null), modelDifference,
                    DifferenceType.TRIGGER_COMMENT, sourceStructure, targetStructure);
        }
    }

    /**
     * Compares the NEW and OLD transition table names of two REFERENCING clauses. Each name is
     * reported under its own DifferenceType, so a change on one side leaves the other unreported.
     */
    private void compareReferencingClause(ReferencingClause source, ReferencingClause target, IModelDifference modelDifference,
                                          Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure,
                                          DifferenceHelper dHelper) {
        // Both clauses are dereferenced below only after checkCustomModels returns true.
        if (!checkCustomModels(source, target, modelDifference, DifferenceType.TRIGGER_REFERENCING_CLAUSE, sourceStructure, targetStructure)) {
            return;
        }
        dHelper.getStringDifference(source.getNewTable().orElse(null), target.getNewTable().orElse(null), modelDifference,
                DifferenceType.TRIGGER_REFERENCING_CLAUSE_NEW, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getOldTable().orElse(null), target.getOldTable().orElse(null), modelDifference,
                DifferenceType.TRIGGER_REFERENCING_CLAUSE_OLD, sourceStructure, targetStructure);
    }

    /**
     * Supplies TRIGGER_NAME as the difference type used for a change of trigger name.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.TRIGGER_NAME;
    }
}
