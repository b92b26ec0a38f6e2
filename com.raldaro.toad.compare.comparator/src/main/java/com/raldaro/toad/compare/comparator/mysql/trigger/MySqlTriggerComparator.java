/*
 * Compares two MySQL triggers and records the differing attributes into the model difference, then
 * hands the pair to the procedural-object base comparator. The definer user and host are compared
 * only when the settings do not ignore definer clauses. Timing, event and triggering table follow,
 * then the optional FOLLOWS/PRECEDES extension and, when both sides have one, the name of the
 * trigger it refers to. The MySQL-specific difference helper instance is used through the general
 * DifferenceHelper type.
 */
package com.raldaro.toad.compare.comparator.mysql.trigger;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.mysql.MySqlDifferenceHelper;
import com.raldaro.toad.compare.comparator.mysql.common.ProceduralSqlObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerOrder;

import java.util.Map;

/**
 * Compares two MySQL triggers: definer, timing, event, triggering table and FOLLOWS/PRECEDES order,
 * then the trigger body through the procedural comparator.
 */
public class MySqlTriggerComparator extends ProceduralSqlObjectComparator<IMySqlTrigger> {

    /**
     * Lazily created single instance, assigned only inside the synchronized getInstance.
     */
    private static MySqlTriggerComparator instance;

    public static synchronized MySqlTriggerComparator getInstance() {
        if (instance == null) {
            instance = new MySqlTriggerComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlTrigger source, IMySqlTrigger target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false, nothing else is compared, including the work done by the
        // superclass.
        if (!checkModels(source, target, modelDifference, DifferenceType.TRIGGER, sourceStructure, targetStructure)) {
            return;
        }
        DifferenceHelper dHelper = MySqlDifferenceHelper.getInstance();
        // Both definers are dereferenced without a null check, so each trigger must carry a
        // definer unless definer clauses are ignored.
        if (!modelDifference.getCompareSettings().getIgnoreDefinerClause()) {
            dHelper.getStringDifference(source.getDefiner().getUserName(), target.getDefiner().getUserName(), modelDifference,
                    DifferenceType.TRIGGER_DEFINER_USER, sourceStructure, targetStructure);
            dHelper.getStringDifference(source.getDefiner().getHostName(), target.getDefiner().getHostName(), modelDifference,
                    DifferenceType.TRIGGER_DEFINER_HOST, sourceStructure, targetStructure);
        }
        dHelper.getEnumDifference(source.getTriggerTime(), target.getTriggerTime(), modelDifference, DifferenceType.TRIGGER_TIMING,
                sourceStructure, targetStructure);
        dHelper.getEnumDifference(source.getTriggerEvent(), target.getTriggerEvent(), modelDifference, DifferenceType.TRIGGER_EVENT,
                sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getEventObjectTable(), target.getEventObjectTable(), modelDifference,
                DifferenceType.TRIGGERING_OBJECT, sourceStructure, targetStructure);

        // The order is looked up by class as an extension. The null checks below show that a
        // trigger without one gives null here.
        TriggerOrder sourceOrder = (TriggerOrder) source.getTriggerExtension(TriggerOrder.class);
        TriggerOrder targetOrder = (TriggerOrder) target.getTriggerExtension(TriggerOrder.class);
        // Either order may be null here, and it is passed to getEnumDifference as it is.
        dHelper.getEnumDifference(sourceOrder, targetOrder, modelDifference, DifferenceType.TRIGGER_ORDER, sourceStructure, targetStructure);
        // the referenced trigger counts only when both sides order against one
        if (sourceOrder != null && targetOrder != null) {
            // getTriggerRef is dereferenced directly, so an order extension is expected to always
            // carry a trigger reference.
            dHelper.getStringDifference(sourceOrder.getTriggerRef().getOtherTriggerName(), targetOrder.getTriggerRef().getOtherTriggerName(),
                    modelDifference, DifferenceType.TRIGGER_ORDER_TRIGGER_REF, sourceStructure, targetStructure);
        }

        // The superclass runs last, after all trigger-specific items have been recorded.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.TRIGGER_NAME;
    }
}
