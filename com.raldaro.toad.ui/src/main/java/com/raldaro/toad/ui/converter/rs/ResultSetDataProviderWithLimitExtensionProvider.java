/*
 * Chooses and prepares a result-set data provider for a connection's platform, with a built-in
 * default when none is contributed. It is a lazily created singleton backed by the Eclipse
 * extension registry under REGISTRY_ID. createDataProvider normalizes the platform ID of the
 * converter property's connector and looks up the configuration element for that ID. If one is
 * found, it instantiates the element's "class" attribute; otherwise it uses
 * ResultSetDataProviderWithLimit. In every case it sets the converter property, then the wizard
 * object, then calls init before returning.
 */
package com.raldaro.toad.ui.converter.rs;

import com.raldaro.toad.core.AbstractExtensionProvider;
import com.raldaro.toad.ui.converter.IConverterProperty;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.ui.converter.ResultSetDataProviderWithLimit;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public final class ResultSetDataProviderWithLimitExtensionProvider extends AbstractExtensionProvider {
    private static final String REGISTRY_ID = "com.raldaro.toad.ui.resultSetdataProviderWithLimitContributor";

    private ResultSetDataProviderWithLimitExtensionProvider(IExtensionRegistry registry) {
        super(registry, REGISTRY_ID);
    }

    private static class LazyHolder {
        /**
         * Holder idiom: the JVM builds INSTANCE once, thread-safely, on the first getInstance
         * call, using the platform's extension registry.
         */
        private static final ResultSetDataProviderWithLimitExtensionProvider INSTANCE = new ResultSetDataProviderWithLimitExtensionProvider(Platform.getExtensionRegistry());
    }

    public static ResultSetDataProviderWithLimitExtensionProvider getInstance() {
        return LazyHolder.INSTANCE;
    }

    public IResultSetDataProviderWithLimit createDataProvider(IWSqlConvertableObject wizardDbo, IConverterProperty cp) {
        final String platformId = normalizePlatformId(cp.getConnector().getPlatform().getID());
        
        IConfigurationElement platformElement = getRegistryElements().get(platformId);
        IResultSetDataProviderWithLimit dataProvider = null;
        if (null != platformElement) {
            try {
                dataProvider = (IResultSetDataProviderWithLimit) platformElement.createExecutableExtension("class");
            } catch (CoreException e) {
                // A contribution that exists but fails to instantiate is raised as an unchecked
                // exception instead of falling back to the default provider.
                throw new IllegalStateException(e);
            }
        }
        
        if (null == dataProvider) {
            // by default using class implementation
            dataProvider = new ResultSetDataProviderWithLimit();
        }
        
        // init runs only after both setters, so it can use the property and the wizard object.
        dataProvider.setConverterProperty(cp);
        dataProvider.setWizardDbo(wizardDbo);
        dataProvider.init();
        
        return dataProvider;
    }
}
