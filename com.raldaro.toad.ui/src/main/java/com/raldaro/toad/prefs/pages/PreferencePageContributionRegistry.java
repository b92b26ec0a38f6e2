/*
 * Gathers the preference page contributions declared on the toadPreferencePages extension point
 * and groups them by page ID. The registry is built once, on the first getContributions call. It
 * reads every configuration element for the point, and for each child it creates the class named
 * in "class" and files it under the parent's "ID" attribute. A child that fails to be created is
 * logged and skipped, so the other contributions still load.
 */
package com.raldaro.toad.prefs.pages;

import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class PreferencePageContributionRegistry {
	static final String EXTENSION_POINT_ID = "com.raldaro.toad.ui.toadPreferencePages";
	
	private static final String PAGE = "ID"; //$NON-NLS-1$
	private static final String GROUP_CLASS = "class"; //$NON-NLS-1$
	
	/**
	 * The holder class is loaded, and the registry built, on first use; the JVM runs that class
	 * initialization exactly once, even with concurrent callers.
	 */
	private static class LazyHolder {
		private static final PreferencePageContributionRegistry INSTANCE = new PreferencePageContributionRegistry( Platform.getExtensionRegistry() );
	}
	
	private final Map<String, List<IPreferencePageContribution>> contributions = new ConcurrentHashMap<String, List<IPreferencePageContribution>>();
	
	private static PreferencePageContributionRegistry getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	public static List<IPreferencePageContribution> getContributions(String preferencePageId) {
		List<IPreferencePageContribution> contributionGroup = getInstance().contributions.get( preferencePageId );
		// A page that has no contributions gets an empty list rather than null.
		if(contributionGroup == null) {
			return Collections.emptyList();
		}
		// The caller gets a read-only view of the stored list, so it can read the contributions
		// but not change them.
		return Collections.unmodifiableList(contributionGroup);
	}

	private PreferencePageContributionRegistry( IExtensionRegistry extensionRegistry ) {
		initContributions( extensionRegistry.getConfigurationElementsFor( EXTENSION_POINT_ID ) );		
	}

	private void initContributions( IConfigurationElement[] elements ) {
		for( IConfigurationElement element : elements ) {
			fillContributions( element );
		}
	}

	private void fillContributions( IConfigurationElement element ) {
		String preferencePageId = element.getAttribute( PAGE );
		// Several elements with the same ID add to the same list, and the contributions keep the
		// order of the configuration elements.
		if( !contributions.containsKey( preferencePageId ) ) {
			contributions.put( preferencePageId, new ArrayList<IPreferencePageContribution>() );
		}
		for( IConfigurationElement group: element.getChildren() ) {
			try {
				contributions.get( preferencePageId ).add( (IPreferencePageContribution) group.createExecutableExtension( GROUP_CLASS ) );
			} catch( CoreException e ) {
				Logger.getLogger( getClass() ).error( e );
			}
		}
	}
}
