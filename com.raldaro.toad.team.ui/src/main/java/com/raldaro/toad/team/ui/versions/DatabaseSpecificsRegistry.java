/*
 * Maps each database system to the factory that supplies its versioning helpers, read once from
 * plug-in extensions. The single instance is created lazily on the first getInstance call through
 * the holder class. Construction reads every configuration element of the extension point,
 * instantiates its class attribute and keys the factory by the system's enum name. getFactory
 * falls back to the default factory for systems with no registration.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.util.logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class DatabaseSpecificsRegistry {
	
	private static class LazyHolder {
		private static final DatabaseSpecificsRegistry INSTANCE = 
				new DatabaseSpecificsRegistry(Platform.getExtensionRegistry());
	}
	
	public static DatabaseSpecificsRegistry getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	public IDatabaseSpecificFactory getFactory(DatabaseSystem dbSystem) {
		return factories.getOrDefault(dbSystem.name(), IDatabaseSpecificFactory.DEFAULT);
	}
	
	final static String EXTENSION_POINT_ID = "com.raldaro.toad.team.versionCreatorFactoryRegistry"; 
	
	private final Map<String, IDatabaseSpecificFactory> factories = new HashMap<>();
	
	protected DatabaseSpecificsRegistry(IExtensionRegistry registry) {
		initFactories(registry.getConfigurationElementsFor(EXTENSION_POINT_ID));
	}

	private void initFactories(IConfigurationElement[] elements) {
		for (final IConfigurationElement element : elements) {
			try {
				IDatabaseSpecificFactory factory = createFactory(element);
				// When two extensions name the same system, the one later in registry order
				// replaces the earlier.
				factories.put(factory.getDatabaseSystem().name(), factory);				
				
			} catch (CoreException e) {
				// A contribution that fails to instantiate is logged and skipped, so its system
				// falls back to the default factory.
				Logger.getLogger(getClass()).error(e);
			}
		}
	}

	private IDatabaseSpecificFactory createFactory(IConfigurationElement element) throws CoreException {
		return (IDatabaseSpecificFactory) element.createExecutableExtension("class");
	}

}
