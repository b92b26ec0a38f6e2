/*
 * Builds, once from the extension registry, a map from database system name to the element
 * contributing that system's statement decider. getChangeStatementDecider then creates a new
 * decider from that element on each call and binds the connector to it. An unknown system or a
 * failed creation falls back to the shared DEFAULT.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.util.logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ContainerChangeStatementDeciderFactory {

    static final String EXTENSION_POINT_ID = "com.raldaro.toad.changeStatementDecider";

    public IContainerChangeStatementDecider getChangeStatementDecider(DatabaseSystem dbSystem, IConnector connector) {
        IContainerChangeStatementDecider decider = IContainerChangeStatementDecider.DEFAULT;
        // Looked up by the enum constant's name, the same key initDeciders stores.
        IConfigurationElement element = this.elements.get(dbSystem.name());
        if (element != null) {
            try {
                decider = createDecider(element);
            } catch (CoreException e) {
                Logger.getLogger(getClass()).error(e);
                decider = IContainerChangeStatementDecider.DEFAULT;
            }
        }
        // Each caller gets its own decider instance, so the connector is not shared with earlier
        // callers.
        decider.setConnector(connector);
        // For DEFAULT the returned object is the shared constant, whose setConnector ignores the
        // connector.
        return decider;
    }
    
    /**
     * The holder defers reading the platform registry until the first getInstance call.
     */
    private static class LazyHolder {
        private static final ContainerChangeStatementDeciderFactory INSTANCE = new ContainerChangeStatementDeciderFactory(
                Platform.getExtensionRegistry());
    }

    private final Map<String, IConfigurationElement> elements = new HashMap<>();

    public static ContainerChangeStatementDeciderFactory getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    /**
     * Package-private so a registry other than the platform one can be passed in.
     */
    ContainerChangeStatementDeciderFactory(IExtensionRegistry registry) {
        IConfigurationElement[] elements = registry.getConfigurationElementsFor(ContainerChangeStatementDeciderFactory.EXTENSION_POINT_ID);
        initDeciders(elements);
    }

    private void initDeciders(IConfigurationElement[] elements) {
        for (IConfigurationElement element : elements) {
            try {
                // A decider is created here only to read its database system and is then dropped.
                // A later contribution for the same system replaces the earlier element.
                IContainerChangeStatementDecider decider = createDecider(element);
                this.elements.put(decider.getDatabaseSystem().name(), element);
            } catch (CoreException e) {
                Logger.getLogger(getClass()).error(e);
            }
        }
    }

    private IContainerChangeStatementDecider createDecider(IConfigurationElement element) throws CoreException {
        return (IContainerChangeStatementDecider) element.createExecutableExtension("class");
    }

}
