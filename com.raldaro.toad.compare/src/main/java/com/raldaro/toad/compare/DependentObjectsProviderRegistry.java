/*
 * Locates the dependent-objects provider for a model's database system among providers contributed
 * to an Eclipse extension point. Providers are created once, on the first lookup, and kept in a
 * static list. A lookup returns the first provider in registry order whose database system matches
 * the model's, or null if none does.
 */
package com.raldaro.toad.compare;

import com.raldaro.toad.dbmodel.api.IContainedObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class DependentObjectsProviderRegistry {
	public final String EXTENSION_ID = "com.raldaro.toad.compare.dependentObjectsProvider";
	private static DependentObjectsProviderRegistry instance = null;

	private static List<IDependentObjectsProvider> extensions = null;

	public static synchronized DependentObjectsProviderRegistry getInstance() {
		if (instance == null) {
			instance = new DependentObjectsProviderRegistry();
		}
		return instance;
	}

	private synchronized List<IDependentObjectsProvider> getExtensions() {
		if (extensions == null) {
			extensions = new ArrayList<IDependentObjectsProvider>();
			IExtensionRegistry registry = Platform.getExtensionRegistry();

			for (IConfigurationElement element : registry
					.getConfigurationElementsFor(EXTENSION_ID)) {
				try {
					IDependentObjectsProvider ex = (IDependentObjectsProvider) element
							.createExecutableExtension("class");
					extensions.add(ex);
				} catch (CoreException e) {
					// A provider that cannot be created is left out after its stack trace is
					// printed; the rest stay available.
					e.printStackTrace();
				}
			}
		}

		return extensions;
	}

	public synchronized <T extends IContainedObject> IDependentObjectsProvider getDependentObjectsProvider(
			T model) {

		for (IDependentObjectsProvider ex : getExtensions()) {
			// The system is reached through the model's container, its database model and the
			// connector's platform. The model must therefore have a container with a connector,
			// and the match is by reference equality.
			if (ex.getDbSystem() == model.getContainer().getDbModel()
					.getConnector().getPlatform().getDatabaseSystem()) {
				return ex;
			}
		}

		return null;
	}

}
