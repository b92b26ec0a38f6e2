/*
 * Compares two single trigger events and serves as the element comparator that
 * PostgreTriggerEventsComparator passes to ListComparator.
 */
package com.raldaro.toad.compare.comparator.postgre.trigger;

import com.raldaro.toad.compare.comparator.Comparator;
import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerEvent;

import java.util.Map;

public class PostgreTriggerEventComparator extends Comparator<TriggerEvent> {
    private static PostgreTriggerEventComparator instance;

    public static synchronized PostgreTriggerEventComparator getInstance() {
        if (PostgreTriggerEventComparator.instance == null) {
            PostgreTriggerEventComparator.instance = new PostgreTriggerEventComparator();
        }
        return PostgreTriggerEventComparator.instance;
    }

    @Override
    public void searchForModelDifferences(final TriggerEvent source, final TriggerEvent target, final IModelDifference modelDifference,
                                          final Map<DatabaseObjectType, IModelClause> sourceStructure, final Map<DatabaseObjectType, IModelClause> targetStructure) {
        // The events themselves go to getEnumDifference as TRIGGER_EVENT; update column lists are
        // not looked at here, since the events-list comparator compares them separately.
        DifferenceHelper.getInstance().getEnumDifference(source, target, modelDifference, DifferenceType.TRIGGER_EVENT, sourceStructure, targetStructure);
    }
}
