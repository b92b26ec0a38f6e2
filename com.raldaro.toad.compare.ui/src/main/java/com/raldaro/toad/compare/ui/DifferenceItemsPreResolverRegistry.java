/*
 * Maps pre-resolver IDs to IDifferenceItemsPreResolver implementations contributed through the
 * differenceItemsPreResolver extension point. It works like the other registries in this package.
 * There is one lazily created instance, and each key serves unchanged as its identifier.
 * loadExtension creates the first element whose preResolverId attribute matches, and getAll
 * creates every element.
 */
package com.raldaro.toad.compare.ui;

import com.raldaro.toad.compare.helper.IDifferenceItemsPreResolver;
import com.raldaro.toad.core.AbstractExtensionRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DifferenceItemsPreResolverRegistry extends AbstractExtensionRegistry<String, IDifferenceItemsPreResolver> {
	
	private static final String PRERESOLVER_POINT_ID = "com.raldaro.toad.compare.ui.differenceItemsPreResolver";
	
	private static DifferenceItemsPreResolverRegistry instance;

	public Optional<IDifferenceItemsPreResolver> getDifferenceItemsPreResolver(String preResolverId){
		// Wraps the inherited lookup so that a null result becomes an empty Optional.
		return Optional.ofNullable(get(preResolverId));
	}
	
	public static synchronized DifferenceItemsPreResolverRegistry getInstance() {
		if (instance == null) {
			instance = new DifferenceItemsPreResolverRegistry();
		}
		return instance;
	}

	@Override
	public IDifferenceItemsPreResolver loadExtension(final String identifier) throws CoreException {
		IConfigurationElement element = getConfigurationElement(identifier);
		if(element == null) {
			// A missing ID throws rather than returning null. A failed creation keeps only the
			// message of its original exception.
			throw new CoreException(new Status(IStatus.ERROR,CompareUiPlugin.PLUGIN_ID,"Difference item pre resolver for ID \"" + identifier + "\" not registered!"));
		}
		try {
			return (IDifferenceItemsPreResolver)element.createExecutableExtension("class");
		} catch (final CoreException e) {
			throw new CoreException(new Status(IStatus.ERROR,CompareUiPlugin.PLUGIN_ID,e.getMessage()));
		}
	}
	
	private IConfigurationElement getConfigurationElement(final String simpleIdentifier) {
		for(IExtension extension : registry.getExtensionPoint(PRERESOLVER_POINT_ID).getExtensions()) {
			for(IConfigurationElement element : extension.getConfigurationElements()) {
				// The local variable is named strategyId but holds the preResolverId attribute.
				// Elements without that attribute are never matched.
				String strategyId = element.getAttribute("preResolverId");
				if(strategyId != null && strategyId.equals(simpleIdentifier)) {
					return element;
				}
			}
		}
		return null;
	}
	
	public Collection<IDifferenceItemsPreResolver> getAll(){
		Collection<IDifferenceItemsPreResolver> elements = new ArrayList<>();
		for(IExtension extension : registry.getExtensionPoint(PRERESOLVER_POINT_ID).getExtensions()) {
			for(IConfigurationElement element : extension.getConfigurationElements()) {
				try {
					// A broken contribution is printed and left out, so the collection holds only
					// the resolvers that could be created.
					elements.add((IDifferenceItemsPreResolver) element.createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		return elements;
	}

	@Override
	protected String getStringIdentifier(String key) {
		return key;
	}

}
