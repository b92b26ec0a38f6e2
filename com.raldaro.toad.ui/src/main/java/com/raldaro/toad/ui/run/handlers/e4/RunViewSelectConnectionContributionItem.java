/*
 * Fills the connection menu right before it opens, with one item per distinct connector among the
 * executables held in the run view's result container. Each item keeps its connector in transient
 * data under ConnectorSwitchHandler.CONNECTOR_KEY and names ConnectorSwitchHandler as its
 * contribution. When the item is chosen, that handler reads the key and posts the connection
 * change.
 */
package com.raldaro.toad.ui.run.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.connection.ConnectionColorImageFactory;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.RunExecutableComposite;
import com.raldaro.toad.ui.run.RunExecutableView;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;

public class RunViewSelectConnectionContributionItem {

    @AboutToShow
    public void aboutToShow(List<MMenuElement> items, RunExecutableView view) {
        for (IConnector connector : getConnections(view)) {
            MDirectMenuItem dynamicItem = MMenuFactory.INSTANCE.createDirectMenuItem();
            dynamicItem.setLabel(connector.getDisplayName());
            dynamicItem.getTransientData().put(ConnectorSwitchHandler.CONNECTOR_KEY, connector);
            // The icon is the connector's decorated connection image, resolved through the image
            // registry to an external URL string.
            dynamicItem.setIconURI(ImageRegistryWrapper
                    .getURL(ConnectionColorImageFactory.getDecoratedConnectionImageAdapter(connector).getName()).toExternalForm());
            dynamicItem.setContributorURI("platform:/plugin/com.raldaro.toad.ui");
            dynamicItem.setContributionURI("bundleclass://com.raldaro.toad.ui/com.raldaro.toad.ui.run.handlers.e4.ConnectorSwitchHandler");
            items.add(dynamicItem);
        }
    }

    private Collection<IConnector> getConnections(RunExecutableView view) {
        // A set removes duplicates, so three results on two connectors give two items; menu order
        // follows set iteration.
        Set<IConnector> connectors = new HashSet<>();

        Map<AbstractExecutableObject, RunExecutableComposite> resultContainer = view.getResultContainer();
        for (AbstractExecutableObject e : resultContainer.keySet()) {
            connectors.add(e.getConnector());
        }
        return connectors;
    }
}
