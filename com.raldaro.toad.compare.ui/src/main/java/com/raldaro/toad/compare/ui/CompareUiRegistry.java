/*
 * Finds and creates the compare UI contributed for a database platform through the compareUi
 * extension point. getInstance hands out one lazily created registry, and lookups go through the
 * inherited get. loadExtension creates the first configuration element whose dbPlatformID
 * attribute equals the identifier, and getStringIdentifier turns a platform key into its id.
 * getAll skips the id match and creates every contributed element.
 */
package com.raldaro.toad.compare.ui;

import com.raldaro.toad.core.AbstractExtensionRegistry;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CompareUiRegistry extends AbstractExtensionRegistry<IPlatform, ICompareUI> {

	private static final String UI_REGISTRY_ID = "com.raldaro.toad.compare.ui.compareUi";
	private static CompareUiRegistry instance;

	/**
	 * Returns the {@link ICompareUI} extension registered for the
	 * platform of the specified connector, if any.
	 * 
	 * @param cn {@link IConnector}
	 * @return {@link ICompareUI} extension or an empty Optional
	 */
	public Optional<ICompareUI> getCompareUI(IConnector cn){
		// The platform is resolved from both the connector's database system and its version, so
		// the version takes part in choosing the UI.
		IPlatform platform = PlatformProvider.getInstance().getPlatform(cn.getPlatform().getDatabaseSystem(), cn.getVersion());
		return Optional.ofNullable(getInstance().get(platform));
	}
	
	public ICompareUI getCompareUI(IPlatform platform) {
		return getInstance().get(platform);
	}
	
	public static synchronized CompareUiRegistry getInstance() {
		if (instance == null) {
			instance = new CompareUiRegistry();
		}
		return instance;
	}

	@Override
	protected String getStringIdentifier(final IPlatform key) {
		return key.getId();
	}
	
	@Override
	public ICompareUI loadExtension(final String identifier) throws CoreException {
		IConfigurationElement element = getConfigurationElement(identifier);
		if(element == null) {
			// A missing registration is reported as a CoreException rather than as null. A
			// creation failure is rethrown with only the original message.
			throw new CoreException(new Status(IStatus.ERROR,CompareUiPlugin.PLUGIN_ID,"UI for platform \"" + identifier + "\" not registered!"));
		}
		try {
			return (ICompareUI) element.createExecutableExtension("class"); //$NON-NLS-1$
		} catch (final CoreException e) {
			throw new CoreException(new Status(IStatus.ERROR,CompareUiPlugin.PLUGIN_ID,e.getMessage()));
		}
	}
	
	private IConfigurationElement getConfigurationElement(final String simpleIdentifier) {
		// Scans every extension and element in registry order and returns the first match, so of
		// two elements with the same dbPlatformID only the earlier is ever used. Elements without
		// the attribute are skipped.
		for(IExtension extension : registry.getExtensionPoint(UI_REGISTRY_ID).getExtensions()) {
			for(IConfigurationElement element : extension.getConfigurationElements()) {
				String platformId = element.getAttribute("dbPlatformID");
				if(platformId != null && platformId.equals(simpleIdentifier)) {
					return element;
				}
			}
		}
		return null;
	}
	
	public Collection<ICompareUI> getAll(){
		Collection<ICompareUI> elements = new ArrayList<>();
		for(IExtension extension : registry.getExtensionPoint(UI_REGISTRY_ID).getExtensions()) {
			for(IConfigurationElement element : extension.getConfigurationElements()) {
				// Each element yields a fresh instance. One that fails to instantiate is printed
				// and left out, so the result can be shorter than the number of contributions, and
				// it is empty when nothing is contributed.
				try {
					elements.add((ICompareUI) element.createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		return elements;
	}
	
}
