/*
 * Resolves the extension object for a database platform. It looks up the platform's ID among the
 * registry elements that the superclass collects for this extension point ID, then instantiates
 * that element's "class" attribute. When no element is registered or instantiation fails, it falls
 * back to the shared DEFAULT implementation.
 */
package com.raldaro.toad.core.extension;

import com.raldaro.toad.core.AbstractExtensionProvider;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class DatabasePlatformExtensionRegistry extends AbstractExtensionProvider implements IDatabasePlatformExtensionRegistry {

    private static final String DB_PLATFORM_EXTENSION_REGISTRY_ID = "com.raldaro.toad.databasePlatformExtension";

    /**
     * Holder-class idiom: the shared instance, bound to the platform's global extension registry,
     * is created on the first getInstance call, and class initialization makes that creation
     * thread-safe.
     */
    private static class LazyHolder {
        private static final DatabasePlatformExtensionRegistry INSTANCE = new DatabasePlatformExtensionRegistry(Platform.getExtensionRegistry());
    }

    public DatabasePlatformExtensionRegistry(IExtensionRegistry er) {
        super(er, DB_PLATFORM_EXTENSION_REGISTRY_ID);
    }

    public static DatabasePlatformExtensionRegistry getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public IDatabasePlatformExtension getExtension(IDbPlatform dbPlatform) {
        IConfigurationElement providerElement = getRegistryElements().get(dbPlatform.getID());
        if (providerElement != null) {
            try {
                // A new extension object is created on each call rather than cached.
                return (IDatabasePlatformExtension) providerElement.createExecutableExtension("class");
            } catch (CoreException e) {
                // A creation failure is only logged, then control falls through to DEFAULT, so
                // callers always get a usable extension.
                Logger.getLogger(getClass()).error(e);
            }
        }
        return IDatabasePlatformExtension.DEFAULT;
    }
}
