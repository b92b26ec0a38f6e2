/*
 * Resolves deploy strategies contributed through the compareDeployStrategy extension point by
 * their string ID. The key is used unchanged as the identifier, and loadExtension creates the
 * first configuration element whose strategyId attribute equals it. getDeployStrategy wraps the
 * inherited lookup in an Optional, while getAll creates an instance of every contributed element.
 */
package com.raldaro.toad.compare.ui;

import com.raldaro.toad.compare.ui.editor.IDeployStrategy;
import com.raldaro.toad.core.AbstractExtensionRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DeployStrategyRegistry extends AbstractExtensionRegistry<String, IDeployStrategy> {
	
	private static final String DEPLOY_STRATEGY_ID = "com.raldaro.toad.compare.ui.compareDeployStrategy";
	
	private static DeployStrategyRegistry instance;
	
	/**
	 * Returns the {@link IDeployStrategy} extension registered
	 * for the specified strategy ID, if any.
	 * 
	 * @param strategyId strategy ID
	 * @return {@link IDeployStrategy} extension or an empty Optional
	 */
	public Optional<IDeployStrategy> getDeployStrategy(String strategyId){
		return Optional.ofNullable(get(strategyId));
	}
	
	public static synchronized DeployStrategyRegistry getInstance() {
		if (instance == null) {
			instance = new DeployStrategyRegistry();
		}
		return instance;
	}

	@Override
	public IDeployStrategy loadExtension(final String identifier) throws CoreException {
		IConfigurationElement element = getConfigurationElement(identifier);
		if(element == null) {
			// An unregistered ID surfaces as a CoreException that names the ID. A failure inside
			// createExecutableExtension is rethrown as a new status that carries only the message.
			throw new CoreException(new Status(IStatus.ERROR,CompareUiPlugin.PLUGIN_ID,"Deploy strategy for ID \"" + identifier + "\" not registered!"));
		}
		try {
			return (IDeployStrategy)element.createExecutableExtension("class");
		} catch (final CoreException e) {
			throw new CoreException(new Status(IStatus.ERROR,CompareUiPlugin.PLUGIN_ID,e.getMessage()));
		}
	}
	
	private IConfigurationElement getConfigurationElement(final String simpleIdentifier) {
		// The first match across all extensions wins, so of two contributions with the same
		// strategyId the later one can never be reached by ID.
		for(IExtension extension : registry.getExtensionPoint(DEPLOY_STRATEGY_ID).getExtensions()) {
			for(IConfigurationElement element : extension.getConfigurationElements()) {
				String strategyId = element.getAttribute("strategyId");
				if(strategyId != null && strategyId.equals(simpleIdentifier)) {
					return element;
				}
			}
		}
		return null;
	}
	
	public Collection<IDeployStrategy> getAll(){
		Collection<IDeployStrategy> elements = new ArrayList<>();
		for(IExtension extension : registry.getExtensionPoint(DEPLOY_STRATEGY_ID).getExtensions()) {
			for(IConfigurationElement element : extension.getConfigurationElements()) {
				// A contribution that cannot be instantiated is printed and skipped instead of
				// failing the whole call, and each call creates new instances.
				try {
					elements.add((IDeployStrategy) element.createExecutableExtension("class")); //$NON-NLS-1$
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
