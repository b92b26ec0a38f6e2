/*
 * Fills a dynamic menu of compare targets for the connection selected in the connections view.
 * aboutToShow adds one direct menu item for each other logged-on connection of the same database
 * system that passes the default-schema check, and stores that connection in the item's transient
 * data. Clicking an item invokes execute on this same class, which reads the stored target back
 * and compares it with the connection that is selected at that moment. The inherited
 * compareTwoConnectors uses the injected provider through getCompareProvider.
 */
package com.raldaro.toad.compare.ui.actions.contribution;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.compare.ui.actions.delegates.CompareTwoConnectorsHandlerE4;
import com.raldaro.toad.compare.ui.actions.delegates.ConnectionConnectedWithDefaultSchema;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.util.handlers.E4HandlerUIUtil;
import com.raldaro.toad.ui.views.PartConstant;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuSeparator;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Shell;

public class CompareWithContributionItemE4 extends CompareTwoConnectorsHandlerE4 {
    /**
     * Key shared by aboutToShow, which stores the target connection, and execute, which reads it
     * back.
     */
    private static final String CONNECTOR_KEY = "connector";

    @Inject
    private ESelectionService selectionService;

    @Inject
    private IConnectionService connectionService;

    @Inject
    private SchemaCompareProvider provider;

    @AboutToShow
    public void aboutToShow(List<MMenuElement> items) {
        final IConnector sourceConnector = getSelectedConnector();

        // An identity check against the EmptyConnector singleton, which getSelectedConnector
        // returns when nothing is selected, so no items are built.
        if (sourceConnector == EmptyConnector.getInstance())
            return;

        boolean hasItems = false;

        for (final IConnector cn : connectionService.getConnections()) {
            // Skips the source connection itself, compared by identity, and every connection of a
            // different database system.
            if (cn == sourceConnector || cn.getPlatform().getDatabaseSystem() != sourceConnector.getPlatform().getDatabaseSystem())
                continue;
            if (!cn.isLoggedOn())
                continue;
            if (!ConnectionConnectedWithDefaultSchema.create().test(cn))
                continue;

            hasItems = true;
            final MDirectMenuItem dynamicItem = MMenuFactory.INSTANCE.createDirectMenuItem();
            dynamicItem.getTransientData().put(CONNECTOR_KEY, cn);
            dynamicItem.setLabel(cn.getDisplayName());
            dynamicItem.setIconURI(IconFactory.getImageAdapter(cn).getIconURI());
            dynamicItem.setContributorURI("platform:/plugin/com.raldaro.toad.compare.ui");
            // Points the item back to this class, so choosing it runs execute with that item.
            dynamicItem.setContributionURI("bundleclass://com.raldaro.toad.compare.ui/" + getClass().getName());
            items.add(dynamicItem);
        }

        // The separator is added only when at least one item was added, and it goes after those
        // items.
        if (hasItems) {
            MMenuSeparator separator = MMenuFactory.INSTANCE.createMenuSeparator();
            items.add(separator);
        }
    }

    @Execute
    public void execute(MDirectMenuItem menuItem, @Named(IServiceConstants.ACTIVE_SHELL) final Shell shell) {
        // The source is read again from the current selection rather than kept from aboutToShow.
        final IConnector sourceConnector = getSelectedConnector();
        compareTwoConnectors(sourceConnector, (IConnector) menuItem.getTransientData().get(CONNECTOR_KEY), shell);
    }

    /**
     * Returns the first selected connector in the collection's iteration order, or the
     * EmptyConnector singleton when the collection is empty.
     */
    private IConnector getSelectedConnector() {
        for (IConnector cn : getSelectedConnectors()) {
            return cn;
        }

        return EmptyConnector.getInstance();
    }

    private Collection<IConnector> getSelectedConnectors() {
        // The selection of the connections part is cast to TreeSelection, so any other selection
        // type throws ClassCastException.
        final TreeSelection selection = (TreeSelection) selectionService.getSelection(PartConstant.CONNECTIONS.getId());
        return E4HandlerUIUtil.getSelectedObjectsInPaths(IConnector.class, selection);
    }

    @Override
    protected SchemaCompareProvider getCompareProvider() {
        return provider;
    }
}
