/*
 * Holds one shared instance that looks up a platform-specific RowIdentificatorsFactory in the
 * Eclipse extension registry under REGISTRY_ID. createFactory instantiates the registered class
 * for the platform, or returns a plain RowIdentificatorsFactory when none is registered.
 */
package com.raldaro.toad.execution.result.statementanalysis.rowidentificator;

import com.raldaro.toad.core.AbstractExtensionProvider;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class RowIdentificatorsFactoryProvider extends AbstractExtensionProvider {
	private static final String REGISTRY_ID = "com.raldaro.toad.execution.result.rowIdentificatorsFactoryRegistry"; //$NON-NLS-1$
	
	/**
	 * Class initialization creates INSTANCE once, on the first getInstance call, and reads the
	 * platform extension registry at that time.
	 */
	private static class LazyHolder {
		private static final RowIdentificatorsFactoryProvider INSTANCE = new RowIdentificatorsFactoryProvider(Platform.getExtensionRegistry());
	}
	
	private RowIdentificatorsFactoryProvider(IExtensionRegistry registry) {
		super(registry, REGISTRY_ID);
	}
	
	public static RowIdentificatorsFactoryProvider getInstance() {
		return LazyHolder.INSTANCE;
	}

	public RowIdentificatorsFactory createFactory(String platformIdentifier) {
		
		String platformId = normalizePlatformId(platformIdentifier);

		IConfigurationElement providerElement = getRegistryElements().get(platformId);

		RowIdentificatorsFactory factory = null;
		if (providerElement != null) {
			try {
				// The element's class attribute names the factory class to instantiate. A
				// CoreException is rethrown unchecked, and a class that is not a
				// RowIdentificatorsFactory makes the cast throw ClassCastException.
				factory = (RowIdentificatorsFactory) providerElement.createExecutableExtension("class");
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}

		// With no registry entry for the platform, the base factory is used.
		if (factory == null) {
			factory = new RowIdentificatorsFactory();
		}
		return factory;
	}
}
