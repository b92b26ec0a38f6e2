package com.raldaro.toad.execution.result.datamodel.api;

import javax.inject.Singleton;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * One shared instance per injection context; the extension registry is read once, in the
 * constructor.
 */
@Creatable
@Singleton
public class DataModelFactoryProvider {

    private static final String DATA_MODEL_FACTORY_REGISTRY_ID = "com.raldaro.toad.execution.result.dataModelFactoryRegistry";
    private static final String CLASS = "class";


    /**
     * IDataModelFactory type
     */
    public enum DataModelFactoryType {
        /**
         * DataModel Implementation utilizing MSR model
         */
        MSR,
        /**
         * DataModel Implementation utilizing TableDetail model
         */
        TABLE_DETAIL,
    }

    private final IExtensionRegistry registry;

    public DataModelFactoryProvider() {
        registry = Platform.getExtensionRegistry();
    }

    /**
     * Creates the default factory implementation (utilizing MSR model)
     *
     * @return Default {@link IDataModelFactory} Implementation
     * @throws CoreException if error occurs trying to retrieve the factory
     */
    public IDataModelFactory createFactory() throws CoreException {

        return getDataModelFactory(DataModelFactoryType.MSR);
    }

    /**
     * Creates an instance of a Table Detail IDataModelFactory
     *
     * @return TableDetail IDataModelFactory Implementation
     * @throws CoreException if error occurs trying to retrieve the factory
     */
    public IDataModelFactory createTableDetailDataModelFactory() throws CoreException {
        return getDataModelFactory(DataModelFactoryType.TABLE_DETAIL);
    }

    /**
     * Factories come from plug-in extensions whose id is the extension point namespace plus the
     * enum name, for example namespace ".MSR" or ".TABLE_DETAIL". Renaming an enum constant breaks
     * the lookup.
     */
    private IDataModelFactory getDataModelFactory(DataModelFactoryType type) throws CoreException {

        // get the extension point
        IExtensionPoint extensionPoint = registry.getExtensionPoint(DATA_MODEL_FACTORY_REGISTRY_ID);

        // get the dataModel factory extension by type
        String extensionId = String.format("%s.%s", extensionPoint.getNamespaceIdentifier(), type.name());
        // A missing extension point makes extensionPoint null here, so the call fails with a
        // NullPointerException rather than the IllegalStateException below.
        IExtension extension = extensionPoint.getExtension(extensionId);

        if (extension != null) {

            // Only the first configuration element is used; any further ones in the same extension
            // are ignored.
            IConfigurationElement[] elements = extension.getConfigurationElements();
            if (elements != null && elements.length > 0) {
                // A new factory instance is created on every call; nothing is cached.
                return (IDataModelFactory) elements[0].createExecutableExtension(CLASS);
            }
        }

        // Reached when the extension is absent or declares no elements.
        throw new IllegalStateException("No Data Model Factory in registry");
    }
}
