/*
 * Shared base for compare editor handlers: a license gate, gathering of model differences from the
 * editor input, filtering them by resolution direction, and posting of deploy events on the global
 * event broker.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.predicates.CompareEnabledPredicate;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.CompareDeployEventBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCompareEditorHandler {

    public boolean checkLicense(FeatureSupport featureSupport, SchemaCompareEditorInput input) {
        // Only the source connector's database system is tested against the compare feature.
        return new CompareEnabledPredicate(featureSupport)
                .test(input.getSourceConnector().getPlatform().getDatabaseSystem());
    }

    protected List<IModelDifference> getDifferences(SchemaCompareEditorInput input) {
        List<IModelDifference> diffs = new ArrayList<IModelDifference>();
        // Flattens each object difference's model differences into one new list, in input order.
        for(IObjectDifference od : input.getDifferences()) {
            diffs.addAll(od.getAllDifferences());
        }
        return diffs;
    }

    protected List<IModelDifference> getFilteredDifferences(SchemaCompareEditorInput input,
                                                            IModelDifferenceItem.ResolutionDirection direction) {
        List<IModelDifference> filteredDifferences = new ArrayList<IModelDifference>();

        // The labelled continue adds a difference at most once: with items LEFT_TO_RIGHT,
        // LEFT_TO_RIGHT and direction LEFT_TO_RIGHT, it is added on the first item and the second
        // item is skipped. A difference with no items is never added.
        nextDiff:
        for (IModelDifference diff : getDifferences(input)) {
            for (IModelDifferenceItem item : diff.getModelDifferenceItems()) {
                if (item.getResolutionDirection() == direction) {
                    filteredDifferences.add(diff);
                    continue nextDiff;
                }
            }
        }
        return filteredDifferences;
    }

    protected void sendDeployEvent(long id, boolean isOk, final String direction, boolean isBulk) {
        CompareDeployEventBuilder builder = new CompareDeployEventBuilder();
        builder.compareId(id);
        builder.direction(direction);
        // The status text is exactly OK or Error, chosen by isOk.
        if (isOk) {
            builder.status("OK");
        } else {
            builder.status("Error");
        }
        builder.isBulk(isBulk);
        EventBroker.getInstance().post(builder.build());
    }

}
