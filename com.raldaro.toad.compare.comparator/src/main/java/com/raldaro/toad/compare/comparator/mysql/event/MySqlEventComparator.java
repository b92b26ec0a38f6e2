/*
 * Finds the differences between a source and a target MySQL event by feeding paired attributes to
 * the MySQL difference helper, each with its own DifferenceType, and collecting them in the shared
 * IModelDifference. The comparison stops early when checkModels rejects the pair. Definer and
 * comment checks are skipped when the compare settings say to ignore them. Schedules are compared
 * field by field only when both sides use the same schedule class; otherwise a single schedule
 * type item is recorded. The inherited procedural comparison runs last, with the same structure
 * maps that were passed in.
 */
package com.raldaro.toad.compare.comparator.mysql.event;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.mysql.MySqlDifferenceHelper;
import com.raldaro.toad.compare.comparator.mysql.common.ProceduralSqlObjectComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IEventExecutionSchedule;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.OneTimeSchedule;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.RecurringSchedule;

import java.util.Map;

public class MySqlEventComparator extends ProceduralSqlObjectComparator<IMySqlEvent> {

    /**
     * Lazily created single instance, shared by every caller of getInstance.
     */
    private static MySqlEventComparator instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MySqlEventComparator getInstance() {
        if (instance == null) {
            instance = new MySqlEventComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlEvent source, IMySqlEvent target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // A false result from checkModels ends the comparison, so neither the attribute checks
        // below nor the inherited ones run for this pair.
        if (!checkModels(source, target, modelDifference, DifferenceType.EVENT, sourceStructure, targetStructure)) {
            return;
        }
        DifferenceHelper dHelper = MySqlDifferenceHelper.getInstance();
        // Definer user and host are compared as two separate strings, so a change to only the host
        // yields only an EVENT_DEFINER_HOST difference.
        if (!modelDifference.getCompareSettings().getIgnoreDefinerClause()) {
            dHelper.getStringDifference(source.getDefiner().getUserName(), target.getDefiner().getUserName(), modelDifference,
                    DifferenceType.EVENT_DEFINER_USER, sourceStructure, targetStructure);
            dHelper.getStringDifference(source.getDefiner().getHostName(), target.getDefiner().getHostName(), modelDifference,
                    DifferenceType.EVENT_DEFINER_HOST, sourceStructure, targetStructure);
        }
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            dHelper.getStringDifference(source.getComment(), target.getComment(), modelDifference,
                    DifferenceType.EVENT_COMMENT, sourceStructure, targetStructure);
        }
        // Preserve and enablement are compared as strings whatever the compare settings are.
        dHelper.getStringDifference(source.getPreserve(), target.getPreserve(), modelDifference,
                DifferenceType.EVENT_PRESERVE, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getEnablement(), target.getEnablement(), modelDifference,
                DifferenceType.EVENT_ENABLEMENT, sourceStructure, targetStructure);
        // Comparing exact classes means a subclass of a schedule type counts as a different type
        // here. Example: a OneTimeSchedule source against a RecurringSchedule target skips every
        // timestamp and interval check and takes the else branch.
        if (source.getSchedule().getClass().equals(target.getSchedule().getClass())) {
            final IEventExecutionSchedule sourceSchedule = source.getSchedule();
            final IEventExecutionSchedule targetSchedule = target.getSchedule();
            if (sourceSchedule instanceof OneTimeSchedule && targetSchedule instanceof OneTimeSchedule) {
                dHelper.getDateDifference(((OneTimeSchedule) sourceSchedule).getExecuteAtTimestamp(),
                                ((OneTimeSchedule) targetSchedule).getExecuteAtTimestamp(),
                                modelDifference, DifferenceType.EVENT_EXECUTION_TIME, sourceStructure, targetStructure);
            }
            // Interval value and field are compared as strings, then start and end as dates, which
            // can give up to four separate differences.
            if (sourceSchedule instanceof RecurringSchedule && targetSchedule instanceof RecurringSchedule) {
                dHelper.getStringDifference(((RecurringSchedule) sourceSchedule).getIntervalValue(),
                        ((RecurringSchedule) targetSchedule).getIntervalValue(), modelDifference,
                        DifferenceType.EVENT_INTERVAL_VALUE, sourceStructure, targetStructure);
                dHelper.getStringDifference(((RecurringSchedule) sourceSchedule).getIntervalField(),
                        ((RecurringSchedule) targetSchedule).getIntervalField(), modelDifference,
                        DifferenceType.EVENT_INTERVAL_FIELD, sourceStructure, targetStructure);
                dHelper.getDateDifference(((RecurringSchedule) sourceSchedule).getStartTimestamp(),
                        ((RecurringSchedule) targetSchedule).getStartTimestamp(),
                        modelDifference, DifferenceType.EVENT_START_TIME, sourceStructure, targetStructure);
                dHelper.getDateDifference(((RecurringSchedule) sourceSchedule).getEndTimestamp(),
                        ((RecurringSchedule) targetSchedule).getEndTimestamp(),
                        modelDifference, DifferenceType.EVENT_END_TIME, sourceStructure, targetStructure);
            }
        } else {
            // One EVENT_SCHEDULE_TYPE item stands for the whole schedule mismatch; it holds both
            // schedule objects and shows each side's type name as its text.
            ModelDifferenceItem differenceItem = new ModelDifferenceItem(source.getSchedule(), target.getSchedule(), modelDifference,
                    DifferenceType.EVENT_SCHEDULE_TYPE);
            differenceItem.setDescription(DifferenceType.EVENT_SCHEDULE_TYPE.getDescription());
            differenceItem.setSourceText(source.getSchedule().getTypeName());
            differenceItem.setTargetText(target.getSchedule().getTypeName());
            modelDifference.addDifference(differenceItem);
        }
        // Runs after the event-specific checks, so the inherited differences are added after them.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

    /**
     * Gives EVENT_NAME as the difference type for event names.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.EVENT_NAME;
    }

}
