/*
 * Answers two menu-enablement properties for the selected connectors by asking testers contributed
 * through an extension point. A single selection is accepted if any tester that supports its
 * database system accepts it. A pair is accepted only when it holds exactly two connectors of the
 * same database system and one tester accepts both. The testers are looked up again from the
 * registry on every call.
 */
package com.raldaro.toad.compare.ui.actions.contribution;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class CompareWithConnectorPropertyTester extends PropertyTester {
    private static final String CONNECTOR_TESTER_ID = "com.raldaro.toad.compare.ui.connectorTester";
    private static final String VALID_CONNECTOR = "isValidCompareConnector";
    private static final String VALID_CONNECTORS_PAIR = "areValidCompareConnectorsPair";

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        if (property.equals(VALID_CONNECTOR)) {
            // The receiver is taken as the selection list and only its first element is tested; an
            // empty list makes get throw IndexOutOfBoundsException.
            IConnector sourceConnector = (IConnector) ((List<?>) receiver).get(0);
            for (ICompareConnectorTester ct : getConnectionTester(sourceConnector.getPlatform().getDatabaseSystem())) {
                if (ct.isValid(sourceConnector))
                    return true;
            }
        }

        if (property.equals(VALID_CONNECTORS_PAIR)) {
            List<IConnector> connectors = (List<IConnector>) receiver;

            // Any selection other than exactly two connectors is rejected.
            if (connectors.size() != 2)
                return false;

            if (!connectors.get(0).getPlatform().getDatabaseSystem().equals(connectors.get(1).getPlatform().getDatabaseSystem()))
                return false;

            for (ICompareConnectorTester ct : getConnectionTester(connectors.get(0).getPlatform().getDatabaseSystem())) {
                // A single tester must accept both connectors; one tester accepting the first and
                // another accepting the second is not enough.
                if (ct.isValid(connectors.get(0)) && ct.isValid(connectors.get(1)))
                    return true;
            }
        }

        // Reached for an unknown property and whenever no tester accepted the receiver.
        return false;
    }

    /**
     * Each element is instantiated once to ask supports, and a second fresh instance is created
     * and added when it says yes; elements that throw CoreException are printed and skipped.
     */
    private Collection<ICompareConnectorTester> getConnectionTester(DatabaseSystem databaseSystem) {
        final IExtensionRegistry registry = Platform.getExtensionRegistry();
        final Collection<ICompareConnectorTester> elements = new ArrayList<>();
        IExtension[] extensions = registry.getExtensionPoint(CONNECTOR_TESTER_ID).getExtensions();
        for (final IExtension extension : extensions) {
            for (final IConfigurationElement element : extension.getConfigurationElements()) {
                try {
                    ICompareConnectorTester tester = (ICompareConnectorTester) element.createExecutableExtension("class");
                    if (tester.supports(databaseSystem)) {
                        elements.add((ICompareConnectorTester) element.createExecutableExtension("class"));
                    }
                } catch (final CoreException e) {
                    e.printStackTrace();
                }
            }
        }

        return elements;
    }
}
