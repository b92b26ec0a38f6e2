package com.raldaro.toad.dbmodel.impl.loader;

import com.raldaro.toad.dbmodel.platform.IPlatform;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The Class LoaderProviderFactory.
 */
public class LoaderProviderFactory {

    /** The Constant EXTENSION_ID. */
    public static final String EXTENSION_ID = "com.raldaro.toad.dbmodel.loader.loaderProviderFactory";

    /** The instance. */
    private static volatile LoaderProviderFactory instance = null;

    /**
     * Returns a singleton instance of the LoaderProviderFactory.
     *
     * @return singleton instance
     */
    public static LoaderProviderFactory getInstance() {

        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (LoaderProviderFactory.class) {
                if (instance == null) {
                    instance = new LoaderProviderFactory();
                }
            }
        }

        return instance;
    }

    /** The loader provider factories. */
    private static List<ILoaderProviderFactory> loaderProviderFactories = null;

    /**
     * Instantiates a new loader provider factory.
     */
    private LoaderProviderFactory() {
    }

    /**
     * Gets the extensions.
     *
     * @return the extensions
     */
    private List<ILoaderProviderFactory> getExtensions() {
        final List<ILoaderProviderFactory> extensions = new ArrayList<ILoaderProviderFactory>();
        for (final IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(LoaderProviderFactory.EXTENSION_ID)) {
            try {
                final ILoaderProviderFactory ex = (ILoaderProviderFactory) element.createExecutableExtension("class");
                extensions.add(ex);
            } catch (final CoreException ex) {
                // A factory that fails to load is logged and skipped, so one bad extension does
                // not block the others.
                ex.printStackTrace();
            }
        }
        return extensions;
    }

    /**
     * Creates a new LoaderProvider object.
     *
     * @param platform the platform
     * @return the loader provider, or null if no factory matches the platform's database system
     */
    public ILoaderProvider createLoaderProvider(final IPlatform platform) {

        // Factories are discovered lazily once; the synchronized init keeps two threads from
        // building the list twice.
        initLoaderProviderFactories();

        // The first factory whose system equals the platform's wins; later factories for the same
        // system are never used.
        for (final ILoaderProviderFactory factory : loaderProviderFactories) {
            if (factory.getDbSystem().equals(platform.getDbSystem())) {
                return factory.getLoaderProvider(platform);
            }
        }

        // Callers must handle null when no factory is registered for the platform's database
        // system.
        return null;
    }

    /**
     * Inits the loader provider factories.
     */
    private synchronized void initLoaderProviderFactories() {

        if (loaderProviderFactories == null) {
            loaderProviderFactories = new ArrayList<ILoaderProviderFactory>();
            loaderProviderFactories.addAll(this.getExtensions());
        }
    }
}
