/*
 * Fills the results menu right before it opens, with one item per result of the active connector.
 * Each item keeps its RunExecutableComposite in transient data under ResultSwitchHandler's key and
 * names ResultSwitchHandler as its contribution. When the item is chosen, that handler posts the
 * composite.
 */
package com.raldaro.toad.ui.run.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.RunExecutableComposite;
import com.raldaro.toad.ui.run.RunExecutableView;

import java.util.List;
import java.util.Map;

import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;

public class RunViewShowResultsContributionItem {

    @AboutToShow
    public void aboutToShow(List<MMenuElement> items, RunExecutableView view) {
        IConnector activeConnector = view.getActiveConnector();
        Map<AbstractExecutableObject, RunExecutableComposite> resultsContainer = view.getResultContainer();

        // With no active connector, the connector of whichever executable the map iterates first
        // is used; an empty map leaves the menu unchanged.
        if (activeConnector == null && ! resultsContainer.isEmpty()) {
            activeConnector = resultsContainer.keySet().iterator().next().getConnector();
        }

        if (activeConnector == null) {
            return;
        }

        for (Map.Entry<AbstractExecutableObject, RunExecutableComposite> entry : resultsContainer.entrySet()) {
            // Connectors are compared by reference, not with equals.
            if (entry.getKey().getConnector() != activeConnector) {
                continue;
            }
            MDirectMenuItem dynamicItem = MMenuFactory.INSTANCE.createDirectMenuItem();
            dynamicItem.setLabel(entry.getKey().getName());
            dynamicItem.getTransientData().put(ResultSwitchHandler.RUN_EXECUTABLE_COMPOSITE_KEY, entry.getValue());
            // Functions get the function icon; every other type is shown with the procedure icon.
            ImageAdapter image = entry.getKey().getType() == ModelType.FUNCTION
                                 ? ImageAdapter.FUNCTION : ImageAdapter.PROCEDURE;
            dynamicItem.setIconURI(image.getIconURI());

            dynamicItem.setContributorURI("platform:/plugin/com.raldaro.toad.ui");
            dynamicItem.setContributionURI("bundleclass://com.raldaro.toad.ui/com.raldaro.toad.ui.run.handlers.e4.ResultSwitchHandler");
            items.add(dynamicItem);
        }
    }
}
