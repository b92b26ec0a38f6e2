/*
 * Compares the event lists of two triggers in two steps. Events found on only one side are
 * collected in each direction and handed to ListComparator with PostgreTriggerEventComparator as
 * the element comparator. Then, if both lists contain an UPDATE event, the column lists of those
 * UPDATE events are compared as strings.
 */
package com.raldaro.toad.compare.comparator.postgre.trigger;

import com.raldaro.toad.compare.comparator.Comparator;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostgreTriggerEventsComparator extends Comparator<List<TriggerEvent>> {
    private static PostgreTriggerEventsComparator instance;

    public static synchronized PostgreTriggerEventsComparator getInstance() {
        if (PostgreTriggerEventsComparator.instance == null) {
            PostgreTriggerEventsComparator.instance = new PostgreTriggerEventsComparator();
        }
        return PostgreTriggerEventsComparator.instance;
    }

    @Override
    public void searchForModelDifferences(final List<TriggerEvent> sourceList, final List<TriggerEvent> targetList, final IModelDifference modelDifference,
                                          final Map<DatabaseObjectType, IModelClause> sourceStructure, final Map<DatabaseObjectType, IModelClause> targetStructure) {
        // Equal events are removed so that only mismatches reach ListComparator. For example,
        // source [INSERT, UPDATE] and target [UPDATE, DELETE] give diffSourceList [INSERT] and
        // diffTargetList [DELETE].
        final List<TriggerEvent> diffSourceList = this.getDiffItems(sourceList, targetList);
        final List<TriggerEvent> diffTargetList = this.getDiffItems(targetList, sourceList);
        ListComparator.getInstance().getListDifferencesStrict(diffSourceList, diffTargetList, PostgreTriggerEventComparator.getInstance(),
                modelDifference, sourceStructure, targetStructure);

        // Column lists are compared only when both sides have an UPDATE event; if either side
        // lacks one, this step records nothing.
        final TriggerEvent srcUpdate = getEvent(sourceList, TriggerEvent.TriggerEventEnum.UPDATE);
        final TriggerEvent tgtUpdate = getEvent(targetList, TriggerEvent.TriggerEventEnum.UPDATE);
        if (srcUpdate != null && tgtUpdate != null) {
            ListComparator.getInstance().getStringListDifferencesStrict(srcUpdate.getEventColumns(), tgtUpdate.getEventColumns(), modelDifference,
                    DifferenceType.TRIGGER_UPDATE_COLUMN, sourceStructure, targetStructure);
        }
    }


    /**
     * Returns the first event whose getEnum result is identical to eventEnum, or null when none
     * matches, including for an empty list.
     */
    private TriggerEvent getEvent(List<TriggerEvent> events, TriggerEvent.TriggerEventEnum eventEnum) {
        for (TriggerEvent triggerEvent : events) {
            if (triggerEvent.getEnum() == eventEnum) {
                return triggerEvent;
            }
        }
        return null;
    }

    /**
     * Keeps the order of sourceList and drops every element that targetList contains according to
     * TriggerEvent equals. A duplicate missing from targetList is kept once per occurrence. The
     * cost grows with the product of both list sizes.
     */
    private List<TriggerEvent> getDiffItems(final List<TriggerEvent> sourceList, final List<TriggerEvent> targetList) {
        final List<TriggerEvent> diffList = new ArrayList<TriggerEvent>();
        for (final TriggerEvent source : sourceList) {
            if (!targetList.contains(source)) {
                diffList.add(source);
            }
        }
        return diffList;
    }
}
