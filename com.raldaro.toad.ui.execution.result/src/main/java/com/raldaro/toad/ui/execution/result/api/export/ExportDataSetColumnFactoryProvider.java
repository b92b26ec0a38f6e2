/*
 * Picks the column factory used for export by looking up a platform identifier among extensions
 * registered under a fixed registry id. The registered class is instantiated on demand. A missing
 * registration or a failed instantiation falls back to one shared default factory that reads
 * result set metadata.
 */
package com.raldaro.toad.ui.execution.result.api.export;

import com.raldaro.toad.core.AbstractExtensionProvider;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ExportDataSetColumnFactoryProvider extends AbstractExtensionProvider {

    /**
     * Holder idiom: the singleton and its registry lookup are built on the first getInstance call,
     * not when the provider class loads.
     */
    private static class LazyHolder {
        private static final ExportDataSetColumnFactoryProvider INSTANCE =
                new ExportDataSetColumnFactoryProvider(Platform.getExtensionRegistry());
    }

    public static ExportDataSetColumnFactoryProvider  getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static final String EXPORT_DATASET_COLUMN_FACTORY_REGISTRY_ID ="com.raldaro.toad.ui.execution.result.exportDatasetColumnFactoryRegistry";

    private static final IExportDataSetColumnFactory DEFAULT_DATASET_COLUMN_FACTORY = new DefaultExportDataSetColumnFactory();

    public ExportDataSetColumnFactoryProvider(IExtensionRegistry extensionRegistry) {
        super(extensionRegistry, EXPORT_DATASET_COLUMN_FACTORY_REGISTRY_ID);
    }
    
    public IExportDataSetColumnFactory createFactory(String platformIdentifier) {
        IConfigurationElement providerElement = getRegistryElements().get(platformIdentifier);
        if (providerElement != null) {
                try {
                    // The class attribute is instantiated on each call that finds a registration;
                    // a CoreException is logged and the default factory is returned instead.
                    return (IExportDataSetColumnFactory) providerElement.createExecutableExtension("class");
                } catch (CoreException e) {
                    Logger.getLogger(getClass()).error(e);
                }
                
        }
        return DEFAULT_DATASET_COLUMN_FACTORY;
    }
}
