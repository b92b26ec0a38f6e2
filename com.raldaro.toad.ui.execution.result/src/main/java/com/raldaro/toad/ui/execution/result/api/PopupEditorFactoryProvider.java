/*
 * Singleton enum that finds the popup editor factory registered for a database platform through
 * the Eclipse extension registry. getFactory scans the extensions of the popup editor extension
 * point and builds a new factory from the first configuration element whose platform id matches.
 * It hands that factory the shared preferences, and returns null when nothing matches.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditorFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public enum PopupEditorFactoryProvider {
    INSTANCE;

    private static final String CLASS = "class";
    private static final String DB_PLATFORM_ID = "db_platform_id";
    private static final String POPUP_FACTORY_REGISTRY_ID = "com.raldaro.toad.ui.execution.result.popupEditorFactory";
    private final IExtensionRegistry registry = Platform.getExtensionRegistry();

    public IPopupEditorFactory getFactory(final String key) {
        for (IExtension extension : registry.getExtensionPoint(POPUP_FACTORY_REGISTRY_ID).getExtensions()) {
            for (IConfigurationElement e : extension.getConfigurationElements()) {
                // An element matches when the key equals its platform id or starts with it; for
                // example, id "abc" matches keys "abc" and "abcdef" but not "ab".
                if (e.getAttribute(DB_PLATFORM_ID).equals(key) || key.startsWith(e.getAttribute(DB_PLATFORM_ID))) {
                    try {
                        IPopupEditorFactory factory = (IPopupEditorFactory) e.createExecutableExtension(CLASS);
                        factory.setPreferences(EdgePreferences.getInstance());
                        return factory;
                    } catch (CoreException ec) {
                        // A failure to instantiate the contributed class surfaces as an unchecked
                        // IllegalStateException wrapping the CoreException.
                        throw new IllegalStateException(ec);
                    }
                }
            }
        }
        return null;
    }
}
