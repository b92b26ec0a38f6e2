/*
 * Singleton registry that collects every IPlatform from the providers contributed to the Eclipse
 * extension point IPlatformProvider.EXTENSION_ID. The platform list is static and is built lazily,
 * once, on the first getPlatform or getPlatforms call. Lookups first filter by database system,
 * then pick a platform by major and minor version.
 */
package com.raldaro.toad.dbmodel.platform;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class PlatformProvider
{
	private static PlatformProvider instance;

	private static List<IPlatform> platforms;

	public static synchronized PlatformProvider getInstance()
	{
		if (instance == null)
		{
			instance = new PlatformProvider();
		}
		return instance;
	}

	private List<IPlatformProvider> getExtensions()
	{
		List<IPlatformProvider> extensions = new ArrayList<IPlatformProvider>();
		// Instantiate all contributed platform providers
		for (IConfigurationElement element : org.eclipse.core.runtime.Platform.getExtensionRegistry().getConfigurationElementsFor(IPlatformProvider.EXTENSION_ID))
		{
			try
			{
				// Instantiates the class named in the contribution's "class" attribute; a
				// contribution that fails is printed and skipped, so the remaining providers still
				// load.
				IPlatformProvider ex = (IPlatformProvider) element.createExecutableExtension("class");
				extensions.add(ex);
			}
			catch (CoreException ex)
			{
				ex.printStackTrace();
			}
		}
		return extensions;
	}

	public IPlatform getPlatform(DatabaseSystem system, Version version)
	{
		initPlatforms();

		List<IPlatform> plts = getPlatforms(system);
		for(IPlatform iPlatform : plts) {
			// The first platform whose major and minor version match wins; list order follows
			// provider registration.
			if(iPlatform.isSameMajorMinorVersion(version)) {
				return iPlatform;
			}
		}
		
		// With no match, the newest platform of that system is used; if the system has no
		// platforms, get on the empty stream throws NoSuchElementException.
		return getPlatformWithHighestVersion(plts);
	}

	private IPlatform getPlatformWithHighestVersion(List<IPlatform> plts) {
		
		return plts.stream().sorted((o1, o2) -> o2.getVersion().compareTo(o1.getVersion())).findFirst().get();
	}

	public List<IPlatform> getPlatforms(DatabaseSystem system)
	{
		initPlatforms();
		List<IPlatform> list = new ArrayList<IPlatform>();
		for (IPlatform iPlatform : platforms)
		{
			// Enum identity comparison selects only platforms of exactly this system.
			if (iPlatform.getDbSystem() == system)
			{
				list.add(iPlatform);
			}
		}
		return list;
	}

	private synchronized void initPlatforms()
	{
		if (platforms == null)
		{
			platforms = new ArrayList<IPlatform>();
			for (IPlatformProvider provider : getExtensions())
			{
				platforms.addAll(provider.getPlatforms());
			}
		}
	}
}
